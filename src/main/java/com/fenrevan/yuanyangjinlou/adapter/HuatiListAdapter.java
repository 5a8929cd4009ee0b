/*
 * Shows a feed of topic posts, each row with the author's avatar, name, role and grade badge, a
 * like box, the text, counts and an image grid. Tapping the text or the row opens the detail
 * screen, and tapping an image opens the image viewer. Both paths first store the item in the
 * static UiUtils.sHuaTiInfo. The like box hands the item to its own zan method together with this
 * adapter. Click listeners are rebuilt on every bind, so a recycled row always acts on the item it
 * currently shows.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.DongTaiXiangQing;
import com.fenrevan.yuanyangjinlou.activity.TuPianXianshiActivity;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;
import com.fenrevan.yuanyangjinlou.view.CircleImageView;
import com.fenrevan.yuanyangjinlou.view.ClassView;
import com.fenrevan.yuanyangjinlou.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class HuatiListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HuaTiBean.DataBean> mDataList;
    private CircleImgAdapter circleImgAdapter;

    public HuatiListAdapter(Context context) {
        mContext = context;
    }

    public HuatiListAdapter(Context context, List<HuaTiBean.DataBean> list) {
        mContext = context;
        mDataList = list;
    }

    public void setData(List<HuaTiBean.DataBean> data) {
        // Keeps the given list itself, not a copy, and null empties the view.
        mDataList = data;
        notifyDataSetChanged();
    }

    public void addData(List<HuaTiBean.DataBean> data) {
        // Null input is ignored. Without a list a new one is created; otherwise items are appended
        // to the list given to setData or the constructor.
        if (data == null) return;
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public HuaTiBean.DataBean getItem(int position) {
        // Needs a list and a position below getCount.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.quanzi_fragment_listview_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        HuaTiBean.DataBean item = getItem(position);

        vh.mName.setText(item.getUserName());
        vh.mClazz.setText(item.getUserTypeClazz());
        vh.mClazz.setClass(item.getGrade());
        vh.mBoxZan.setChecked(item.isLous());
        // The listener is built with the item, which it exposes as t, and calls zan on it with
        // this adapter and a null second argument.
        TOnClickListener<HuaTiBean.DataBean> zanClick = new TOnClickListener<HuaTiBean.DataBean>(item) {
            @Override
            public void onClick(View v) {
                t.zan(HuatiListAdapter.this, null);
            }
        };
        vh.mBoxZan.setOnClickListener(zanClick);
        vh.mTvContent.setText(item.getContent());

        OnContentClick xqOnClick = new OnContentClick(item);
        OnImageClick imageOnClick = new OnImageClick(item);
        vh.mTvContent.setOnClickListener(xqOnClick);
        vh.rootView.setOnClickListener(xqOnClick);

        UiUtils.glide(mContext, item.getUserImg(), vh.mHead);
        ArrayList<HuaTiBean.ImgUrlBean> imgUrl = item.getImgUrl();
        // A new CircleImgAdapter is made for each bind, so the field only keeps the one for the
        // row bound last.
        circleImgAdapter = new CircleImgAdapter(imgUrl, mContext);
        vh.gridView.setAdapter(circleImgAdapter);
        // The grid's click passes the tapped image index, which becomes the viewer's position
        // extra.
        vh.gridView.setOnItemClickListener(imageOnClick);
        // The counts are turned into strings because setText with an int would treat it as a
        // resource id.
        vh.mBoxZan.setText(item.getPraiseNums() + "");
        vh.mLookNum.setText(item.getViewNums() + "");
        vh.mComment.setText(item.getComNums() + "");
        vh.mTime.setText(item.getCreateTime());

        return convertView;
    }

    public class OnImageClick implements AdapterView.OnItemClickListener {

        private HuaTiBean.DataBean mBean;

        public OnImageClick(HuaTiBean.DataBean item) {
            mBean = item;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The viewer gets the full image list and the tapped index as extras, while the whole
            // item goes through the static field.
            UiUtils.sHuaTiInfo = mBean;
            Intent intent1 = new Intent(mContext, TuPianXianshiActivity.class);
            intent1.putExtra("list", mBean.getImgUrl());
            intent1.putExtra("position", position);
            mContext.startActivity(intent1);
        }
    }

    public class OnContentClick implements View.OnClickListener {

        private HuaTiBean.DataBean mBean;

        public OnContentClick(HuaTiBean.DataBean item) {
            mBean = item;
        }

        @Override
        public void onClick(View v) {
            // No extras are added; the item reaches the detail screen only through the static
            // field set just before the start.
            UiUtils.sHuaTiInfo = mBean;
            Intent intent = new Intent(mContext, DongTaiXiangQing.class);
            mContext.startActivity(intent);
        }
    }

    public static class ViewHolder {
        public View rootView;
        public CircleImageView mHead;
        public TextView mName;
        public ClassView mClazz;
        public CheckBox mBoxZan;
        public TextView mComment;
        public TextView mTvContent;
        public TextView mTime;
        public TextView mLookNum;
        public MyGridView gridView;

        /**
         * Looks up every view once; the ids must match quanzi_fragment_listview_item.
         */
        public ViewHolder(final View convertView) {
            rootView = convertView;
            mHead = (CircleImageView) convertView.findViewById(R.id.item_expandablelistview_group_img_touXiang);
            mName = (TextView) convertView.findViewById(R.id.item_expandablelistview_group_tv_mingZi);
            mClazz = (ClassView) convertView.findViewById(R.id.clazz);
            mTime = (TextView) convertView.findViewById(R.id.item_expandablelistview_group_tv_shiJian);
            mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            mLookNum = (TextView) convertView.findViewById(R.id.look_num);
            gridView = (MyGridView) convertView.findViewById(R.id.gv);
            mComment = (TextView) convertView.findViewById(R.id.comment);
            mBoxZan = (CheckBox) convertView.findViewById(R.id.box_zan);
        }
    }
}
