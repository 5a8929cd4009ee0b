/*
 * Holds a single image URL string behind a getter and setter, and it stays null until set.
 */
package com.fenrevan.yuanyangjinlou.bean;

public class ImgUrlBeans {

    private String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }
}
