/*
 * Maps one exam question to a row in the TestBean table through ActiveAndroid. Each public field
 * is bound to a column of the same name, except ID, which is stored in column tid. Values arrive
 * either through the thirteen-argument constructor or through the public fields and setters, which
 * write the same fields. Building or changing an instance touches only memory; nothing reaches the
 * table until Model's save is called. The class is also Serializable, so a question can be passed
 * around as a whole Java object.
 */
package com.fenrevan.yuanyangjinlou.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "TestBean")
public class TestBean extends Model implements Serializable {

    /**
     * ExamID is the only int column; every other value, including the question's own ID, is a
     * String.
     */
    @Column( name = "ExamID")
    public int ExamID;
    /**
     * ID is stored under column tid, so it stays a separate column from the row id that Model
     * itself keeps and returns from getId().
     */
    @Column( name = "tid")
    public String ID;
    @Column( name = "Questionno")
    public String Questionno;
    @Column( name = "Question")
    public String Question;
    @Column( name = "Type")
    public String Type;
    @Column( name = "Img")
    public String Img;
    /**
     * The four option fields are fixed slots, and any slot that is never set stays null.
     */
    @Column( name = "Option_one")
    public String Option_one;
    @Column( name = "Option_two")
    public String Option_two;
    @Column( name = "Option_three")
    public String Option_three;
    @Column( name = "Option_four")
    public String Option_four;
    @Column( name = "Answer")
    public String Answer;
    @Column( name = "Analyze")
    public String Analyze;
    @Column( name = "Result")
    public String Result;

    /**
     * ActiveAndroid builds instances with a no-argument constructor when it loads rows, so this
     * must stay even though it does nothing.
     */
    public TestBean() {
    }

    /**
     * Arguments go to fields in the same order as the column list above. Swapping two adjacent
     * String arguments still compiles and silently fills the wrong columns.
     */
    public TestBean(int examID, String ID, String questionno, String question, String type, String img, String option_one, String option_two, String option_three, String option_four, String answer, String analyze, String result) {
        ExamID = examID;
        this.ID = ID;
        Questionno = questionno;
        Question = question;
        Type = type;
        Img = img;
        Option_one = option_one;
        Option_two = option_two;
        Option_three = option_three;
        Option_four = option_four;
        Answer = answer;
        Analyze = analyze;
        Result = result;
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

    public String getQuestionno() {
        return Questionno;
    }

    public void setQuestionno(String questionno) {
        Questionno = questionno;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getOption_one() {
        return Option_one;
    }

    public void setOption_one(String option_one) {
        Option_one = option_one;
    }

    public String getOption_two() {
        return Option_two;
    }

    public void setOption_two(String option_two) {
        Option_two = option_two;
    }

    public String getOption_three() {
        return Option_three;
    }

    public void setOption_three(String option_three) {
        Option_three = option_three;
    }

    public String getOption_four() {
        return Option_four;
    }

    public void setOption_four(String option_four) {
        Option_four = option_four;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getAnalyze() {
        return Analyze;
    }

    public void setAnalyze(String analyze) {
        Analyze = analyze;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    @Override
    public String toString() {
        return "TestBean{" +
                "ExamID=" + ExamID +
                ", ID='" + ID + '\'' +
                ", Questionno='" + Questionno + '\'' +
                ", Question='" + Question + '\'' +
                ", Type='" + Type + '\'' +
                ", Img='" + Img + '\'' +
                ", Option_one='" + Option_one + '\'' +
                ", Option_two='" + Option_two + '\'' +
                ", Option_three='" + Option_three + '\'' +
                ", Option_four='" + Option_four + '\'' +
                ", Answer='" + Answer + '\'' +
                ", Analyze='" + Analyze + '\'' +
                ", Result='" + Result + '\'' +
                '}';
    }
}
