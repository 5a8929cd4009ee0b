package com.fenrevan.yuanyangjinlou.bean;

/**
 * One search term of the local history, kept as JSON in SharedPreferences. A plain POJO so Gson
 * can write and read it.
 */
public class SearchHistoryBean {

    private String history;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
