/*
 * Backs a search history list in which each row is a plain TextView built in code, with 12 dp
 * padding and 14 sp text showing getHistory(). setDatas replaces the whole list, and addData
 * inserts at index 0; both notify the list to redraw. getmData hands out the same list object the
 * adapter uses.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.bean.SearchHistoryBean;
import com.fenrevan.yuanyangjinlou.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表，最新的在最前
 */
public class SearchAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchHistoryBean> mData;

    public SearchAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<SearchHistoryBean> data) {
        // Keeps the caller's list by reference, so a later addData inserts into that same list.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(SearchHistoryBean bean) {
        // Creates the list on demand when addData is called before setDatas.
        if (mData == null) mData = new ArrayList<>();
        // Duplicates are not checked, so the same search twice appears twice, newest on top.
        mData.add(0, bean);
        notifyDataSetChanged();
    }

    public List<SearchHistoryBean> getmData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SearchHistoryBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            // The dp-to-pixel conversion runs only when a new row is created; recycled rows keep
            // their padding and text size.
            int padding = DisplayUtil.dipToPix(mContext, 12);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        tv.setText(getItem(position).getHistory());
        return tv;
    }
}
