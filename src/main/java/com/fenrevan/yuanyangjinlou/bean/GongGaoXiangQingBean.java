/*
 * Public-field bean that GongGaoXiangQingActivity reads directly, checking ret_code and that data
 * is non-null before using the notice fields.
 */
package com.fenrevan.yuanyangjinlou.bean;

/**
 * 活动公告详情 (Activities/activity_detail): one notice in data.
 */
public class GongGaoXiangQingBean {

    public int ret_code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public int ID;
        public String Title;
        /**
         * The detail screen treats this as a server-relative path, prefixes it with the host root,
         * and skips it when empty.
         */
        public String AcImg;
        public String Content;
        public String CreateTime;
    }
}
