/*
 * Holds a parsed message-list response: an envelope with a numeric code, a text message and a list
 * of entries. Each entry carries the sender's profile fields plus three optional content blocks,
 * con_one, con_two and con_three, and each block nests its own payload object. Nothing here checks
 * which block is filled for a given MesType; readers must null-check each block before use. Every
 * type in the tree implements Serializable, so a whole response can go through Java serialization
 * as long as the list instances it holds are serializable too.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Field names are kept exactly as written, including odd capitals. Name-matching JSON mappers like
 * Gson bind by these names, so renaming a field silently stops it from being filled.
 */
public class MyMessageBean implements Serializable{

    /**
     * Primitive int, so it reads 0 when never set, not null; callers cannot tell a missing code
     * from a real 0.
     */
    private int ret_code;
    private String message;
    /**
     * Stays null until setData is called; the getter hands back the same list reference, so
     * changes made by a caller show up in this bean.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One message entry, flat profile fields plus three nested blocks; no block is required and
     * nothing ties the blocks to MesType.
     */
    public static class DataBean implements Serializable{

        private int Code;
        private int ID;
        private int UserID;
        /**
         * Kept as a raw int with no range checks; deciding which con_* block to read from it is
         * left to the caller.
         */
        private int MesType;
        private int CommentID;
        /**
         * These three references are null unless set, and more than one may be set at once, since
         * the setters do not clear each other.
         */
        private ConOneBean con_one;
        private ConTwoBean con_two;
        private ConThreeBean con_three;
        /**
         * Kept as the raw string it arrives as; no date parsing or format check happens here.
         */
        private String CreateTime;
        private String UserName;
        private String UserImg;
        private int UserType;
        private int Grade;

        public int getCode() {
            return Code;
        }

        public void setCode(int tCode) {
            this.Code = tCode;
        }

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

        public int getMesType() {
            return MesType;
        }

        public void setMesType(int MesType) {
            this.MesType = MesType;
        }

        public int getCommentID() {
            return CommentID;
        }

        public void setCommentID(int CommentID) {
            this.CommentID = CommentID;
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

        public ConOneBean getCon_one() {
            return con_one;
        }

        public void setCon_one(ConOneBean con_one) {
            this.con_one = con_one;
        }

        public ConTwoBean getCon_two() {
            return con_two;
        }

        public void setCon_two(ConTwoBean con_two) {
            this.con_two = con_two;
        }

        public ConThreeBean getCon_three() {
            return con_three;
        }

        public void setCon_three(ConThreeBean con_three) {
            this.con_three = con_three;
        }

        /**
         * First content block: a kind id, its own text and a nested ResBean payload.
         */
        public static class ConOneBean  implements Serializable{

            private int KindID;
            private String Content;
            private ResBean res;

            public int getKindID() {
                return KindID;
            }

            public void setKindID(int KindID) {
                this.KindID = KindID;
            }

            public String getContent() {
                return Content;
            }

            /**
             * Prints res through ResBean.toString, which is not overridden, so the nested part
             * shows Object's default class-name-and-hash form rather than its fields.
             */
            @Override
            public String toString() {
                return "ConOneBean{" +
                        "KindID=" + KindID +
                        ", Content='" + Content + '\'' +
                        ", res=" + res +
                        '}';
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public ResBean getRes() {
                return res;
            }

            public void setRes(ResBean res) {
                this.res = res;
            }

            /**
             * Payload for ConOneBean: text, two counters and a list of image addresses.
             */
            public static class ResBean  implements Serializable{

                private String Content;
                private int PraiseNums;
                private int ComNums;
                /**
                 * A list of strings here, while RepBean keeps one String ImgUrl and a separate
                 * list ImgUrl1; the same name has a different type across the nested payloads.
                 */
                private List<String> ImgUrl;

                public String getContent() {
                    return Content;
                }

                public void setContent(String Content) {
                    this.Content = Content;
                }

                public int getPraiseNums() {
                    return PraiseNums;
                }

                public void setPraiseNums(int PraiseNums) {
                    this.PraiseNums = PraiseNums;
                }

                public int getComNums() {
                    return ComNums;
                }

                public void setComNums(int ComNums) {
                    this.ComNums = ComNums;
                }

                public List<String> getImgUrl() {
                    return ImgUrl;
                }

                public void setImgUrl(List<String> ImgUrl) {
                    this.ImgUrl = ImgUrl;
                }
            }
        }

        /**
         * Second content block: a comment id, reply text, a comment type, a kind id and a nested
         * RepBean payload.
         */
        public static class ConTwoBean  implements Serializable{

            private int ComID;
            private String ReplyCont;
            private int ComType;
            private int KindID;
            private RepBean rep;

            public RepBean getRep() {
                return rep;
            }

            public void setRep(RepBean rep) {
                this.rep = rep;
            }

            public int getComID() {
                return ComID;
            }

            public void setComID(int ComID) {
                this.ComID = ComID;
            }

            public String getReplyCont() {
                return ReplyCont;
            }

            public void setReplyCont(String ReplyCont) {
                this.ReplyCont = ReplyCont;
            }

            public int getComType() {
                return ComType;
            }

            public void setComType(int ComType) {
                this.ComType = ComType;
            }

            public int getKindID() {
                return KindID;
            }

            public void setKindID(int KindID) {
                this.KindID = KindID;
            }

            /**
             * Unlike the other two blocks, its nested rep prints its fields, because RepBean
             * overrides toString.
             */
            @Override
            public String toString() {
                return "ConTwoBean{" +
                        "ComID=" + ComID +
                        ", ReplyCont='" + ReplyCont + '\'' +
                        ", ComType=" + ComType +
                        ", KindID=" + KindID +
                        ", rep=" + rep +
                        '}';
            }

            /**
             * Payload for ConTwoBean, the only one with a video name and with both a single image
             * string and an image list.
             */
            public static class RepBean  implements Serializable{

                private String Content;
                private String VideoName;
                private int PraiseNums;
                private int ComNums;
                /**
                 * ImgUrl holds one string and ImgUrl1 holds a list; the two are set separately and
                 * nothing keeps them in step.
                 */
                private String ImgUrl;
                private List<String> ImgUrl1;

                public String getVideoName() {
                    return VideoName;
                }

                public void setVideoName(String videoName) {
                    VideoName = videoName;
                }

                public String getImgUrl() {
                    return ImgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    ImgUrl = imgUrl;
                }

                public String getContent() {
                    return Content;
                }

                public void setContent(String Content) {
                    this.Content = Content;
                }

                public int getPraiseNums() {
                    return PraiseNums;
                }

                public void setPraiseNums(int PraiseNums) {
                    this.PraiseNums = PraiseNums;
                }

                public int getComNums() {
                    return ComNums;
                }

                public void setComNums(int ComNums) {
                    this.ComNums = ComNums;
                }


                public List<String> getImgUrl1() {
                    return ImgUrl1;
                }

                public void setImgUrl1(List<String> imgUrl1) {
                    ImgUrl1 = imgUrl1;
                }

                @Override
                public String toString() {
                    return "RepBean{" +
                            "Content='" + Content + '\'' +
                            ", VideoName='" + VideoName + '\'' +
                            ", PraiseNums=" + PraiseNums +
                            ", ComNums=" + ComNums +
                            ", ImgUrl='" + ImgUrl + '\'' +
                            ", ImgUrl1=" + ImgUrl1 +
                            '}';
                }
            }
        }

        /**
         * Third content block: a praise type, a second user id and a nested PraBean payload.
         */
        public static class ConThreeBean  implements Serializable {

            private int PraiseType;
            private int LoserID;
            private PraBean pra;

            public int getPraiseType() {
                return PraiseType;
            }

            public void setPraiseType(int PraiseType) {
                this.PraiseType = PraiseType;
            }

            public int getLoserID() {
                return LoserID;
            }

            public void setLoserID(int LoserID) {
                this.LoserID = LoserID;
            }

            public PraBean getPra() {
                return pra;
            }

            public void setPra(PraBean pra) {
                this.pra = pra;
            }

            /**
             * pra is printed with PraBean's inherited toString, so only its class name and hash
             * appear, not its content or counters.
             */
            @Override
            public String toString() {
                return "ConThreeBean{" +
                        "PraiseType=" + PraiseType +
                        ", LoserID=" + LoserID +
                        ", pra=" + pra +
                        '}';
            }

            /**
             * Same field shape as ResBean but a separate type, so values cannot be passed between
             * the two without copying field by field.
             */
            public static class PraBean  implements Serializable{

                private String Content;
                private int PraiseNums;
                private int ComNums;
                private List<String> ImgUrl;

                public String getContent() {
                    return Content;
                }

                public void setContent(String Content) {
                    this.Content = Content;
                }

                public int getPraiseNums() {
                    return PraiseNums;
                }

                public void setPraiseNums(int PraiseNums) {
                    this.PraiseNums = PraiseNums;
                }

                public int getComNums() {
                    return ComNums;
                }

                public void setComNums(int ComNums) {
                    this.ComNums = ComNums;
                }

                public List<String> getImgUrl() {
                    return ImgUrl;
                }

                public void setImgUrl(List<String> ImgUrl) {
                    this.ImgUrl = ImgUrl;
                }
            }
        }
    }
}
