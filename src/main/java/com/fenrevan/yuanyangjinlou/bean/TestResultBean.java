package com.fenrevan.yuanyangjinlou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the reply to a submitted test: status code and message, score and exam log id as Strings,
 * and a per-question answer list.
 */
public class TestResultBean implements Serializable {

    public int ret_code;
    public String message;
    public String Score;
    public String ExamLogID;
    public List<AnswerResultBean> record;

    /**
     * Unlike TestRecordResultBean.AnswerResultBean, every field here is a String. The class is
     * also inner, so its instances need an enclosing TestResultBean.
     */
    public class AnswerResultBean implements Serializable {
        public String ID;//问题id
        public String Questionno;//问题编号
        public String Situation;//是否正确回答

        @Override
        public String toString() {
            return "AnswerResultBean{" +
                    "ID='" + ID + '\'' +
                    ", Questionno='" + Questionno + '\'' +
                    ", Situation='" + Situation + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TestResultBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", Score='" + Score + '\'' +
                ", ExamLogID='" + ExamLogID + '\'' +
                ", record=" + record +
                '}';
    }
}
