package com.fenrevan.yuanyangjinlou.bean;

/**
 * Answer of Interest/Assignment. ret_code: 0 passed, 99 failed, 102 other; num is the number of
 * wrong answers.
 */
public class IntersetTestBean {

    public int ret_code;
    public int num;

    public int getRet_code() {
        return ret_code;
    }
}
