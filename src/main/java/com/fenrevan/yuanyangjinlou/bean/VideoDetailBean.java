/*
 * Holds one video detail reply: status and message, exam fields, the video itself as an
 * IndexBean.DataBean.VideoBean, its comment threads and a list of more videos. Each CommentBean
 * carries its own list of ReplyBean entries, so comments form a two-level tree. None of these
 * classes is Serializable, and any list that is never set stays null.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class VideoDetailBean {

    public int ret_code;
    public String message;
    //ExamID为问题ID，ScoreStatus为是否做题，ExamLogID为问题记录id
    public int ExamID;
    public int ScoreStatus;
    public int ExamLogID;
    public IndexBean.DataBean.VideoBean data;
    public List<CommentBean> comment;
    public List<MoreBean> more;


    /**
     * Inner rather than static, so each MoreBean needs an enclosing VideoDetailBean instance.
     */
    public class MoreBean {

        public int ID;
        public String VideoName;
        public String ImgUrl;

        @Override
        public String toString() {
            return "MoreBean{" +
                    "ID=" + ID +
                    ", VideoName='" + VideoName + '\'' +
                    ", ImgUrl='" + ImgUrl + '\'' +
                    '}';
        }
    }

    /**
     * Static, so a comment can be created on its own. Its ReplyBean, though, is inner and needs an
     * enclosing CommentBean.
     */
    public static class CommentBean {

        public String UserID;
        /**
         * The comment ID is an int, while UserID and the reply's ComID are Strings.
         */
        public int ID;
        public String Content;
        public String CreateTime;
        public String UserName;
        public String UserType;
        public String Grade;
        public String UserImg;
        public List<ReplyBean> reply;

        @Override
        public String toString() {
            return "CommentBean{" +
                    "UserID='" + UserID + '\'' +
                    ", ID=" + ID +
                    ", Content='" + Content + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", UserType='" + UserType + '\'' +
                    ", Grade='" + Grade + '\'' +
                    ", UserImg='" + UserImg + '\'' +
                    ", reply=" + reply +
                    '}';
        }

        public class ReplyBean {

            public String UserName;
            public String UserImg;
            public String toUserName;
            public String CreateTime;
            public String ReplyCont;
            public int type;
            public String ComID;

            @Override
            public String toString() {
                return "ReplyBean{" +
                        "UserName='" + UserName + '\'' +
                        ", UserImg='" + UserImg + '\'' +
                        ", toUserName='" + toUserName + '\'' +
                        ", CreateTime='" + CreateTime + '\'' +
                        ", ReplyCont='" + ReplyCont + '\'' +
                        ", type=" + type +
                        ", ComID='" + ComID + '\'' +
                        '}';
            }
        }
    }

    /**
     * Prints the nested lists through their own toString calls, so one call dumps every comment
     * together with all of its replies.
     */
    @Override
    public String toString() {
        return "VideoDetailBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", ExamID=" + ExamID +
                ", ScoreStatus=" + ScoreStatus +
                ", ExamLogID=" + ExamLogID +
                ", data=" + data +
                ", comment=" + comment +
                ", more=" + more +
                '}';
    }
}
