/*
 * Holds the parsed list of point records. In each DataBean, Date, Type and Score have only
 * getters, while year, mouth, day and the two show flags have setters.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

/**
 * Answer of Center/Detailed: the user's point records. Year, Mouth, Day and the two show flags
 * are filled in by the screen, not by the server.
 */
public class ScoreDetailBean {

    public int ret_code;
    public String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String Date;
        private int Type;
        private int Score;
        private String year;
        private String mouth;
        private String day;
        /**
         * Both flags start false, the Java default, and change only through their setters.
         */
        private boolean isShowYear;
        private boolean isShowMouth;

        public String getDate() {
            return Date;
        }

        public int getType() {
            return Type;
        }

        public int getScore() {
            return Score;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMouth() {
            return mouth;
        }

        public void setMouth(String mouth) {
            this.mouth = mouth;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public boolean isShowYear() {
            return isShowYear;
        }

        /**
         * The setter keeps the Is prefix (setIsShowYear) because the field itself is named
         * isShowYear; setIsShowMouth follows the same pattern.
         */
        public void setIsShowYear(boolean isShowYear) {
            this.isShowYear = isShowYear;
        }

        public boolean isShowMouth() {
            return isShowMouth;
        }

        public void setIsShowMouth(boolean isShowMouth) {
            this.isShowMouth = isShowMouth;
        }
    }
}
