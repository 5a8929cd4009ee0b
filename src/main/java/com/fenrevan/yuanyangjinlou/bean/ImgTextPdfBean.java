/*
 * Carries a result code, a message and one PdfUrl string; toString wraps strings in quotes, so a
 * null one prints as 'null'.
 */
package com.fenrevan.yuanyangjinlou.bean;

public class ImgTextPdfBean {
    public int ret_code;
    public String message;
    public String PdfUrl;
    @Override
    public String toString() {
        return "ImgTextPdfBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", PdfUrl='" + PdfUrl + '\'' +
                '}';
    }
}
