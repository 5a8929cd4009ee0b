/*
 * Orders score detail items by date with the later value first, by comparing o2 to o1. When either
 * date is null, the pair counts as equal.
 */
package com.fenrevan.yuanyangjinlou.utils;

import com.fenrevan.yuanyangjinlou.bean.ScoreDetailBean;

import java.util.Comparator;

public class YMComparator implements Comparator<ScoreDetailBean.DataBean> {

    @Override
    public int compare(ScoreDetailBean.DataBean o1, ScoreDetailBean.DataBean o2) {
        if (o2.getDate() == null || o1.getDate() == null) {
            return 0;
        }
        return o2.getDate().compareTo(o1.getDate());
    }
}
