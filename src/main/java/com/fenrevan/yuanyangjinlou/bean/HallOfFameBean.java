/*
 * Response holder with a return code, a message and a list of user entries, each with user type,
 * grade, current score, three location names, user image and shop name.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class HallOfFameBean {

    public int ret_code;
    public String message;
    public List<DataBean> data;
    public static class DataBean {
        public int ID;
        public int UserType;
        public int Grade;
        public int CurScore;
        public String area_name;
        public String UserName;
        public String pro_name;
        public String city_name;
        public String UserImg;
        public String ShopName;
    }
}
