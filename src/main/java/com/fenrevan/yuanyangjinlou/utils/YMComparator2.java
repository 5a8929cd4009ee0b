/*
 * Orders text record items by createTime with the larger value first. Both createTime values must
 * be non-null.
 */
package com.fenrevan.yuanyangjinlou.utils;

import com.fenrevan.yuanyangjinlou.bean.TextRecordBean;

import java.util.Comparator;

public class YMComparator2 implements Comparator<TextRecordBean.DataBean.ListBean> {

    @Override
    public int compare(TextRecordBean.DataBean.ListBean o1, TextRecordBean.DataBean.ListBean o2) {
        return o2.getCreateTime().compareTo(o1.getCreateTime());
    }
}
