/*
 * Shows the latest posts (Condition 1) from the forum list endpoint, with pull-to-refresh and
 * load-more as in the hot list. loadDatas fetches page 1 whenever a user is present. loadData
 * calls it and also registers a receiver for the "com.fabiao.huati" broadcast, which calls it
 * again. onDestroyView unregisters that receiver. BaseCallback's isFirst flag chooses between
 * replacing the data and resetting pageNum, or appending and advancing it, and picks which spinner
 * to stop.
 */
package com.fenrevan.yuanyangjinlou.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.HuatiListAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.view.MyRefreshView;

import okhttp3.Headers;

/**
 * 最新动态
 */

public class NewFragment extends BaseFragment {

    public ListView mListview;
    public TwinklingRefreshLayout mRefreshLayout;
    /**
     * Static, so every NewFragment instance shares it, separately from HotFragment's own. It holds
     * the next page for load-more and is set to 2 after any page-1 load.
     */
    private static int pageNum = 2;

    private HuatiListAdapter mAdapter;
    /**
     * Set in loadData and unregistered in onDestroyView, so each view lifetime has one
     * registration.
     */
    private BroadcastReceiver mPostedReceiver;
    private TwinklingRefreshLayout.OnRefreshListener mRefreshListener = new TwinklingRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            limitLogin();
            // Without a user (the state loadData guards against) nothing is asked for.
            if (MyApplication.UserBean == null) {
                refreshLayout.finishRefreshing();
                return;
            }
            RequestParams mparams = new RequestParams();
            mparams.addFormDataPart("UserID", MyApplication.UserBean.ID);
            mparams.addFormDataPart("Condition", 1);
            mparams.addFormDataPart("p", 1);
            // This list sends its page size of 10 under the key pageNum, while the hot list sends
            // it as num.
            mparams.addFormDataPart("pageNum", 10);

            HttpRequest.get("http://app.forum-service.example/api/Forum/forumList", mparams, new BaseCallback(true, refreshLayout));

        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            limitLogin();
            if (MyApplication.UserBean == null) {
                refreshLayout.finishLoadmore();
                return;
            }
            RequestParams mparams = new RequestParams();
            mparams.addFormDataPart("UserID", MyApplication.UserBean.ID);
            mparams.addFormDataPart("Condition", 1);
            // For example, after any page-1 load, including one set off by the broadcast, this
            // asks for page 2.
            mparams.addFormDataPart("p", pageNum);
            mparams.addFormDataPart("pageNum", 10);

            HttpRequest.get("http://app.forum-service.example/api/Forum/forumList", mparams, new BaseCallback(false, refreshLayout));
        }
    };

    @Override
    public int setLayout() {
        return R.layout.fragment_new;
    }

    @Override
    protected void initVariables(View rootView) {

        mListview = (ListView) rootView.findViewById(R.id.listview);

        mRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderView(new MyRefreshView(getContext()));
        mRefreshLayout.setBottomView(new LoadingView(getContext()));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        mAdapter = new HuatiListAdapter(getContext());
        mListview.setAdapter(mAdapter);
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        loadDatas();
        IntentFilter postedFilter = new IntentFilter("com.fabiao.huati");

        // Any matching broadcast reloads page 1, replacing the list and resetting pageNum to 2,
        // with no spinner shown.
        mPostedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadDatas();
            }
        };
        // Registered on the host context each time loadData runs (with the view), and
        // unregistered when the view is destroyed.
        getContext().registerReceiver(mPostedReceiver, postedFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the same host context used for registering, ending the broadcast
        // reloads for this view.
        getContext().unregisterReceiver(mPostedReceiver);
    }

    /**
     * Shared by the first load and the broadcast. Without a user it does nothing.
     */
    private void loadDatas() {
        if(MyApplication.UserBean!=null) {
            RequestParams params = new RequestParams();
            params.addFormDataPart("UserID", MyApplication.UserBean.ID);
            params.addFormDataPart("Condition", 1);
            params.addFormDataPart("p", 1);
            params.addFormDataPart("pageNum", 10);

            // No layout is passed here, so the callback stops no spinner.
            HttpRequest.get("http://app.forum-service.example/api/Forum/forumList", params, new BaseCallback(true));
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the adapter's current data on return.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles one request. isFirst marks a page-1 load as opposed to load-more.
     */
    private class BaseCallback extends BaseHttpRequestCallback {
        private boolean isFirst;
        /**
         * Null for loads started by loadDatas. It shadows the fragment's field of the same name.
         */
        private TwinklingRefreshLayout mRefreshLayout;

        public BaseCallback(boolean isFirst, TwinklingRefreshLayout mRefreshLayout) {
            this.isFirst = isFirst;
            this.mRefreshLayout = mRefreshLayout;
        }

        public BaseCallback(boolean isFirst) {
            this.isFirst = isFirst;
        }

        @Override
        public void onResponse(String response, Headers headers) {

            // A body that fails to parse changes neither the list nor pageNum, but the spinner
            // still stops.
            HuaTiBean bean = GsonUtils.get(response, HuaTiBean.class);
            if (bean != null) {
                if (isFirst) {
                    mAdapter.setData(bean.getData());
                    pageNum = 2;
                } else {
                    mAdapter.addData(bean.getData());
                    // pageNum advances only after a successful load-more, so a failed one retries
                    // the same page.
                    pageNum++;
                }
            }
            if (mRefreshLayout != null) {
                if (isFirst) mRefreshLayout.finishRefreshing();
                else mRefreshLayout.finishLoadmore();
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // A failure keeps the list and pageNum as they were and stops whichever spinner is
            // running.
            Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
            if (mRefreshLayout != null) {
                if (isFirst) mRefreshLayout.finishRefreshing();
                else mRefreshLayout.finishLoadmore();
            }
        }
    }
}
