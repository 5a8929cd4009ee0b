package com.fenrevan.yuanyangjinlou.utils;

import android.text.TextUtils;

import com.fenrevan.yuanyangjinlou.bean.StudioRecordBean;

import java.util.Comparator;

public class YMComparator3 implements Comparator<StudioRecordBean.DataBean.ListBean> {

    @Override
    public int compare(StudioRecordBean.DataBean.ListBean o1, StudioRecordBean.DataBean.ListBean o2) {
        // An empty createTime on o2 sorts o1 first. Otherwise string order is used, which matches
        // time order only when both values share one fixed-width format.
        if(TextUtils.isEmpty(o2.getCreateTime())){
            return -1;
        }
        int i = o2.getCreateTime().compareTo(o1.getCreateTime());
        return i;
    }
}
