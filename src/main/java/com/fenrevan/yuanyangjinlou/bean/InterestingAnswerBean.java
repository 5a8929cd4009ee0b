/*
 * Gives public access to ret_code and message, while the level list is private and exposed only
 * through getData(). Each level holds an ID, a title, State and AwardScore, with getters and no
 * setters.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

/**
 * Answer of Interest/interestList: the fun-quiz levels. State 1 means the user passed the level.
 */
public class InterestingAnswerBean {

    public int ret_code;
    public String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int ID;
        private String Title;
        private int State;
        private int AwardScore;

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public int getState() {
            return State;
        }

        public int getAwardScore() {
            return AwardScore;
        }
    }
}
