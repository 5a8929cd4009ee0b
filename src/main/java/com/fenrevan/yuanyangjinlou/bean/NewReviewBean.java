/*
 * Review-list response; each DataBean holds a reviewer's profile fields, the review text and its
 * creation time as a raw string.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class NewReviewBean {

    public int ret_code;
    public String message;
    public List<DataBean> data;

    @Override
    public String toString() {
        return "NewReviewBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        public String UserImg;
        public String UserName;
        public int UserType;
        public int Grade;
        public String Content;
        public String CreateTime;

        /**
         * Uses the same SearchInfo label as other beans here, so the printed fields, not the
         * label, show which type it is.
         */
        @Override
        public String toString() {
            return "SearchInfo{" +
                    "UserImg='" + UserImg + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", UserType=" + UserType +
                    ", Grade=" + Grade +
                    ", Content='" + Content + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    '}';
        }
    }
}
