/*
 * Builds a ListView on the UiUtils context with no divider, a transparent cache-color hint and a
 * transparent selector. Rows therefore draw without separator lines and without a tinted press
 * highlight.
 */
package com.fenrevan.yuanyangjinlou.factory;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.fenrevan.yuanyangjinlou.utils.UiUtils;

/**
 * ListView创建工厂
 */

public class ListViewFactory {

    public static ListView createListView() {
        ListView listView = new ListView(UiUtils.getContext());
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        return listView;
    }
}
