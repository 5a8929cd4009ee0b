/*
 * Holds a category answer as a status code plus two lists, image-text and video. Each item in a
 * list is a numeric ID with a display name. Only the int ret_code is public; nothing in this file
 * sets the private lists.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

/**
 * Answer of Study/cataList: the video and image-text categories of one level (Extent).
 */
public class StudyBean {

    /**
     * Status of the answer. It is a public field with no getter, so callers read it directly.
     */
    public int ret_code;
    private List<ImgBean> img;
    private List<VideoBean> video;

    public List<ImgBean> getImg() {
        return img;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public static class ImgBean {
        private int ID;
        private String ItemName;

        public int getID() {
            return ID;
        }

        public String getItemName() {
            return ItemName;
        }
    }

    public static class VideoBean {
        private int ID;
        private String ItemName;

        public int getID() {
            return ID;
        }

        public String getItemName() {
            return ItemName;
        }
    }
}
