/*
 * Holds a finished test record: status code, message, an int score, a per-type count list and a
 * per-question answer list.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.io.Serializable;
import java.util.List;

public class TestRecordResultBean implements Serializable {

    public int ret_code;
    public String message;
    public int Score;
    public List<DataBean> data;
    public List<AnswerResultBean> record;

    /**
     * Both nested classes are inner rather than static, so each instance keeps a reference to an
     * enclosing TestRecordResultBean and cannot be made without one.
     */
    public class DataBean implements Serializable {
        public String Nums;//类型下的数量
        public String Title;//类型

        @Override
        public String toString() {
            return "DataBean{" +
                    "Title='" + Title + '\'' +
                    ", Nums='" + Nums + '\'' +
                    '}';
        }
    }

    public class AnswerResultBean implements Serializable {
        public int ID;//问题id
        public int Questionno;//问题编号
        public int Situation;//是否正确回答

        @Override
        public String toString() {
            return "AnswerResultBean{" +
                    "ID='" + ID + '\'' +
                    ", Questionno='" + Questionno + '\'' +
                    ", Situation='" + Situation + '\'' +
                    '}';
        }
    }

    /**
     * Score is an int but is printed inside single quotes, like the string fields.
     */
    @Override
    public String toString() {
        return "TestRecordResultBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", Score='" + Score + '\'' +
                ", data=" + data +
                ", record=" + record +
                '}';
    }

}
