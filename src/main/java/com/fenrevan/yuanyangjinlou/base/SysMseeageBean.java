/*
 * Holds the parsed system-message list: ret_code, message and a list of DataBean entries, each
 * with an ID, creation time, text and image path.
 */
package com.fenrevan.yuanyangjinlou.base;

import java.util.List;

/**
 * 系统消息
 */
public class SysMseeageBean {
    private int ret_code;
    private String message;
    private List<DataBean> data;

    public int getRet_code() {
        return ret_code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int ID;
        private String CreateTime;
        private String SysContent;
        private String MesImg;
        /**
         * 本地选中标记：0未选中，1选中
         */
        private int Code;

        public int getID() {
            return ID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getSysContent() {
            return SysContent;
        }

        public String getMesImg() {
            return MesImg;
        }

        public int getCode() {
            return Code;
        }

        /**
         * setCode is the only setter in DataBean, so Code is the one field the app can change
         * after parsing.
         */
        public void setCode(int code) {
            Code = code;
        }
    }
}
