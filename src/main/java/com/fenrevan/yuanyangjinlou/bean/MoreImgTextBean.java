/*
 * Holds a result code, a message and a list of image-text entries, each with a name, view count,
 * creation time, item name and image URL.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class MoreImgTextBean {

    public int ret_code;
    public String message;
    public List<DataBean> data;

    /**
     * toString wraps the string fields in quotes, so a null one appears as 'null'.
     */
    public static class DataBean {

        public int ID;
        public String ImgTextName;
        public int ViewNums;
        public String CreateTime;
        public String ItemName;
        public String ImgUrl;

        @Override
        public String toString() {
            return "DataBean{" +
                    "ID=" + ID +
                    ", ImgTextName='" + ImgTextName + '\'' +
                    ", ViewNums=" + ViewNums +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", ItemName='" + ItemName + '\'' +
                    ", ImgUrl='" + ImgUrl + '\'' +
                    '}';
        }
    }
}
