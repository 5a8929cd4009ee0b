/*
 * Holds a result code, a message and a list of test entries, each with a title, duration, total
 * score and several count fields; toString prints the whole list through each entry's own
 * toString.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class MonthTestBean {
    public int ret_code;
    public String message;
    public List<TestMsgBean> data;

    @Override
    public String toString() {
        return "MonthTestBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declared without static, so creating a TestMsgBean from Java code needs an enclosing
     * MonthTestBean instance.
     */
    public class TestMsgBean {
        public int ID;
        public String Title;
        public int Duration;
        public int TotalScore;
        public int AllowNums;
        public int Numbers;
        public int Nums;
        public int Num;

        @Override
        public String toString() {
            return "TestMsgBean{" +
                    "ID=" + ID +
                    ", Title='" + Title + '\'' +
                    ", Duration=" + Duration +
                    ", TotalScore=" + TotalScore +
                    ", AllowNums=" + AllowNums +
                    ", Numbers=" + Numbers +
                    ", Nums=" + Nums +
                    ", Num=" + Num +
                    '}';
        }
    }


}
