/*
 * Holds a login response: a result code, a message and a DataBean with the account's profile,
 * scores and counters in public fields.
 */
package com.fenrevan.yuanyangjinlou.bean;

public class LoginResultBean {

    public DataBean data;
    public int ret_code;
    public String message;

    public static class DataBean {

        public int ID;
        public String AccountNum;
        public String UserName;
        public int UserType;
        /**
         * ProvinceID and CityID are strings, not ints like ID, so comparing them compares text.
         */
        public String ProvinceID;
        public String CityID;
        public String UserPhone;
        public String Sex;
        public String Age;
        public String UserImg;
        public int HisScore;
        public int CurScore;
        public int Grade;
        /**
         * FirLogStatus and Nums are plain ints that read 0 until assigned.
         */
        public int FirLogStatus;
        public int Nums;
        /**
         * Random is the only field that toString leaves out, so it never shows up in logged
         * output.
         */
        public String Random;



        @Override
        public String toString() {
            return "DataBean{" +
                    "ID=" + ID +
                    ", AccountNum='" + AccountNum + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", UserType=" + UserType +
                    ", ProvinceID='" + ProvinceID + '\'' +
                    ", CityID='" + CityID + '\'' +
                    ", UserPhone='" + UserPhone + '\'' +
                    ", Sex='" + Sex + '\'' +
                    ", Age='" + Age + '\'' +
                    ", UserImg='" + UserImg + '\'' +
                    ", HisScore=" + HisScore +
                    ", CurScore=" + CurScore +
                    ", Grade=" + Grade +
                    ", FirLogStatus=" + FirLogStatus +
                    ", Nums=" + Nums +
                    '}';
        }
    }
}
