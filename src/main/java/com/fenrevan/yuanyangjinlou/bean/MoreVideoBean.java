/*
 * Holds a result code, a message and a list of video entries, each with a name, video URL, image
 * URL, needed score, duration and view count.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class MoreVideoBean {

    public int ret_code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int ID;
        public String VideoName;
        public String VideoUrl;
        public String ImgUrl;
        public int NeedScore;
        public int Duration;
        public int ViewNums;
        /**
         * Typed as Object, not String, so readers must cast it or call toString on it, and
         * toString prints it without quotes.
         */
        public Object ItemName;

        @Override
        public String toString() {
            return "DataBean{" +
                    "ID=" + ID +
                    ", VideoName='" + VideoName + '\'' +
                    ", VideoUrl='" + VideoUrl + '\'' +
                    ", ImgUrl='" + ImgUrl + '\'' +
                    ", NeedScore=" + NeedScore +
                    ", Duration=" + Duration +
                    ", ViewNums=" + ViewNums +
                    ", ItemName=" + ItemName +
                    '}';
        }
    }
}
