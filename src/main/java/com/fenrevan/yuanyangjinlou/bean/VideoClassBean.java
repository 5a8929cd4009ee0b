/*
 * Pairs a list of IndexBean.DataBean.VideoBean items (data) with a list of StudyBean.ImgBean items
 * (con), under a status code and message. Unlike the test beans, it is not Serializable.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class VideoClassBean {

    public int ret_code;
    public String message;
    public List<IndexBean.DataBean.VideoBean> data;
    public List<StudyBean.ImgBean> con;


    @Override
    public String toString() {
        return "VideoClassBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", con=" + con +
                '}';
    }
}
