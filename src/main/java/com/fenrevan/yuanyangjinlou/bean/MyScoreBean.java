/*
 * Score-page response: a list of score summaries and a list of exchangeable goods, both held on a
 * BaseBean subclass. GoodsBean is Parcelable so single items can be handed between Android
 * components, and its name and description getters put in fixed fallback text when the stored
 * value is empty. The parcel write and read methods must stay in the same field order for items to
 * round-trip.
 */
package com.fenrevan.yuanyangjinlou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrevan.yuanyangjinlou.base.BaseBean;
import com.fenrevan.yuanyangjinlou.utils.StringUtils;

import java.util.List;

public class MyScoreBean extends BaseBean {

    private List<DataBean> data;
    /**
     * Capitalized to match its data key as written, unlike the lowercase data field; both stay
     * null until set.
     */
    private List<GoodsBean> Goods;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<GoodsBean> getGoods() {
        return Goods;
    }

    public void setGoods(List<GoodsBean> Goods) {
        this.Goods = Goods;
    }

    /**
     * Three score totals as plain ints that default to 0; unlike GoodsBean it is not Parcelable.
     */
    public static class DataBean {

        private int HisScore;
        private int CurScore;
        private int LeftScore;

        public int getHisScore() {
            return HisScore;
        }

        public void setHisScore(int HisScore) {
            this.HisScore = HisScore;
        }

        public int getCurScore() {
            return CurScore;
        }

        public void setCurScore(int CurScore) {
            this.CurScore = CurScore;
        }

        public int getLeftScore() {
            return LeftScore;
        }

        public void setLeftScore(int LeftScore) {
            this.LeftScore = LeftScore;
        }
    }

    public static class GoodsBean implements Parcelable {

        private int ID;
        private String GoodsName;
        private String Content;
        private String GoodsImg;
        private int Score;
        private int PrimaryScore;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        /**
         * Falls back to fixed text whenever StringUtils.isEmpty reports the stored name as empty,
         * so callers never get that empty value from here; the raw field is still what gets
         * parcelled and printed.
         */
        public String getGoodsName() {
            return StringUtils.isEmpty(GoodsName) ? "未知商品名" : GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        /**
         * Same fallback rule as the name, with its own fixed text for a missing description.
         */
        public String getContent() {
            return StringUtils.isEmpty(Content) ? "暂无介绍" : Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getGoodsImg() {
            return GoodsImg;
        }

        public void setGoodsImg(String GoodsImg) {
            this.GoodsImg = GoodsImg;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getPrimaryScore() {
            return PrimaryScore;
        }

        public void setPrimaryScore(int PrimaryScore) {
            this.PrimaryScore = PrimaryScore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes six fields in a fixed order: int, three strings, two ints. The Parcel constructor
         * reads them back in exactly this order, so adding or moving a field means changing both
         * places together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ID);
            dest.writeString(this.GoodsName);
            dest.writeString(this.Content);
            dest.writeString(this.GoodsImg);
            dest.writeInt(this.Score);
            dest.writeInt(this.PrimaryScore);
        }

        public GoodsBean() {
        }

        /**
         * Mirror of writeToParcel; reading out of order would put, for example, the Score value
         * into PrimaryScore with no error raised.
         */
        protected GoodsBean(Parcel in) {
            this.ID = in.readInt();
            this.GoodsName = in.readString();
            this.Content = in.readString();
            this.GoodsImg = in.readString();
            this.Score = in.readInt();
            this.PrimaryScore = in.readInt();
        }

        /**
         * The Android framework uses this static CREATOR to rebuild items from a Parcel and to
         * size arrays when unparcelling lists of goods.
         */
        public static final Parcelable.Creator<GoodsBean> CREATOR = new Parcelable.Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel source) {
                return new GoodsBean(source);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };

        /**
         * Prints the raw fields, so an empty name shows here as stored, not as the fallback text
         * the getter returns.
         */
        @Override
        public String toString() {
            return "GoodsBean{" +
                    "ID=" + ID +
                    ", GoodsName='" + GoodsName + '\'' +
                    ", Content='" + Content + '\'' +
                    ", GoodsImg='" + GoodsImg + '\'' +
                    ", Score=" + Score +
                    ", PrimaryScore=" + PrimaryScore +
                    '}';
        }
    }


    }
