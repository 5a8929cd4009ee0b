/*
 * Lists the user's own topics, one row each. A row shows the creation time, the text content and,
 * when the topic has images, the first image plus an image count. Data comes from the two-argument
 * constructor, or from setData as a replacement and addDatas as an append. Both setters refresh
 * the list, and rows are recycled through a holder stored under the key R.string.app_name.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;

import java.util.List;

/**
 * 我的话题
 */

public class MySubjectAdapter extends BaseAdapter {
    private Context mContext;

    private List<HuaTiBean.DataBean> mDataBeans;

    public MySubjectAdapter(Context context) {
        this.mContext = context;
    }

    public MySubjectAdapter(Context mContext, List<HuaTiBean.DataBean> list) {
        this.mContext = mContext;
        this.mDataBeans = list;
    }

    /**
     * Accepts null, which makes getCount report 0.
     */
    public void setData(List<HuaTiBean.DataBean> dataBeans) {
        mDataBeans = dataBeans;
        notifyDataSetChanged();
    }

    /**
     * A null batch is ignored with no refresh. With nothing held yet, the batch list itself is
     * adopted; otherwise its items are appended to the held list.
     */
    public void addDatas(List<HuaTiBean.DataBean> dataBeans) {
        if (dataBeans != null) {
            if (mDataBeans == null) {
                mDataBeans = dataBeans;
            } else {
                mDataBeans.addAll(dataBeans);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDataBeans == null ? 0 : mDataBeans.size();
    }

    /**
     * Narrows the return type so callers get the topic bean without a cast.
     */
    @Override
    public HuaTiBean.DataBean getItem(int position) {
        return mDataBeans.get(position);
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HuaTiBean.DataBean dataBean = mDataBeans.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating without a parent means the layout's root params are not applied against
            // the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wodehuati_listview_item, null);
           viewHolder = new ViewHolder(convertView);
            convertView.setTag(R.string.app_name,viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.string.app_name);
        }

        //设置数据
        if (!TextUtils.isEmpty(dataBean.getCreateTime())) {
            viewHolder.shijian.setText(dataBean.getCreateTime());
        }

        // With images, only the first is loaded and the count covers the whole list, for example 3
        // images gives "共3张图片".
        if (dataBean.getImgUrl() != null && dataBean.getImgUrl().size() > 0) {
            viewHolder.layout.setVisibility(View.VISIBLE);
            UiUtils.glide(mContext,""+dataBean.getImgUrl().get(0).getImgUrl() ,viewHolder.tp);
            viewHolder.shuLiang.setText("共" + dataBean.getImgUrl().size() + "张图片");
        } else {
            // GONE hides the image frame and frees its space, so a recycled row never shows a
            // previous topic's thumbnail.
            viewHolder.layout.setVisibility(View.GONE);
        }
        viewHolder.zhuTi.setText(dataBean.getContent());

        return convertView;
    }

    static class ViewHolder  {
        public TextView shijian;
        public TextView zhuTi;
        public TextView shuLiang;
        public ImageView tp;
        public FrameLayout layout;
        ViewHolder(View convertView) {
            shijian = (TextView) convertView.findViewById(R.id.wodehuati_listview_ietm_tv_shiJian);
            zhuTi = (TextView) convertView.findViewById(R.id.wodehuati_listview_ietm_tv_zhuTi);
            shuLiang = (TextView) convertView.findViewById(R.id.wodehuati_listview_ietm_tv_tuPianShuLiang);
            tp = (ImageView) convertView.findViewById(R.id.wodehuati_listview_ietm_img_tuPian);
            layout = (FrameLayout) convertView.findViewById(R.id.wodehuati_listview_ietm_fl);
        }
    }
}
