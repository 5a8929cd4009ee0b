/*
 * Pairs a question ID with its answer in public fields; toString labels the output AnswerBean
 * rather than AnsKeBean.
 */
package com.fenrevan.yuanyangjinlou.bean;

/**
 * Description:对应服务器字段
 */
public class AnsKeBean {

    public String QuestionID;
    public String Answer;

    public AnsKeBean(String ID, String answer) {
        QuestionID = ID;
        Answer = answer;
    }

    @Override
    public String toString() {
        return "AnswerBean{" +
                "QuestionID='" + QuestionID + '\'' +
                ", Answer='" + Answer + '\'' +
                '}';
    }
}
