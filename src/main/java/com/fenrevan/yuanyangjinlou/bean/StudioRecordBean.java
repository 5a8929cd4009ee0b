/*
 * Carries a reply whose single data object holds three integer time totals and a list of record
 * entries. Each entry mixes shared fields (ids, type, creation and dead times, duration, status)
 * with one set of video fields and one set of image-text fields. Callers reach the entries through
 * getData(), then getList(), then the ListBean getters. Every step can yield null, because nothing
 * here sets a default or checks input: ints left unset read as 0 and strings as null. The public
 * group and groupStr fields on each entry have no accessors, so other code writes them directly,
 * and toString reports them first.
 */
package com.fenrevan.yuanyangjinlou.bean;

import com.fenrevan.yuanyangjinlou.base.BaseBean;

import java.util.List;

public class StudioRecordBean extends BaseBean {

    /**
     * Stays null until setData runs, so a call like getData().getList() needs a null check at both
     * levels.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Static nested, so a DataBean can be built on its own without a StudioRecordBean around it.
     */
    public static class DataBean {

        /**
         * The three counters are independent ints. Nothing here keeps total_time equal to
         * video_time plus img_time, and each reads 0 if never set.
         */
        private int total_time;
        private int video_time;
        private int img_time;
        /**
         * setList keeps the very list it is given and getList returns that same reference, so
         * changes made through either side are visible to the other.
         */
        private List<ListBean> list;

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }

        public int getVideo_time() {
            return video_time;
        }

        public void setVideo_time(int video_time) {
            this.video_time = video_time;
        }

        public int getImg_time() {
            return img_time;
        }

        public void setImg_time(int img_time) {
            this.img_time = img_time;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The list is printed through its own toString, which in turn prints every ListBean with
         * its own toString; a null list prints as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "total_time=" + total_time +
                    ", video_time=" + video_time +
                    ", img_time=" + img_time +
                    ", list=" + list +
                    '}';
        }

        /**
         * Each entry holds both video columns and image-text columns in one class. Which set is
         * filled is not decided here, so readers must expect the other set to be null or 0.
         */
        public static class ListBean {

            private int ID;
            private int UserID;
            private int Type;
            private int DataID;
            private String DeadTime;
            private int Duration;
            private String CreateTime;
            /**
             * status is the only lower-case field among the capitalized ones; its getter and
             * setter still use the usual getStatus and setStatus names.
             */
            private int status;
            private String VideoName;
            private String VideoUrl;
            private int VideoType;
            private String video_imgurl;
            /**
             * The video view count is an int, while the image view count further down is held as a
             * String.
             */
            private int video_viewnum;
            private String ImgTextName;
            private String img_imgurl;
            private String ImgTextType;
            private String ConType;
            private String img_viewnum;
            /**
             * group and groupStr are public with no getter or setter, so they are set by direct
             * assignment and never through a setter call.
             */
            public int group;
            public String groupStr;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getDataID() {
                return DataID;
            }

            public void setDataID(int DataID) {
                this.DataID = DataID;
            }

            public String getDeadTime() {
                return DeadTime;
            }

            public void setDeadTime(String DeadTime) {
                this.DeadTime = DeadTime;
            }

            public int getDuration() {
                return Duration;
            }

            public void setDuration(int Duration) {
                this.Duration = Duration;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getVideoName() {
                return VideoName;
            }

            public void setVideoName(String VideoName) {
                this.VideoName = VideoName;
            }

            public String getVideoUrl() {
                return VideoUrl;
            }

            public void setVideoUrl(String VideoUrl) {
                this.VideoUrl = VideoUrl;
            }

            public int getVideoType() {
                return VideoType;
            }

            public void setVideoType(int VideoType) {
                this.VideoType = VideoType;
            }

            public String getVideo_imgurl() {
                return video_imgurl;
            }

            public void setVideo_imgurl(String video_imgurl) {
                this.video_imgurl = video_imgurl;
            }

            public int getVideo_viewnum() {
                return video_viewnum;
            }

            public void setVideo_viewnum(int video_viewnum) {
                this.video_viewnum = video_viewnum;
            }

            public String getImgTextName() {
                return ImgTextName;
            }

            /**
             * The parameter is named imgTextName, so the field can be assigned without this.
             * Renaming the parameter to ImgTextName would make this line assign the parameter to
             * itself and leave the field unchanged.
             */
            public void setImgTextName(String imgTextName) {
                ImgTextName = imgTextName;
            }

            public String getImg_imgurl() {
                return img_imgurl;
            }

            public void setImg_imgurl(String img_imgurl) {
                this.img_imgurl = img_imgurl;
            }

            public Object getImgTextType() {
                return ImgTextType;
            }

            public void setImgTextType(String ImgTextType) {
                this.ImgTextType = ImgTextType;
            }

            public Object getConType() {
                return ConType;
            }

            public void setConType(String ConType) {
                this.ConType = ConType;
            }

            public Object getImg_viewnum() {
                return img_viewnum;
            }

            public void setImg_viewnum(String img_viewnum) {
                this.img_viewnum = img_viewnum;
            }

            /**
             * Strings are wrapped in single quotes and ints are not; a null string prints as
             * 'null' inside the quotes.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "group=" + group +
                        ", groupStr='" + groupStr + '\'' +
                        ", ID=" + ID +
                        ", UserID=" + UserID +
                        ", Type=" + Type +
                        ", DataID=" + DataID +
                        ", DeadTime='" + DeadTime + '\'' +
                        ", Duration=" + Duration +
                        ", CreateTime='" + CreateTime + '\'' +
                        ", status=" + status +
                        ", VideoName='" + VideoName + '\'' +
                        ", VideoUrl='" + VideoUrl + '\'' +
                        ", VideoType=" + VideoType +
                        ", video_imgurl='" + video_imgurl + '\'' +
                        ", video_viewnum=" + video_viewnum +
                        ", ImgTextName='" + ImgTextName + '\'' +
                        ", img_imgurl='" + img_imgurl + '\'' +
                        ", ImgTextType='" + ImgTextType + '\'' +
                        ", ConType='" + ConType + '\'' +
                        ", img_viewnum='" + img_viewnum + '\'' +
                        '}';
            }
        }


    }
}
