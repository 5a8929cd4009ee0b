/*
 * Holds one response made of a result code, a message, a list of comments that each carry their
 * own list of replies, and a separate MorePraise list of users. Comment, reply and MorePraise
 * entries each store a user name, image, numeric user type and grade. Each of the three maps that
 * type to a Chinese label through an identical switch. Only MorePraiseBean can be flattened into
 * an Android Parcel, so a MorePraise list can be handed between components in that form while
 * comments and replies cannot.
 */
package com.fenrevan.yuanyangjinlou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HuaTiXQBean {

    private int ret_code;
    private String message;
    /**
     * Top-level comments; each CommentInfo holds its own Reply list, giving a two-level thread,
     * and the field stays null until setData assigns it.
     */
    private List<CommentInfo> data;

    /**
     * Typed as the concrete ArrayList, which is the list type Android's putParcelableArrayList
     * takes, and its element type is Parcelable.
     */
    private ArrayList<MorePraiseBean> MorePraise;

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

    public List<CommentInfo> getData() {
        return data;
    }

    public void setData(List<CommentInfo> data) {
        this.data = data;
    }

    public ArrayList<MorePraiseBean> getMorePraise() {
        return MorePraise;
    }

    public void setMorePraise(ArrayList<MorePraiseBean> MorePraise) {
        this.MorePraise = MorePraise;
    }

    /**
     * User entry that Android can write into a Parcel and rebuild from one, with its four fields
     * always written and read in one fixed order.
     */
    public static class MorePraiseBean implements Parcelable {

        private String UserName;
        private String UserImg;
        private int UserType;
        private int Grade;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        /**
         * Maps UserType codes 2 through 9 to a Chinese role label, and every other value,
         * including the 0 an unset int holds, falls to "其他". For example UserType 4 returns "经销商"
         * and UserType 1 returns "其他". The same table is repeated in CommentInfo and ReplyInfo, so
         * a change here has to be copied to both to keep the labels consistent.
         */
        public String getUserTypeClazz() {
            String clazz;
            switch (UserType) {
                case 2:
                    clazz = "员工";
                    break;
                case 3:
                    clazz = "店长";
                    break;
                case 4:
                    clazz = "经销商";
                    break;
                case 5:
                    clazz = "大区经理";
                    break;
                case 6:
                    clazz = "省级代理商";
                    break;
                case 7:
                    clazz = "省区经理";
                    break;
                case 8:
                    clazz = "营运督导";
                    break;
                case 9:
                    clazz = "培训督导";
                    break;
                default:
                    clazz = "其他";
                    break;
            }
            return clazz;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.UserName);
            dest.writeString(this.UserImg);
            dest.writeInt(this.UserType);
            dest.writeInt(this.Grade);
        }

        /**
         * Leaves both strings null and both ints 0 until setters fill them.
         */
        public MorePraiseBean() {
        }

        /**
         * Rebuilds an entry by reading the four values in exactly the order writeToParcel wrote
         * them; CREATOR calls it for each unparceled object.
         */
        protected MorePraiseBean(Parcel in) {
            this.UserName = in.readString();
            this.UserImg = in.readString();
            this.UserType = in.readInt();
            this.Grade = in.readInt();
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild MorePraiseBean
         * objects and arrays from a Parcel, and unparceling fails without it.
         */
        public static final Parcelable.Creator<MorePraiseBean> CREATOR = new Parcelable.Creator<MorePraiseBean>() {
            @Override
            public MorePraiseBean createFromParcel(Parcel source) {
                return new MorePraiseBean(source);
            }

            @Override
            public MorePraiseBean[] newArray(int size) {
                // Returns an array of the requested size filled with nulls, which the Parcel
                // machinery then fills.
                return new MorePraiseBean[size];
            }
        };
    }

    /**
     * One top-level comment with its author's identity and the replies beneath it; unlike
     * MorePraiseBean it does not implement Parcelable.
     */
    public static class CommentInfo {

        private int ID;
        private int UserID;
        private String Content;
        private String CreateTime;
        private String UserName;
        private String UserImg;
        private int UserType;
        private int Grade;
        /**
         * Replies under this comment; null until set, so code walking it must check first.
         */
        private List<ReplyInfo> Reply;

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

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public List<ReplyInfo> getReply() {
            return Reply;
        }

        public void setReply(List<ReplyInfo> Reply) {
            this.Reply = Reply;
        }

        /**
         * Applies the same code-to-label table as MorePraiseBean to the comment author's UserType,
         * so code 3 gives "店长" and any unknown code gives "其他".
         */
        public String getUserTypeClazz() {
            String clazz;
            switch (UserType) {
                case 2:
                    clazz = "员工";
                    break;
                case 3:
                    clazz = "店长";
                    break;
                case 4:
                    clazz = "经销商";
                    break;
                case 5:
                    clazz = "大区经理";
                    break;
                case 6:
                    clazz = "省级代理商";
                    break;
                case 7:
                    clazz = "省区经理";
                    break;
                case 8:
                    clazz = "营运督导";
                    break;
                case 9:
                    clazz = "培训督导";
                    break;
                default:
                    clazz = "其他";
                    break;
            }
            return clazz;
        }

    }

    /**
     * One reply under a comment; besides its author's fields it holds a second user through
     * ToUserID and ToUserName.
     */
    public static class ReplyInfo {

        private int ID;
        private int UserID;
        /**
         * ToUserID and ToUserName are kept alongside UserID and UserName, and nothing in this
         * class ties the two pairs together.
         */
        private int ToUserID;
        private String ReplyCont;
        private String CreateTime;
        private String UserName;
        private String UserImg;
        private int UserType;
        private int Grade;
        private String ToUserName;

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

        public int getToUserID() {
            return ToUserID;
        }

        public void setToUserID(int ToUserID) {
            this.ToUserID = ToUserID;
        }

        public String getReplyCont() {
            return ReplyCont;
        }

        public void setReplyCont(String ReplyCont) {
            this.ReplyCont = ReplyCont;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public String getToUserName() {
            return ToUserName;
        }

        public void setToUserName(String ToUserName) {
            this.ToUserName = ToUserName;
        }

        /**
         * Labels the reply's UserType with the same table as the other two classes: UserType 9
         * gives "培训督导", while 10 or 0 gives "其他".
         */
        public String getUserTypeClazz() {
            String clazz;
            switch (UserType) {
                case 2:
                    clazz = "员工";
                    break;
                case 3:
                    clazz = "店长";
                    break;
                case 4:
                    clazz = "经销商";
                    break;
                case 5:
                    clazz = "大区经理";
                    break;
                case 6:
                    clazz = "省级代理商";
                    break;
                case 7:
                    clazz = "省区经理";
                    break;
                case 8:
                    clazz = "营运督导";
                    break;
                case 9:
                    clazz = "培训督导";
                    break;
                default:
                    clazz = "其他";
                    break;
            }
            return clazz;
        }
    }

}
