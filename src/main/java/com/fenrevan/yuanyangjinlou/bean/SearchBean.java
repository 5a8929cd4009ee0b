/*
 * Holds parsed search results: ret_code and a list of SearchInfo items, each with an ID, TitleName
 * and the codes searType and type, all read-only through getters.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

/**
 * Answer of Search/look. searType: 1 image-text, 2 video, 3 exam, 4 new product, 5 notice;
 * type (exams only): 1 fun, 2 month, 3 professional, 4 mock, 5 video, 6 image-text.
 */
public class SearchBean {

    private int ret_code;
    private List<SearchInfo> data;

    public int getRet_code() {
        return ret_code;
    }

    public List<SearchInfo> getData() {
        return data;
    }

    public static class SearchInfo {
        private int ID;
        private String TitleName;
        private int searType;
        private int type;

        public int getID() {
            return ID;
        }

        public String getTitleName() {
            return TitleName;
        }

        public int getSearType() {
            return searType;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            // Prints all four fields, e.g. SearchInfo{ID=7, TitleName='A', searType=3, type=2}.
            return "SearchInfo{ID=" + ID + ", TitleName='" + TitleName + "', searType=" + searType + ", type=" + type + '}';
        }
    }
}
