/*
 * Holds the parsed answer to submitting an after-class test: a status code, a message and an
 * ExamLogID string, each exposed only through a getter.
 */
package com.fenrevan.yuanyangjinlou.base;

/**
 * 课后测试交卷结果
 */
public class KeHouTestResultBean {
    private int ret_code;
    private String message;
    private String ExamLogID;

    public int getRet_code() {
        return ret_code;
    }

    public String getMessage() {
        return message;
    }

    public String getExamLogID() {
        return ExamLogID;
    }
}
