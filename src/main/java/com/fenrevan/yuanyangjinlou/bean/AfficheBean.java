/*
 * Holds one parsed page of notices: ret_code and a list of DataBean rows, each with an ID, title,
 * image path, short description and creation time, all read through getters.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

/**
 * Answer of Activities/activity_list: one page of notices.
 */
public class AfficheBean {

    /**
     * Unlike GongGaoXiangQingBean, this bean has no message field; ret_code is the only status it
     * holds.
     */
    private int ret_code;
    private List<DataBean> data;

    public int getRet_code() {
        return ret_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int ID;
        private String Title;
        private String AcImg;
        private String Describe;
        private String CreateTime;

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public String getAcImg() {
            return AcImg;
        }

        public String getDescribe() {
            return Describe;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
