/*
 * Listener for an ExpandableListView that returns true for every group click, so tapping a group
 * header never changes its expanded state.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 话题详情分组点击监听
 */

public class HuatiXqOnGroupClickListener implements ExpandableListView.OnGroupClickListener {
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        //返回true表示消费点击事件,子条目不会展开或收起
        return true;
    }
}
