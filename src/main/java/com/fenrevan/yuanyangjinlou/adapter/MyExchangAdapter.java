/*
 * Lists the user's exchange records, one row per exchanged item. Data arrives through the
 * two-argument constructor or setDatas, and addDatas appends further pages. Each call to either
 * setter or to addDatas triggers notifyDataSetChanged. getView recycles rows through a holder
 * stored under a keyed tag. It then fills in the exchange time, the goods name, the status, the
 * current and struck-through original score, and the goods image.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.MyExchangeBean;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;

import java.util.List;

/**
 * 我的兑换
 */
public class MyExchangAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Stays null until setDatas or the two-argument constructor supplies a list; getCount reports
     * 0 while it is null.
     */
    private List<MyExchangeBean.DataBean> mDatas;

    /**
     * Replaces the held list reference outright rather than copying it, so later appends go into
     * the caller's list object.
     */
    public void setDatas(List<MyExchangeBean.DataBean> datas) {
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the list already held, so setDatas or the two-argument constructor must have
     * supplied one before this is called.
     */
    public void addDatas(List<MyExchangeBean.DataBean> datas) {
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    public MyExchangAdapter(Context context) {
        this.mContext = context;
    }

    public MyExchangAdapter(Context context, List<MyExchangeBean.DataBean> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyExchangeBean.DataBean dataBean = mDatas.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_my_exchange, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored under the key R.string.app_name, and the read below must use
            // the same key or it gets null back.
            convertView.setTag(R.string.app_name, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.string.app_name);
        }
        // The raw CreateTime value is appended after a fixed "兑换时间:" prefix with no formatting.
        viewHolder.mTime.setText("兑换时间:" + dataBean.CreateTime);
        // A null or empty goods name is shown as blank text.
        viewHolder.mTvItemTitle.setText(TextUtils.isEmpty(dataBean.GoodsName) ? "" : dataBean.GoodsName);
        viewHolder.mTvState.setText(dataBean.getStatus());
        viewHolder.mTvPrice.setText(dataBean.Score);
        viewHolder.mTvOldMoney.setText(dataBean.PrimaryScore);
        // Strike-through is applied to the original score on every bind, so recycled rows always
        // show it crossed out beside the current score.
        viewHolder.mTvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //图片
        UiUtils.glide(mContext, dataBean.GoodsImg, viewHolder.mIvBigImage);
        return convertView;
    }

    static class ViewHolder {
        ImageView mIvBigImage;
        TextView mTvItemTitle;
        TextView mTvState;
        ImageView mIconMoney;
        TextView mTvOldMoney;
        TextView mTvPrice;
        TextView mTime;

        ViewHolder(View view) {
            mIvBigImage = (ImageView) view.findViewById(R.id.iv_big_image);
            mTvItemTitle = (TextView) view.findViewById(R.id.tv_item_title);
            mTvState = (TextView) view.findViewById(R.id.tv_state);
            mIconMoney = (ImageView) view.findViewById(R.id.icon_money);
            mTvOldMoney = (TextView) view.findViewById(R.id.tv_old_money);
            mTvPrice = (TextView) view.findViewById(R.id.tv_price);
            mTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
