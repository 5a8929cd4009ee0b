package com.fenrevan.yuanyangjinlou.utils;

import android.text.TextUtils;

import com.fenrevan.yuanyangjinlou.bean.StudioRecordBean;

import java.util.Comparator;

public class YMComparator3 implements Comparator<StudioRecordBean.DataBean.ListBean> {

    @Override
    public int compare(StudioRecordBean.DataBean.ListBean o1, StudioRecordBean.DataBean.ListBean o2) {
        // An empty createTime sorts after a set one, and two empty ones are equal. Otherwise string
        // order is used, which matches time order only when both values share one fixed-width format.
        if(TextUtils.isEmpty(o1.getCreateTime()) || TextUtils.isEmpty(o2.getCreateTime())){
            return Boolean.compare(TextUtils.isEmpty(o1.getCreateTime()), TextUtils.isEmpty(o2.getCreateTime()));
        }
        return o2.getCreateTime().compareTo(o1.getCreateTime());
    }
}
