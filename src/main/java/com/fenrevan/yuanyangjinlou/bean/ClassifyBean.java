/*
 * Serializable response holding a return code, a message and a list of items, each an int ID with
 * an item name.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.io.Serializable;
import java.util.List;

public class ClassifyBean implements Serializable{
    public int ret_code;
    public String message;
    public List<DataBean> data;
    public static class DataBean implements Serializable{
        public int ID;
        public String ItemName;
    }
}
