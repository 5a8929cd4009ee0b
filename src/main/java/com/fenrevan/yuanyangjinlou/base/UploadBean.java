/*
 * Public-field holder pairing a return code with a web URL.
 */
package com.fenrevan.yuanyangjinlou.base;

public class UploadBean {
    public int ret_code;
    public String web_url;
}
