/*
 * Feeds a grid with one ImageView per image of a topic. The views are built in code rather than
 * inflated, and a recycled view is reused when the grid passes one back. Each image URL is loaded
 * through UiUtils.glide.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;

import java.util.ArrayList;

/**
 * Square thumbnails of a topic's images for the grid in a topic row. A null list shows nothing.
 */
public class CircleImgAdapter extends BaseAdapter {

    /**
     * Stores the reference to the caller's list, so later changes to that list appear after the
     * next redraw.
     */
    private ArrayList<HuaTiBean.ImgUrlBean> mData;
    private Context mContext;

    public CircleImgAdapter(ArrayList<HuaTiBean.ImgUrlBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public HuaTiBean.ImgUrlBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast expects any recycled view to be one of the ImageViews this adapter created.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passing the width spec as the height spec makes each cell as tall as it is
                    // wide; a 240 px column gives a 240 × 240 cell.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            // Center crop fills the square and trims the longer side of non-square images.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        UiUtils.glide(mContext, mData.get(position).getImgUrl(), imageView);
        return imageView;
    }
}
