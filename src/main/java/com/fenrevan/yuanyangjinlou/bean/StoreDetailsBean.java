/*
 * Store-detail response: the main text, address and Dpc sit in DataBean, while the shop image list
 * sits beside it on the outer object. Both are public fields, so they can be read directly or
 * through DataBean's accessors.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class StoreDetailsBean {

    public int ret_code;
    public String message;
    public DataBean data;
    /**
     * Stays null if the reply carries no images, so callers must check it before looping.
     */
    public List<String> ShopImg;

    @Override
    public String toString() {
        return "StoreDetailsBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", ShopImg=" + ShopImg +
                '}';
    }

    /**
     * Fields are public and also have getters and setters; both paths reach the same storage, with
     * no validation either way.
     */
    public static class DataBean {

        public String Content;
        public String Address;
        public String Dpc;

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getDpc() {
            return Dpc;
        }

        public void setDpc(String dpc) {
            Dpc = dpc;
        }
    }
}
