/*
 * Holds a response made of a result code, a message and a DataBean that bundles lists of
 * image-text items, videos, new products, map entries and stores, plus one int. All of these
 * fields are public, and most nested types are plain field holders, so values go in and come out
 * by direct field access. ImgTextBean is also the element type of ImgTextClassBean's list, so a
 * change to it affects both responses.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class IndexBean {

    /**
     * Null until assigned, so readers have to check it before reaching into any of the lists.
     */
    public DataBean data;
    public int ret_code;
    public String message;

    public static class DataBean {
        public List<ImgTextBean> imgText;
        public List<VideoBean> video;
        public List<NewProductBean> NewProduct;
        /**
         * An int named data inside DataBean, which is itself held in a field named data, so
         * outer.data.data reaches this number.
         */
        public int data;
        /**
         * Entries of type MapBean, each with an image string, a link string and an untyped
         * ChartType.
         */
        public List<MapBean> map;
        public List<StoreBean> store;

        /**
         * A store entry with ID, name, address and image in public fields and no accessors.
         */
        public static class StoreBean {

            public int ID;
            public String SteName;
            public String Address;
            public String SteImg;
        }

        public static class NewProductBean {

            public int ID;
            public String ProName;
            public String ProImg;
        }

        public class navigateBean{

        }

        /**
         * Image-text item, also used as the element of ImgTextClassBean's list; its toString
         * prints every field and puts string values in quotes.
         */
        public static class ImgTextBean {

            public int ID;
            public String ImgTextName;
            public String ImgUrl;
            public int ImgTextType;
            /**
             * Duration, NeedScore, GetDuration and ViewNums are plain ints that read 0 until
             * assigned.
             */
            public int Duration;
            public int NeedScore;
            public int GetDuration;
            public int ViewNums;
            public String ItemName;
            public String Summarize;
            public String CreateTime;

            @Override
            public String toString() {
                return "ImgTextBean{" +
                        "ID=" + ID +
                        ", ImgTextName='" + ImgTextName + '\'' +
                        ", ImgUrl='" + ImgUrl + '\'' +
                        ", ImgTextType=" + ImgTextType +
                        ", Duration=" + Duration +
                        ", NeedScore=" + NeedScore +
                        ", GetDuration=" + GetDuration +
                        ", ViewNums=" + ViewNums +
                        ", ItemName='" + ItemName + '\'' +
                        ", Summarize='" + Summarize + '\'' +
                        ", CreateTime='" + CreateTime + '\'' +
                        '}';
            }
        }

        /**
         * Video item with both videoUrl and VideoUrl fields: Java names are case-sensitive, so
         * these are two separate fields, and which one holds a value depends on what assigns it.
         */
        public static class VideoBean {

            public int ID;
            public String VideoName;
            public String videoUrl;
            public String VideoUrl;
            public int VideoType;
            public int NeedScore;
            public int Duration;
            public int ViewNums;
            public String ItemName;
            public String CreateTime;
            public String Summarize;
            public int ConType;
            public int GetScore;
            public int GetDuration;
            public int ComNums;
            public String ImgUrl;

            @Override
            public String toString() {
                return "VideoBean{" +
                        "ID=" + ID +
                        ", VideoName='" + VideoName + '\'' +
                        ", VideoUrl='" + videoUrl + '\'' +
                        ", VideoType=" + VideoType +
                        ", NeedScore=" + NeedScore +
                        ", Duration=" + Duration +
                        ", ViewNums=" + ViewNums +
                        ", ItemName='" + ItemName + '\'' +
                        ", CreateTime='" + CreateTime + '\'' +
                        ", Summarize='" + Summarize + '\'' +
                        ", ConType=" + ConType +
                        ", GetScore=" + GetScore +
                        ", GetDuration=" + GetDuration +
                        ", ComNums=" + ComNums +
                        '}';
            }
        }

        /**
         * Map entry that, unlike the other nested types, has getters and setters over its public
         * fields, so reading either way gives the same values.
         */
        public static class MapBean {

            public int ID;
            public String AdImg;
            public String AdUrl;
            /**
             * Typed as Object, so it can hold any value; toString prints it through that value's
             * own toString, or as null.
             */
            public Object ChartType;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getAdImg() {
                return AdImg;
            }

            public void setAdImg(String adImg) {
                AdImg = adImg;
            }

            public String getAdUrl() {
                return AdUrl;
            }

            public void setAdUrl(String adUrl) {
                AdUrl = adUrl;
            }

            public Object getChartType() {
                return ChartType;
            }

            public void setChartType(Object chartType) {
                ChartType = chartType;
            }

            @Override
            public String toString() {
                return "MapBean{" +
                        "ID=" + ID +
                        ", AdImg='" + AdImg + '\'' +
                        ", AdUrl='" + AdUrl + '\'' +
                        ", ChartType=" + ChartType +
                        '}';
            }
        }
    }
}
