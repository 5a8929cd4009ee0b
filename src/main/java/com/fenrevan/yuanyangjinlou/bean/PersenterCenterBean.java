/*
 * Personal-center response held on a BaseBean subclass, with a list of profile entries. Each entry
 * gives account and display fields, two numeric ranks or types, the current score and a count, all
 * reached through plain getters and setters with no checks or conversion.
 */
package com.fenrevan.yuanyangjinlou.bean;

import com.fenrevan.yuanyangjinlou.base.BaseBean;

import java.util.List;

public class PersenterCenterBean extends BaseBean {

    /**
     * Null until setData is called; the getter returns this same list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Int fields default to 0 when a value is absent, so a real zero cannot be told from a missing
     * one.
     */
    public static class DataBean {

        private String AccountNum;
        private String UserName;
        private String UserImg;
        private int UserType;
        private int Grade;
        private int CurScore;
        /**
         * Lowercase, unlike its neighbours; name-based JSON binding would only fill it from a key
         * spelled the same way.
         */
        private int num;

        public String getAccountNum() {
            return AccountNum;
        }

        public void setAccountNum(String AccountNum) {
            this.AccountNum = AccountNum;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public int getCurScore() {
            return CurScore;
        }

        public void setCurScore(int CurScore) {
            this.CurScore = CurScore;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
