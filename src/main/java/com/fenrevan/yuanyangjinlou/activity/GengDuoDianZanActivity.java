/*
 * Shows a list of users carried in by the starting Intent as a parcelable list under the key
 * "list". onCreate reads that list first, then attaches an adapter that reads the field on every
 * call. The back image just finishes the activity. Each row is filled from one MorePraiseBean: the
 * name, the user type text and grade on a ClassView, and the avatar loaded through UiUtils.glide.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.HuaTiXQBean;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;
import com.fenrevan.yuanyangjinlou.view.CircleImageView;
import com.fenrevan.yuanyangjinlou.view.ClassView;

import java.util.ArrayList;

public class GengDuoDianZanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanHui;
    private ListView list;
    private ArrayList<HuaTiXQBean.MorePraiseBean> mDataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gengdou_danzan);
        // initData must run before initView, because the adapter is attached in initView and
        // nothing later calls notifyDataSetChanged; a list assigned after that would never be
        // shown.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        // This is null when the extra is absent; getCount treats null as an empty list, so the
        // screen then shows no rows.
        mDataList = intent.getParcelableArrayListExtra("list");
    }

    private void initView() {
        fanHui = (ImageView) findViewById(R.id.activity_gengdou_danzan_img_fanhui);
        list = (ListView) findViewById(R.id.activity_gengdou_danzan_lv_dianZan);
        MyAdapter mAdapter = new MyAdapter();
        list.setAdapter(mAdapter);
    }

    private void initEvent() {
        fanHui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        public HuaTiXQBean.MorePraiseBean getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable ids, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A null view means no recycled row is available, so the row layout is inflated and
            // its child views are cached in a ViewHolder stored as the tag. Recycled rows reuse
            // that holder, and every field is overwritten below.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.gengduo_dianzan_listview_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            HuaTiXQBean.MorePraiseBean item = getItem(i);
            holder.mUsername.setText(item.getUserName());
            // The same ClassView gets its text from getUserTypeClazz and then the grade through
            // setClass.
            holder.mGrade.setText(item.getUserTypeClazz());
            holder.mGrade.setClass(item.getGrade());
            UiUtils.glide(mContext, item.getUserImg(), holder.mHead);
            return view;
        }
    }

    /**
     * Looks up the three row views once for each inflated row, so rebinding a recycled row does
     * not repeat findViewById.
     */
    public static class ViewHolder {
        public View rootView;
        public CircleImageView mHead;
        public TextView mUsername;
        public ClassView mGrade;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mHead = (CircleImageView) rootView.findViewById(R.id.gengdou_dianzan_listview_item_img_touXiang);
            this.mUsername = (TextView) rootView.findViewById(R.id.gengdou_dianzan_listview_item_tv_mingZi);
            this.mGrade = (ClassView) rootView.findViewById(R.id.gendou_dianzan_listview_item_tv_jiBie);
        }
    }

}
