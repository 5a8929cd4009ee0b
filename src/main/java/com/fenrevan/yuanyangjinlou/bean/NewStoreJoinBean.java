/*
 * Holds only the store list, with no ret_code or message field; each entry has an ID, an image
 * path and an address.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

/**
 * Answer of Index/storeDisplay: one page of new stores.
 */
public class NewStoreJoinBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int ID;
        private String SteImg;
        private String Address;

        public int getID() {
            return ID;
        }

        public String getSteImg() {
            return SteImg;
        }

        public String getAddress() {
            return Address;
        }
    }
}
