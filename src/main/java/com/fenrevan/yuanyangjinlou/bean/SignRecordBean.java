/*
 * Sign-in reply with public fields for message, code, Sort and con.
 */
package com.fenrevan.yuanyangjinlou.bean;

public class SignRecordBean {
    public String message;
    public int ret_code;
    public int Sort;
    public int con;
}
