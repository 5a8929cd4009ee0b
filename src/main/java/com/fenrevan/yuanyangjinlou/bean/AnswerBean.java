/*
 * ActiveAndroid model for the AnswerBean table, with columns for an exam ID, an answer ID and the
 * answer text; saving and querying come from Model.
 */
package com.fenrevan.yuanyangjinlou.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Description: 数据库表创建
 */
@Table(name = "AnswerBean")
public class AnswerBean extends Model {
    @Column(name = "ExamID")
    public int ExamID;
    /**
     * Stored under the column aid, which keeps it apart from the Id key column that
     * ActiveAndroid's Model already defines.
     */
    @Column(name = "aid")
    public String ID;
    @Column(name = "Answer")
    public String Answer;

    /**
     * Leaves ExamID at 0.
     */
    public AnswerBean(String ID, String answer) {
        this.ID = ID;
        Answer = answer;
    }

    /**
     * ActiveAndroid needs a no-argument constructor to build instances when loading rows.
     */
    public AnswerBean() {
    }

    public AnswerBean(int examID, String ID, String answer) {
        ExamID = examID;
        this.ID = ID;
        Answer = answer;
    }

    public int getExamID() {
        return ExamID;
    }

    public void setExamID(int examID) {
        ExamID = examID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    @Override
    public String toString() {
        return "AnswerBean{" +
                "ExamID=" + ExamID +
                ", ID='" + ID + '\'' +
                ", Answer='" + Answer + '\'' +
                '}';
    }
}
