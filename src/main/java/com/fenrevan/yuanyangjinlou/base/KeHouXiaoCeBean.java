/*
 * Quiz result bean: a result code, a message and a list of QuesBean questions, each with an id,
 * exam id, number, text, type, image, up to five options, answer and analysis. The outer bean is
 * also a Comparator that orders questions by Questionno ascending, so an instance can be passed to
 * a list sort to put its own ques list in question order. Accessors only read and write fields,
 * with no checks.
 */
package com.fenrevan.yuanyangjinlou.base;

import java.util.Comparator;
import java.util.List;

/**
 * Implementing Comparator on the outer bean means any instance, even an empty one, can serve as
 * the sorting rule.
 */
public class KeHouXiaoCeBean implements Comparator<KeHouXiaoCeBean.QuesBean> {

    private int ret_code;
    private String message;
    /**
     * Stays null until set; getQues returns this same list, so sorting it in place changes the
     * bean's contents.
     */
    private List<QuesBean> ques;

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

    public List<QuesBean> getQues() {
        return ques;
    }

    public void setQues(List<QuesBean> ques) {
        this.ques = ques;
    }

    @Override
    public int compare(KeHouXiaoCeBean.QuesBean lhs, KeHouXiaoCeBean.QuesBean rhs) {
        // Explicit comparisons avoid the overflow that subtracting two ints can cause. Questionno
        // 3 against 7 gives -1, 7 against 3 gives 1, and equal numbers give 0. A null question
        // throws NullPointerException.
        return lhs.getQuestionno() < rhs.getQuestionno() ? -1 : lhs.getQuestionno() > rhs.getQuestionno() ? 1 : 0;
    }

    /**
     * Static nested, so questions can be created without an outer bean.
     */
    public static class QuesBean {

        private int ID;
        private int ExamID;
        /**
         * The number that compare sorts on; duplicate numbers compare as equal and keep no
         * guaranteed relative order.
         */
        private int Questionno;
        private String Question;
        /**
         * Question type as an int; nothing here restricts its range.
         */
        private int Type;
        private String Img;
        /**
         * Five option slots; any of them may be null when a question has fewer options.
         */
        private String Option_one;
        private String Option_two;
        private String Option_three;
        private String Option_four;
        private String Option_five;
        /**
         * Answer text, stored as a String and not validated against the options.
         */
        private String Answer;
        private String Analyze;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getExamID() {
            return ExamID;
        }

        public void setExamID(int ExamID) {
            this.ExamID = ExamID;
        }

        public int getQuestionno() {
            return Questionno;
        }

        public void setQuestionno(int Questionno) {
            this.Questionno = Questionno;
        }

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getOption_one() {
            return Option_one;
        }

        public void setOption_one(String Option_one) {
            this.Option_one = Option_one;
        }

        public String getOption_two() {
            return Option_two;
        }

        public void setOption_two(String Option_two) {
            this.Option_two = Option_two;
        }

        public String getOption_three() {
            return Option_three;
        }

        public void setOption_three(String Option_three) {
            this.Option_three = Option_three;
        }

        public String getOption_four() {
            return Option_four;
        }

        public void setOption_four(String Option_four) {
            this.Option_four = Option_four;
        }

        public String getOption_five() {
            return Option_five;
        }

        public void setOption_five(String Option_five) {
            this.Option_five = Option_five;
        }

        public String getAnswer() {
            return Answer;
        }

        public void setAnswer(String Answer) {
            this.Answer = Answer;
        }

        public String getAnalyze() {
            return Analyze;
        }

        public void setAnalyze(String Analyze) {
            this.Analyze = Analyze;
        }

        @Override
        public String toString() {
            // Quotes each string field; a null field prints as null inside the quotes.
            return "QuesBean{" +
                    "ID=" + ID +
                    ", ExamID=" + ExamID +
                    ", Questionno=" + Questionno +
                    ", Question='" + Question + '\'' +
                    ", Type=" + Type +
                    ", Img='" + Img + '\'' +
                    ", Option_one='" + Option_one + '\'' +
                    ", Option_two='" + Option_two + '\'' +
                    ", Option_three='" + Option_three + '\'' +
                    ", Option_four='" + Option_four + '\'' +
                    ", Option_five='" + Option_five + '\'' +
                    ", Answer='" + Answer + '\'' +
                    ", Analyze='" + Analyze + '\'' +
                    '}';
        }
    }

}
