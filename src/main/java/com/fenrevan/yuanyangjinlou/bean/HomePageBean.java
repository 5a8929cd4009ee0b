/*
 * Public-field holders for the home page response: a return code and message plus a DataBean
 * grouping lists of map entries, videos, image-text items, new products and stores. Every class
 * overrides toString to print all its fields, and nested beans and lists print through their own
 * toString. Logging the root therefore dumps the whole tree, and absent lists and objects print as
 * null.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class HomePageBean {

    public int ret_code;
    public String message;
    public DataBean data;

    @Override
    public String toString() {
        return "HomePageBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * An int here, while the root's message is a String.
         */
        public int message;
        public int NewID;
        public List<MapBean> map;
        public List<VideoBean> video;
        public List<ImgTextBean> imgText;
        public List<NewProductBean> NewProduct;
        public List<StoreBean> store;

        @Override
        public String toString() {
            return "DataBean{" +
                    "message=" + message +
                    ", NewID=" + NewID +
                    ", map=" + map +
                    ", video=" + video +
                    ", imgText=" + imgText +
                    ", NewProduct=" + NewProduct +
                    ", store=" + store +
                    '}';
        }

        /**
         * Store entry; toString prints Address without the quotes used for its other strings.
         */
        public static class StoreBean {
            public int ID;
            public String SteImg;
            public String SteName;
            public String Address;

            @Override
            public String toString() {
                return "StoreBean{" +
                        "ID=" + ID +
                        ", SteImg='" + SteImg + '\'' +
                        ", SteName='" + SteName + '\'' +
                        ", Address=" + Address +
                        '}';
            }
        }

        /**
         * 新产品
         */
        public static class NewProductBean {
            public int ID;
            public String ProImg;
            public String ProName;

            @Override
            public String toString() {
                return "NewProductBean{" +
                        "ID=" + ID +
                        ", ProImg='" + ProImg + '\'' +
                        ", ProName='" + ProName + '\'' +
                        '}';
            }
        }

        /**
         * Image-text entry; CreateTime stays a raw string, while ViewNums and NeedScore are ints.
         */
        public static class ImgTextBean {
            public int ID;
            public String ImgTextName;
            public String ImgUrl;
            public String CreateTime;
            public int ViewNums;
            public int NeedScore;

            @Override
            public String toString() {
                return "ImgTextBean{" +
                        "ID=" + ID +
                        ", ImgTextName='" + ImgTextName + '\'' +
                        ", ImgUrl='" + ImgUrl + '\'' +
                        ", CreateTime='" + CreateTime + '\'' +
                        ", ViewNums=" + ViewNums +
                        ", NeedScore=" + NeedScore +
                        '}';
            }
        }

        /**
         * Video entry with image and video URLs, required score, duration and view count, all
         * printed by toString.
         */
        public static class VideoBean {
            public int ID;
            public String VideoName;
            public String ImgUrl;
            public String VideoUrl;
            public int NeedScore;
            public int Duration;
            public int ViewNums;

            @Override
            public String toString() {
                return "VideoBean{" +
                        "ID=" + ID +
                        ", VideoName='" + VideoName + '\'' +
                        ", ImgUrl='" + ImgUrl + '\'' +
                        ", VideoUrl='" + VideoUrl + '\'' +
                        ", NeedScore=" + NeedScore +
                        ", Duration=" + Duration +
                        ", ViewNums=" + ViewNums +
                        '}';
            }
        }

        /**
         * Map entry with an ad image, a UrlID, a ChartType and an optional nested ExamBean.
         */
        public static class MapBean {
            public int ID;
            public String AdImg;
            public int UrlID;
            public int ChartType;
            public ExamBean Exam;

            @Override
            public String toString() {
                // ChartType is an int but is printed in quotes, so ChartType 2 shows as
                // ChartType='2'; a missing Exam prints Exam=null.
                return "MapBean{" +
                        "ID=" + ID +
                        ", AdImg='" + AdImg + '\'' +
                        ", UrlID=" + UrlID +
                        ", ChartType='" + ChartType + '\'' +
                        ", Exam=" + Exam +
                        '}';
            }

            /**
             * Nested in a map entry: a Type and a QTypeID, both ints.
             */
            public static class ExamBean {
                public int Type ;
                public int QTypeID;

                @Override
                public String toString() {
                    return "ExamBean{" +
                            "Type=" + Type +
                            ", QTypeID=" + QTypeID +
                            '}';
                }
            }
        }
    }
}
