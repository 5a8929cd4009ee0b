/*
 * Two-tab screen of recent courses: a video grid and an image-and-text grid, switched through an
 * indicator-linked ViewPager. Each tab page is a GridView whose adapter reads a list field on the
 * activity. getNetCourseList fills those fields: it runs for videos in onCreate and again for the
 * tab index plus one on every tab change. Each successful response replaces the list and notifies
 * the adapter if that adapter already exists. Tapping a video goes through scoreDuc, which asks
 * the server about point deduction, then openVideo, which opens the detail screen directly or
 * after a confirmation dialog. Tapping an image-text item opens its detail screen at once.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.MoreImgTextBean;
import com.fenrevan.yuanyangjinlou.bean.MoreVideoBean;
import com.fenrevan.yuanyangjinlou.bean.VideoDetailBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.TimeUtilsz;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 最新课程：视频课程与图文资料
 */
public class ZuiXinKeChengActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private ViewPager mViewpager;
    private FixedIndicatorView mIndicator;
    private IndicatorViewPager mIndicatorViewPager;
    private ScrollBar scrollBar;
    /**
     * Created when the pager builds page 0 and replaced whenever that page is rebuilt; it can
     * still be null when the first list response arrives.
     */
    private VideoAdapter mVideoAdapter;
    private ImgTextAdapter mImgTextAdapter;
    /**
     * Replaced as a whole, never appended, by each successful video response; the adapter reads
     * this field directly, so reassigning it and calling notifyDataSetChanged refreshes the grid.
     */
    List<MoreVideoBean.DataBean> mVideoList = new ArrayList<>();
    List<MoreImgTextBean.DataBean> mImgTextList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuixinkecheng);
        initView();
        initData();
        initEvent();
        // Initial load for page 0, the video tab; later loads come from the tab-change listener.
        getNetCourseList(1);
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIndicator = (FixedIndicatorView) findViewById(R.id.indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // The IndicatorViewPager links the tab strip to the pager, and mIndicatorAdapter supplies
        // the views for both.
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewpager);
        mIndicatorViewPager.setAdapter(mIndicatorAdapter);
        scrollBar = new ColorBar(this, getResources().getColor(R.color.secondaryRedColor2), 3);
        mIndicatorViewPager.setIndicatorScrollBar(scrollBar);
    }

    private void initData() {

    }

    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Turns the page index into the list type: page 0 gives type 1 (videos) and page 1
                // gives type 2 (image-text). Every switch fetches the list again.
                getNetCourseList(currentItem+1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    private IndicatorViewPager.IndicatorViewPagerAdapter mIndicatorAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            // Fixed at two, matching the two cases handled by getViewForTab and getViewForPage.
            return 2;
        }

        @Override
        public View getViewForTab(int i, View contentView, ViewGroup viewGroup) {
            if (contentView == null) {
                contentView = View.inflate(ZuiXinKeChengActivity.this, R.layout.item_collect_tab, null);
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }
            if (i == 0) {
                // This cast requires the root of item_collect_tab to be a TextView.
                TextView textView = (TextView) contentView;
                textView.setText("视频课程");
            } else if (i == 1) {
                TextView textView = (TextView) contentView;
                textView.setText("图文资料");
            }
            return contentView;
        }

        @Override
        public View getViewForPage(int i, View contentView, ViewGroup viewGroup) {
            // The recycled contentView is not reused; both helpers inflate a fresh grid and
            // overwrite the matching adapter field.
            switch (i) {
                case 0:
                    contentView = getVideoView(contentView);
                    break;
                case 1:
                    contentView = getImgTextView(contentView);
                    break;
            }
            return contentView;
        }

        private View getImgTextView(View view) {
            view = View.inflate(ZuiXinKeChengActivity.this, R.layout.mygrideview, null);
            GridView mGdShipin = (GridView) view.findViewById(R.id.gd_shipin);
            mGdShipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list the ImgTextAdapter counts, so the tapped
                    // cell and its data line up.
                    MoreImgTextBean.DataBean dataBean = mImgTextList.get(position);
                    Intent intent = new Intent(mContext, TuWenZhiLiaoXQActivity.class);
                    // The item's ID goes to the detail screen under the key "url".
                    intent.putExtra("url", dataBean.ID);
                    startActivity(intent);
                }
            });
            // Storing the adapter in the field lets a later getNetCourseList response refresh this
            // grid.
            mImgTextAdapter = new ImgTextAdapter();
            mGdShipin.setAdapter(mImgTextAdapter);
            return view;
        }

        private View getVideoView(View view) {
            view = View.inflate(ZuiXinKeChengActivity.this, R.layout.mygrideview, null);
            GridView mGdShipin = (GridView) view.findViewById(R.id.gd_shipin);
            mVideoAdapter = new VideoAdapter();
            mGdShipin.setAdapter(mVideoAdapter);
            // Nothing opens here directly: scoreDuc decides, from the server's answer, whether and
            // how openVideo is reached.
            mGdShipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 检索积分是否够
                    scoreDuc(mVideoList.get(position).ID,mVideoList.get(position).NeedScore);
                }
            });

            return view;
        }
    };

    /**
     * 查询观看视频的积分扣除情况
     */
    private void scoreDuc(final int ID,final int needScore) {
        limitLogin();
        RequestParams mParams = new RequestParams();
        mParams.addFormDataPart("UserID",MyApplication.UserBean.ID);
        mParams.addFormDataPart("ID",ID);
        mParams.addFormDataPart("type",1);//1为视频
        Log.d("yD","video list scoreDuc:" + mParams.toString());
        // ret_code 0 leads to openVideo with the listed needScore, for example 20, so a
        // confirmation dialog asks about 20 points. 1 or 2 opens with score 0, meaning no dialog
        // and no score extra. 3 shows a not-enough-points toast, and any other code does nothing.
        HttpRequest.get("http://app.training.example/api/Study/scoreDuc", mParams, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.d("yD","onResponse:"+response);
                if (response != null) {
                    VideoDetailBean bean = GsonUtils.get(response, VideoDetailBean.class);
                    if (bean != null) {
                        Log.d("yD", "success------->" + bean.ret_code);
                        if (bean.ret_code == 0) {
                            openVideo(ID,needScore);
                        }else if (bean.ret_code == 1 || bean.ret_code == 2){
                            // 无需扣分，直接观看
                            openVideo(ID,0);
                        }else if (bean.ret_code == 3){
                            // 积分不够
                            Toast.makeText(ZuiXinKeChengActivity.this,"积分不够",Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(ZuiXinKeChengActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
            Toast.makeText(ZuiXinKeChengActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With score 0 the detail screen opens at once with only the id. Otherwise a dialog shows the
     * score; its negative-button slot carries the confirm label and starts the detail screen with
     * both id and score, while the positive slot carries cancel and only dismisses.
     */
    public void openVideo(final int id,final int score) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (score == 0) { // 无需扣除积分，直接进入详情
            Intent intent = new Intent(mContext, ShiPinXiangQingActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }else {
            builder.setMessage("观看该视频需要扣除" + score +"积分,你确定观看吗?");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mContext, ShiPinXiangQingActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("score",score);
                    startActivity(intent);
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }
    /**
     * Page number sent as p in both list requests, together with num 10 items per page.
     */
    int p = 1;
    public void getNetCourseList(int type) {
        // Type 1 requests videos and type 2 requests image-text items; any other value sends no
        // request.
        switch (type) {
            case 1: // 视频列表
                limitLogin();
                RequestParams mParams = new RequestParams();
                mParams.addFormDataPart("type", "1");
                mParams.addFormDataPart("num", 10);
                mParams.addFormDataPart("p", p);
                mParams.addFormDataPart("UserID", MyApplication.UserBean.ID);
                HttpRequest.get("http://app.training.example/api/Study/more", mParams, new BaseHttpRequestCallback() {
                    @Override
                    public void onResponse(String response, Headers headers) {
                        Log.d("yD","onResponse video---->"+response);
                        if (response != null) {
                            MoreVideoBean mMoreVideoBean = GsonUtils.get(response, MoreVideoBean.class);
                            if (mMoreVideoBean != null) {
                                if (mMoreVideoBean.ret_code == 0) {
                                    // If the video page has not been built yet, the list is kept
                                    // here and shown once the adapter is created, because getCount
                                    // reads this field.
                                    mVideoList = mMoreVideoBean.data;
                                    if (mVideoAdapter != null) mVideoAdapter.notifyDataSetChanged();
                                } else {
                                    // A non-zero ret_code shows the server's own message text.
                                    Toast.makeText(mContext, mMoreVideoBean.message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 2: // 图文列表
                limitLogin();
                RequestParams mImgTextParams = new RequestParams();
                mImgTextParams.addFormDataPart("type", "2");
                mImgTextParams.addFormDataPart("num", 10);
                mImgTextParams.addFormDataPart("p", p);
                mImgTextParams.addFormDataPart("UserID", MyApplication.UserBean.ID);

                HttpRequest.get("http://app.training.example/api/Study/more", mImgTextParams, new BaseHttpRequestCallback() {
                    @Override
                    public void onResponse(String response, Headers headers) {
                        if (response != null) {
                            MoreImgTextBean mMoreImgTextBean = GsonUtils.get(response, MoreImgTextBean.class);
                            if (mMoreImgTextBean != null) {
								if (mMoreImgTextBean.ret_code == 0) {
                                    mImgTextList = mMoreImgTextBean.data;
                                    Log.d("yD", "onResponse img---->" + mImgTextList);
                                    if (mImgTextAdapter != null) mImgTextAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mContext, mMoreImgTextBean.message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero items, for example when a successful response carries no
            // data.
            return mVideoList != null && mVideoList.size() > 0 ? mVideoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mVideoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating against the parent with attach set to false gives the cell the grid's
                // layout params. Recycled cells still have every field rebound below.
                convertView = LayoutInflater.from(ZuiXinKeChengActivity.this).
                        inflate(R.layout.my_item_zuixinkecheng, parent, false);
            }
            MoreVideoBean.DataBean dataBean = mVideoList.get(position);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
            ImageView ivPlay = (ImageView) convertView.findViewById(R.id.iv_bofang);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
            TextView tv_leixing = (TextView) convertView.findViewById(R.id.tv_leixing);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_guankan = (TextView) convertView.findViewById(R.id.tv_guankan);

            // ImgUrl is appended to the server host, so it is used as a path on that host.
            Glide.with(getBaseContext()).load("http://app.training.example" + dataBean.ImgUrl).into(iv);
            tv_name.setText(dataBean.VideoName);

            // A NeedScore of 0 is shown as free instead of as a number.
            if (dataBean.NeedScore == 0){
                tv_jifen.setText("所需积分: 免费");
            }else {
                tv_jifen.setText("所需积分: "+dataBean.NeedScore);
            }
            tv_leixing.setText("类型: " + dataBean.ItemName);
            // Duration is converted to a Long and formatted by TimeUtilsz.formatTime1.
            tv_time.setText("时间: " + TimeUtilsz.formatTime1(Long.valueOf(dataBean.Duration)));
            tv_guankan.setText(dataBean.ViewNums+"");
            return convertView;
        }
    }

    private class ImgTextAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImgTextList != null && mImgTextList.size() > 0 ? mImgTextList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mImgTextList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the video cell layout; the points, time and views slots carry different
                // content below.
                convertView = View.inflate(ZuiXinKeChengActivity.this, R.layout.my_item_zuixinkecheng, null);
            }
            MoreImgTextBean.DataBean dataBean = mImgTextList.get(position);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
            ImageView iv_bofang = (ImageView) convertView.findViewById(R.id.iv_bofang); // 视频播放图标，图文不显示
            iv_bofang.setVisibility(View.GONE);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
            TextView tv_leixing = (TextView) convertView.findViewById(R.id.tv_leixing);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_guankan = (TextView) convertView.findViewById(R.id.tv_guankan);

            Glide.with(getBaseContext()).load("http://app.training.example" + dataBean.ImgUrl).into(iv);
            tv_name.setText(dataBean.ImgTextName);

            // Keeps only the text before the first space, so "A B" shows "A"; a value with no
            // space is shown whole.
            if (dataBean.CreateTime != null && !TextUtils.isEmpty(dataBean.CreateTime)) {
                String[] split = dataBean.CreateTime.split(" ");
                tv_jifen.setText("更新时间: " + split[0]);
            } else {
                tv_jifen.setText("更新时间: " + "更新中。。。");
            }
            tv_leixing.setText("类型: " + dataBean.ItemName);

            // The time slot shows the view count: 0 gives a nobody-has-viewed text, and 12 gives
            // "12人看过".
            if (dataBean.ViewNums == 0){
                tv_time.setText("暂无人看过");
            }else {
                tv_time.setText(dataBean.ViewNums+"人看过");
            }
            // INVISIBLE rather than GONE, so the cell keeps the same layout as a video cell.
            tv_guankan.setVisibility(View.INVISIBLE);
            return convertView;
        }
    }
}
