/*
 * Wraps a result code, a message and a list of image-text entries, reusing IndexBean's ImgTextBean
 * type so both responses share one item shape.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.util.List;

public class ImgTextClassBean {
    public int ret_code;
    public String message;
    public List<IndexBean.DataBean.ImgTextBean> data;

    @Override
    public String toString() {
        return "ImgTextClassBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
