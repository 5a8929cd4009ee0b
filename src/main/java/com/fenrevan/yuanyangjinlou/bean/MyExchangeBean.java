/*
 * Adds a list of exchange records to BaseBean, and each record turns its numeric Status into a
 * Chinese status label when asked.
 */
package com.fenrevan.yuanyangjinlou.bean;

import com.fenrevan.yuanyangjinlou.base.BaseBean;

import java.util.List;

public class MyExchangeBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public String GoodsName;
        /**
         * Score and PrimaryScore are strings, so any arithmetic on them needs parsing first.
         */
        public String Score;
        public String PrimaryScore;
        public String GoodsImg;
        public String CreateTime;
        public int Status;
        //申请中、已处理、已完成

        public String getStatus() {
            // getStatus returns a label rather than the int Status: 1 gives "已处理", 2 gives "已完成",
            // and 0 or any other value, such as -1 or 5, gives "申请中".
            String statusText;
            switch (Status) {
                case 0:
                    statusText = "申请中";
                    break;
                case 1:
                    statusText = "已处理";
                    break;
                case 2:
                    statusText = "已完成";
                    break;
                default:
                    statusText = "申请中";
                    break;
            }
            return statusText;
        }
    }
}
