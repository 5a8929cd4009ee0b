/*
 * Plain holder for a numeric result code and a message.
 */
package com.fenrevan.yuanyangjinlou.base;

public class BaseBean {
    public int ret_code;
    public String message;
}
