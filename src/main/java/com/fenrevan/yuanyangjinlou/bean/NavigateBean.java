/*
 * Response holder whose data list reuses StudyBean.ImgBean entries; its public fields are printed
 * by toString.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class NavigateBean {

    public int ret_code;
    public String message;
    public List<StudyBean.ImgBean> data;

    @Override
    public String toString() {
        return "NavigateBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
