/*
 * Shows a grid of quiz levels fetched for the current user and lets the user start one. onCreate
 * binds the views, starts the request and sets the back handler. A successful response fills
 * mDatas, shows the level count and calls refreshAdapter, which attaches the grid adapter on the
 * first fill and only notifies it afterwards. Each cell reads its level's state: 0 shows the award
 * score and a start button, and any other value shows the level as passed. Starting a level needs
 * the previous level's state to equal 1; it opens YueKaoKaoShiActivity with the level's id, title,
 * a flag and the score, then finishes this screen.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.InterestingAnswerBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class QuWeiDaTiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvFanhui;
    private GridView mGvDati;
    private TextView mTvNumber;
    private ContentAdapter mAdapter;
    /**
     * Shared between the response callback, which fills it, and ContentAdapter, which reads it on
     * every bind.
     */
    private List<InterestingAnswerBean.DataBean> mDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quweidati);
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mGvDati = (GridView) findViewById(R.id.gv_dati);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created before the request starts, so the callback can clear and fill it without a null
        // check.
        mDatas = new ArrayList<>();
        // The request is asynchronous, so the grid stays empty until a successful response
        // arrives.
        getNetData();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    public void getNetData() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.service.example/api/Interest/interestList", params, new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, long networkSpeed, boolean done) {
            }

            @Override
            public void onResponse(String response, Headers headers) {
                LogUtils.e("response", response + "==");
                InterestingAnswerBean bean = GsonUtils.get(response,InterestingAnswerBean.class);
                // Only ret_code 0 with a non-empty list replaces the data. An empty list leaves
                // the old contents and shows nothing. A non-zero code shows the server's message,
                // and an unparseable response (null bean) is ignored.
                if (bean!= null&&bean.ret_code==0){
                    List<InterestingAnswerBean.DataBean> data = bean.getData();
                    if (data!= null&&data.size()>0){
                        mDatas.clear();
                        mDatas.addAll(data);
                        // The count comes from the data, but the ten questions per level is fixed
                        // text: 5 levels give "共5关,每关10道题".
                        mTvNumber.setText("共"+mDatas.size()+"关,每关10道题");
                        refreshAdapter();
                    }
                }else if (bean != null) {
                    Toast.makeText(UiUtils.getContext(), bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e("errorCode", msg + "===========");
                Toast.makeText(UiUtils.getContext(),"网络错误",Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * The adapter is created only on the first successful load; later loads reuse it and just
     * notify, because it reads mDatas directly.
     */
    private void refreshAdapter() {
        if (mAdapter == null) {
            mAdapter = new ContentAdapter();
            mGvDati.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so nothing here can rely on item ids; cells are tied to
            // positions only.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Every view is looked up again on each bind because there is no view holder; a
            // recycled view keeps whatever visibility and listener the last bind set.
            final  InterestingAnswerBean.DataBean dataBean = mDatas.get(position);
            if (view == null){
                view = View.inflate(QuWeiDaTiActivity.this, R.layout.item_quweidati, null);
            }
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_tongguo = (TextView) view.findViewById(R.id.tv_tongguo);
            TextView tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);
            TextView tv_chuanguan = (TextView) view.findViewById(R.id.tv_chuanguan);
            ImageView iv_gou = (ImageView) view.findViewById(R.id.iv_gou);
            ImageView iv_xingxing = (ImageView) view.findViewById(R.id.iv_xingxing);
            tv_title.setText(TextUtils.isEmpty(dataBean.getTitle())?"":dataBean.getTitle());
            int state = dataBean.getState(); //0未通过
            final   int id = dataBean.getID();
            final   String title = dataBean.getTitle();
            // Only state 0 takes the unpassed branch; any other value, not just 1, renders as
            // passed.
            if (state==0){
                tv_tongguo.setVisibility(View.INVISIBLE);  //不可见但保留位置
                iv_gou.setVisibility(View.INVISIBLE);
                tv_jifen.setVisibility(View.VISIBLE);
                int awardScore = dataBean.getAwardScore();
                tv_jifen.setText(""+awardScore);
                tv_chuanguan.setBackgroundResource(R.drawable.shape_textview_red1_bg);
                tv_chuanguan.setText("去闯关");
                iv_xingxing.setImageResource(R.drawable.ico_xingxing2);
                tv_chuanguan.setClickable(true);
                 // The listener is set again on every bind because a recycled cell may come from
                 // the passed branch, which cleared it.
                 tv_chuanguan.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // The level at position 0 can always be started. For later levels the
                         // previous level's state must be exactly 1: for example, at position 2 a
                         // state of 0 at position 1 blocks with a toast.
                         if (mDatas.size()>0 && position>0 && mDatas.get(position-1).getState()!=1){
                             Toast.makeText(UiUtils.getContext(), "上一关还没通过!", Toast.LENGTH_SHORT).show();
                         }else if (position>=0){
                             Intent intent = new Intent();
                             intent.setClass(QuWeiDaTiActivity.this,YueKaoKaoShiActivity.class);
                             intent.putExtra("id",id);
                             intent.putExtra("title",title);
                             intent.putExtra("is_interesting",true);
                             // The score is read from mDatas when the button is clicked, not
                             // captured when the cell was bound like id and title.
                             intent.putExtra("score",mDatas.get(position).getAwardScore());
                             startActivity(intent);
                             // The list screen finishes after launching the quiz activity.
                             QuWeiDaTiActivity.this.finish();
                         }
                     }
                 });
            }else {
                tv_chuanguan.setBackgroundResource(R.drawable.shape_textview_grid_bg);
                tv_chuanguan.setText("已闯关");
                // The handler is cleared so that a recycled cell that was bound as unpassed cannot
                // still start a level.
                tv_chuanguan.setOnClickListener(null);
                tv_jifen.setVisibility(View.INVISIBLE);
                tv_tongguo.setVisibility(View.VISIBLE);
                int awardScore = dataBean.getAwardScore();
                tv_tongguo.setText("已通关,获得"+awardScore+"积分");
                iv_gou.setVisibility(View.VISIBLE);
                iv_xingxing.setImageResource(R.drawable.ico_xingxing);
            }

            return view;
        }
    }
}
