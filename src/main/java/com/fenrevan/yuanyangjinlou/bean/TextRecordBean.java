/*
 * Models an exam-record answer: DataBean carries three time counters and one page of ListBean
 * rows. A ListBean can move between screens as a Parcelable. Its Parcel constructor reads fields
 * in exactly the order writeToParcel writes them. The two screen-set fields timeType and
 * isShowHead are never written to the Parcel, so a copy read back has them at 0 and false.
 */
package com.fenrevan.yuanyangjinlou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of Myinfo/exam_record: exam counts and one page of exam records. A ListBean also goes
 * to the report screen as the "kaoshijilu" extra, so it is Parcelable.
 */
public class TextRecordBean {

    /**
     * Stays null unless something sets it, so getData() can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total_time;
        private int major_time;
        private int month_time;
        /**
         * May be null or empty. The getter returns this list itself, not a copy, so any change to
         * it is seen by every holder of the DataBean.
         */
        private List<ListBean> list;

        public int getTotal_time() {
            return total_time;
        }

        public int getMajor_time() {
            return major_time;
        }

        public int getMonth_time() {
            return month_time;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Parcelable {
            /** Set by the screen: 0 within the last seven days, 1 earlier. */
            public int timeType;
            /** Set by the screen: the first row of a timeType group shows the group header. */
            public boolean isShowHead;

            /**
             * Values of one record. Setters exist only for ExamType, Score, State, TotalNums and
             * Number; ID, ExamID, Title and CreateTime can't be changed after construction.
             */
            private int ID;
            private int ExamID;
            private int ExamType;
            private String Title;
            private int Score;
            private int State;
            private String CreateTime;
            private int TotalNums;
            private int Number;

            /**
             * Leaves every field at its default: ints 0, strings null, isShowHead false.
             */
            public ListBean() {
            }

            /**
             * Reads nine values in write order: three ints, a string, two ints, a string, two
             * ints. A new field must go at the same position here and in writeToParcel, or every
             * later value is read into the wrong field.
             */
            protected ListBean(Parcel in) {
                ID = in.readInt();
                ExamID = in.readInt();
                ExamType = in.readInt();
                Title = in.readString();
                Score = in.readInt();
                State = in.readInt();
                CreateTime = in.readString();
                TotalNums = in.readInt();
                Number = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(ID);
                dest.writeInt(ExamID);
                dest.writeInt(ExamType);
                dest.writeString(Title);
                dest.writeInt(Score);
                dest.writeInt(State);
                dest.writeString(CreateTime);
                dest.writeInt(TotalNums);
                dest.writeInt(Number);
            }

            @Override
            public int describeContents() {
                // Returns 0 because no field holds a file descriptor.
                return 0;
            }

            /**
             * Required by the Parcelable contract; the platform calls it to rebuild single rows
             * and arrays of rows from a Parcel.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            public int getID() {
                return ID;
            }

            public int getExamID() {
                return ExamID;
            }

            public int getExamType() {
                return ExamType;
            }

            public void setExamType(int examType) {
                ExamType = examType;
            }

            public String getTitle() {
                return Title;
            }

            public int getScore() {
                return Score;
            }

            public void setScore(int score) {
                Score = score;
            }

            public int getState() {
                return State;
            }

            public void setState(int state) {
                State = state;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public int getTotalNums() {
                return TotalNums;
            }

            public void setTotalNums(int totalNums) {
                TotalNums = totalNums;
            }

            public int getNumber() {
                return Number;
            }

            public void setNumber(int number) {
                Number = number;
            }
        }
    }
}
