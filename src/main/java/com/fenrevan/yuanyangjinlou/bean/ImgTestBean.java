/*
 * Holds a pair of exam ID ints in public fields, and toString prints both for logging.
 */
package com.fenrevan.yuanyangjinlou.bean;

public class ImgTestBean {

    public int ExamID;
    public int ExamLogID;

    @Override
    public String toString() {
        return "ImgTestBean{" +
                "ExanID=" + ExamID +
                ", ExanLogID=" + ExamLogID +
                '}';
    }
}
