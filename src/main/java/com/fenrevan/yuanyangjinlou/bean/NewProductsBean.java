/*
 * Product-list response whose DataBean items carry an id, image, name, text and item name as
 * public fields.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class NewProductsBean {

    public int ret_code;
    public String message;
    public List<DataBean> data;

    @Override
    public String toString() {
        return "NewProductsBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        public int ID;
        public String ProImg;
        public String ProName;
        public String Protext;
        public String ItemName;

        /**
         * The label is SearchInfo rather than the class name, so log lines from several beans in
         * this package share that prefix.
         */
        @Override
        public String toString() {
            return "SearchInfo{" +
                    "ID=" + ID +
                    ", ProImg='" + ProImg + '\'' +
                    ", ProName='" + ProName + '\'' +
                    ", Protext='" + Protext + '\'' +
                    ", ItemName='" + ItemName + '\'' +
                    '}';
        }
    }
}
