/*
 * Holds a graded test result: a result code, a message, a DataBean of summary figures and a res
 * list with one ResBean per question. All fields are private behind getters and setters. toString
 * nests the other parts, but DataBean has no toString of its own, so it prints as its class name
 * and hash while each ResBean prints its fields.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class KeHouCePingBean {

    private DataBean data;
    private int ret_code;
    private String message;
    private List<ResBean> res;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    @Override
    public String toString() {
        return "KeHouCePingBean{" +
                "data=" + data +
                ", ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", res=" + res +
                '}';
    }

    /**
     * Summary figures kept as given. For example, TotalNums 10 and CorrectNums 7 are stored as
     * set, and nothing here derives one from the other or from Score.
     */
    public static class DataBean {

        private int State;
        private int Score;
        private int AwardScore;
        private int TotalNums;
        private int CorrectNums;

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getAwardScore() {
            return AwardScore;
        }

        public void setAwardScore(int AwardScore) {
            this.AwardScore = AwardScore;
        }

        public int getTotalNums() {
            return TotalNums;
        }

        public void setTotalNums(int TotalNums) {
            this.TotalNums = TotalNums;
        }

        public int getCorrectNums() {
            return CorrectNums;
        }

        public void setCorrectNums(int CorrectNums) {
            this.CorrectNums = CorrectNums;
        }
    }

    /**
     * One entry per question, with Questionno, ID and Situation as ints and Result as a string,
     * printed by toString in that order.
     */
    public static class ResBean {
        @Override
        public String toString() {
            return "ResBean{" +
                    "Questionno=" + Questionno +
                    ", ID=" + ID +
                    ", Result='" + Result + '\'' +
                    ", Situation=" + Situation +
                    '}';
        }

        private int Questionno;
        private int ID;
        private String Result;
        private int Situation;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getQuestionno() {
            return Questionno;
        }

        public void setQuestionno(int Questionno) {
            this.Questionno = Questionno;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String Result) {
            this.Result = Result;
        }

        public int getSituation() {
            return Situation;
        }

        public void setSituation(int Situation) {
            this.Situation = Situation;
        }
    }
}
