/*
 * Lists the user's topics in a ListView inside a TwinklingRefreshLayout. onStart fetches page 1
 * each time the activity becomes visible. Pull-to-refresh requests page 1 again, and load-more
 * requests page pageNum. All three requests share BaseCallback, whose isFirst flag decides whether
 * adapter data is replaced or appended and whether the refresh or the load-more animation is
 * ended. Tapping a row stores the item in UiUtils.sHuaTiInfo and opens DongTaiXiangQing with
 * from_where set to 2.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.MySubjectAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;
import com.fenrevan.yuanyangjinlou.view.MyRefreshView;

import okhttp3.Headers;

public class WoDeHuaTiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanHui;
    private ListView mListView;
    private MySubjectAdapter mAdapter;
    private RelativeLayout rlt_null;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Both listener requests add Condition=2, which getIndexNet does not send; load-more sends the
     * page size under the field "pageNum" rather than "num".
     */
    private TwinklingRefreshLayout.OnRefreshListener mRefreshListener = new TwinklingRefreshLayout.OnRefreshListener() {

        //下拉刷新操作
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            RequestParams params = new RequestParams();
            params.addFormDataPart("UserID", MyApplication.UserBean.ID);
            params.addFormDataPart("Condition", 2);
            params.addFormDataPart("p", 1);
            params.addFormDataPart("num", 10);
            HttpRequest.get("http://app.shop.example/api/Center/MyTopic", params, new BaseCallback(true, refreshLayout));

        }

        //加载更多操作
        @Override
        public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            limitLogin();
            RequestParams params = new RequestParams();
            params.addFormDataPart("UserID", MyApplication.UserBean.ID);
            params.addFormDataPart("Condition", 2);
            // pageNum is set to 2 after any first-page success and incremented after each
            // successful load-more; before any success it holds the int default 0.
            params.addFormDataPart("p", pageNum);
            params.addFormDataPart("pageNum", 10);
            HttpRequest.get("http://app.shop.example/api/Center/MyTopic", params, new BaseCallback(false, refreshLayout));
        }
    };
    /**
     * Next page for load-more; only BaseCallback writes it.
     */
    private int pageNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodehuati);
        initView();
        initData();
        initEvent();
    }

    private void initData() {

    }

    private void initView() {
        fanHui = (ImageView) findViewById(R.id.activity_wodehuati_img_fanhui);
        rlt_null = (RelativeLayout) findViewById(R.id.rlt_null);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setEmptyView(rlt_null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is handed over through a static field in UiUtils, not through
                // the Intent, so the detail screen reads it from there.
                UiUtils.sHuaTiInfo = mAdapter.getItem(position);
                Intent intent = new Intent(WoDeHuaTiActivity.this, DongTaiXiangQing.class);
                intent.putExtra("from_where", 2);
                startActivity(intent);
            }
        });

        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderView(new MyRefreshView(this));
        mRefreshLayout.setBottomView(new LoadingView(this));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        // The adapter is created here because initData is empty; onStart, which runs after
        // onCreate, fills it.
        mAdapter = new MySubjectAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    private void initEvent() {
        fanHui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    public void getIndexNet() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("p", 1);
        params.addFormDataPart("num", 10);


        // No refresh layout is passed, so this response finishes no animation.
        HttpRequest.get("http://app.shop.example/api/Center/MyTopic", params, new BaseCallback(true));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Placing the load in onStart reloads page 1 each time the activity returns to the
        // foreground, for example when coming back from the detail screen.
        getIndexNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class BaseCallback extends BaseHttpRequestCallback {
        /**
         * True for page-1 requests (initial load and pull-to-refresh), false for load-more.
         */
        private boolean isFirst;
        /**
         * Null when the request came from getIndexNet.
         */
        private TwinklingRefreshLayout mRefreshLayout;

        public BaseCallback(boolean isFirst, TwinklingRefreshLayout refreshView) {
            this.isFirst = isFirst;
            this.mRefreshLayout = refreshView;
        }

        public BaseCallback(boolean isFirst) {
            this.isFirst = isFirst;
        }

        @Override
        public void onResponse(String response, Headers headers) {
            HuaTiBean bean = GsonUtils.get(response, HuaTiBean.class);
            // On a null or unsuccessful bean, the adapter and pageNum keep their values; the
            // animation is still finished below.
            if (bean != null && bean.isSuccess()) {
                //刷新和加载都要用到这个"isFirst"字段
                if (isFirst) {
                    mAdapter.setData(bean.getData());
                    // After page 1 the next load-more asks for page 2, then 3, and so on.
                    pageNum = 2;
                } else {
                    mAdapter.addDatas(bean.getData());
                    pageNum++;
                }
            }
            // The matching animation is finished on every outcome, failure included, so the layout
            // never stays in its loading state.
            if (mRefreshLayout != null) {
                if (isFirst) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
            if (mRefreshLayout != null) {
                if (isFirst) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        }
    }
}
