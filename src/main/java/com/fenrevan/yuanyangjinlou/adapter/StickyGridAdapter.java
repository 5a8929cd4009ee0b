/*
 * Feeds a RecyclerView with one header row followed by one grid item per study record. Position 0
 * is the header, which shows image, video and total study time from the summary object; every
 * later position maps to list index position minus one. Each item shows a view count, progress
 * text, a name and a thumbnail depending on the record's type. A click opens the video or
 * image-text detail screen with the record's ID. Both the summary and the list given to the
 * constructor are read at bind time.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.ShiPinXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.TuWenZhiLiaoXQActivity;
import com.fenrevan.yuanyangjinlou.bean.StudioRecordBean;
import com.fenrevan.yuanyangjinlou.utils.TimeUtilsz;

import java.util.List;

/**
 * Uses the untyped Adapter so that two holder classes can share one adapter.
 */
public class StickyGridAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private StudioRecordBean.DataBean data;
    private List<StudioRecordBean.DataBean.ListBean> list;
    /**
     * Holds the three time fields of the header row at position 0.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView zongShiJianTv;
        public TextView spXueXiTv;
        public TextView twXueXiTv;

        public HeadViewHolder(View itemView) {
            super(itemView);
            zongShiJianTv =  itemView.findViewById(R.id.activity_studyrecord_tv_zongShiJian);
            spXueXiTv =  itemView.findViewById(R.id.activity_studyrecord_tv_spXueXi);
            twXueXiTv =  itemView.findViewById(R.id.activity_studyrecord_tv_twXueXi);
        }
    }
    /**
     * Holds the views of one grid item; mItemLayout is the clickable area.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView guanKanZhi;
        public TextView ciShu;
        public ImageView sp;
        public ImageView icon;
        public LinearLayout mItemLayout;
        public ViewHolder( View itemView){
            super(itemView);
            name =  itemView.findViewById(R.id.study_record_gridview_item_tv_spMingZi);
            guanKanZhi =   itemView.findViewById(R.id.study_record_gridview_item_tv_guanKanZhi);
            ciShu =  itemView.findViewById(R.id.study_record_gridview_item_tv_ciShu);
            sp =   itemView.findViewById(R.id.study_record_gridview_item_img_shiPin);
            icon =   itemView.findViewById(R.id.study_record_gridview_item_img_boFang);
            mItemLayout = itemView.findViewById(R.id.item_main);
        }
    }
    /**
     * Both references are kept as given; the list must be non-null because getItemCount reads its
     * size.
     */
    public StickyGridAdapter( Context context,  StudioRecordBean.DataBean data,  List<StudioRecordBean.DataBean.ListBean> list) {
        this.data = data;
        this.list = list;
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder ;
        // viewType 0 gets the header layout, and any other value (getItemViewType returns 2) gets
        // the grid item layout.
        if (viewType == 0){
            View convertView = View.inflate(mContext, R.layout.study_record_top, null);
            holder = new HeadViewHolder(convertView);
        }else{
            View convertView = View.inflate(mContext, R.layout.study_record_gridview_item, null);
             holder = new ViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, matching the holder that
        // onCreateViewHolder made for that type.
        if (getItemViewType(position)==0){
            HeadViewHolder v = (HeadViewHolder)holder;
            setHeadData(v.zongShiJianTv,v.spXueXiTv,v.twXueXiTv);
        }else{
            // The header takes position 0, so position 1 reads list index 0 and the last position
            // reads the last record.
            int mPosition = position-1;

            Log.e("evil", "position="+position);
            final StudioRecordBean.DataBean.ListBean listBean = list.get(mPosition);
            ViewHolder mViewHolder = (ViewHolder) holder;
            Log.e("evil", "Video="+listBean.getVideo_imgurl());
            // The count uses type 2 for images, while the name and thumbnail branch below uses
            // type 1 for video. So a type other than 1 or 2 shows the video count with the
            // image-text name and thumbnail.
            if (listBean.getType()==2){
                mViewHolder.ciShu.setText("已浏览次数:" + listBean.getImg_viewnum());
            }else{
                mViewHolder.ciShu.setText("已浏览次数:" + listBean.getVideo_viewnum());
            }
            // The progress value is shown exactly as the record holds it.
            mViewHolder.guanKanZhi.setText("已观看至" + listBean.getDeadTime());
            if (listBean.getType()==1){
                mViewHolder.name.setText(TextUtils.isEmpty(listBean.getVideoName())?"":listBean.getVideoName());
                mViewHolder.icon.setVisibility(View.VISIBLE);
                // The thumbnail URL is a fixed host prefix followed by the record's relative path,
                // and the video drawable is shown if the load fails.
                Glide.with(mContext).load("http://app.studyshop.example"+listBean.getVideo_imgurl()).error(R.drawable.video).into(mViewHolder.sp);
                // The listener is set again on every bind so a reused layout opens the current
                // record; listBean is final so the listener can capture it.
                mViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShiPinXiangQingActivity.class);
                        intent.putExtra("id",listBean.getID());
                        mContext.startActivity(intent);

                    }
                });
            }else{
                mViewHolder.name.setText(TextUtils.isEmpty(listBean.getImgTextName())?"":listBean.getImgTextName());
                // INVISIBLE keeps the play icon's space, so image-text items line up with video
                // items.
                mViewHolder.icon.setVisibility(View.INVISIBLE);
                Glide.with(mContext).load("http://app.studyshop.example"+listBean.getImg_imgurl()).error(R.drawable.video).into(mViewHolder.sp);
                mViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TuWenZhiLiaoXQActivity.class);
                        // The image-text screen gets the record's ID under the key "url", not
                        // "id".
                        intent.putExtra("url",listBean.getID());
                        mContext.startActivity(intent);

                    }
                });
            }
        }
    }


    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so an empty list still shows the header alone.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type, and every other position shares type 2.
        return position==0?0:2;
    }

    /**
     * Reads the three durations from the summary and passes each, with its text view and fixed
     * float and int arguments, to TimeUtilsz.formatTimeToView; the total uses a larger float
     * argument than the other two.
     */
    private void setHeadData(TextView zongShiJianTv, TextView spXueXiTv, TextView twXueXiTv) {
        long imageTime = data.getImg_time();
        long videoTime = data.getVideo_time();
        long total_time = data.getTotal_time();
        TimeUtilsz.formatTimeToView(imageTime,twXueXiTv, 40.0f,1);
        TimeUtilsz.formatTimeToView(videoTime,spXueXiTv, 40.0f,0);
        TimeUtilsz.formatTimeToView(total_time,zongShiJianTv,55.0f,3);

    }
}
