/*
 * Lists new-store franchise entries, each shown as an image above the store's address. The list is
 * set by the two-argument constructor or setData, and addData appends later batches. Both methods
 * call notifyDataSetChanged. getView recycles rows through a holder kept under the key
 * R.string.app_name, loads the store image with Glide through UiUtils and sets the address text.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.NewStoreJoinBean;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;

import java.util.List;

/**
 * 新店加盟
 */
public class NewsStorJoinAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until data is supplied, and getCount reports 0 in that state.
     */
    private List<NewStoreJoinBean.DataBean> mDatas;

    public NewsStorJoinAdapter(Context context) {
        this.context = context;
    }

    public NewsStorJoinAdapter(Context context, List<NewStoreJoinBean.DataBean> data) {
        this.mDatas = data;
        this.context = context;
    }

    /**
     * Swaps in the given list by reference, and null is accepted.
     */
    public void setData(List<NewStoreJoinBean.DataBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }
    /**
     * A null batch is ignored. The first non-null batch becomes the held list itself, and later
     * ones are appended to it.
     */
    public void addData(List<NewStoreJoinBean.DataBean> datas){
      if (datas!=null){
          if (mDatas==null){
              mDatas = datas;
          }else{
              mDatas.addAll(datas);
          }
          notifyDataSetChanged();
      }
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size() ;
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
        NewStoreJoinBean.DataBean dataBean = mDatas.get(position);
        ViewHolder viewholder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_xindainjiameng, null);
            viewholder = new ViewHolder(convertView);
            // The tag key has to match the one used in getTag below, or the recycled holder comes
            // back null.
            convertView.setTag(R.string.app_name,viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag(R.string.app_name);
        }
        // Unlike the three-argument glide calls in the other adapters, this one also passes the
        // noimage drawable.
        UiUtils.glide(context,dataBean.getSteImg(),viewholder.mIv,R.drawable.noimage);
        // The address is what fills the name text view.
        viewholder.mTvName.setText(dataBean.getAddress());

        return convertView;
    }

    static class ViewHolder {
        ImageView mIv;
        TextView mTvName;

        ViewHolder(View view) {
            mIv = (ImageView) view.findViewById(R.id.iv);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
