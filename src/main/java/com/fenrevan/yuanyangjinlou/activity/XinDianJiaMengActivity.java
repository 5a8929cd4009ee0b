/*
 * Shows a grid of new stores from the storeDisplay endpoint, with pull-to-refresh and load-more.
 * Every load goes through request, which sends page 1 for first loads and pageNum otherwise.
 * BaseCallback then replaces or appends the adapter data and finishes the matching refresh
 * animation. The activity registers with EventBus in onCreate and unregisters in onDestroy; an
 * AddNesStoreEvent reloads page 1. The add button, visible only for UserType 3, opens
 * AddNewStoreAcitivity, and tapping a cell opens XinDianXiangQingActivity with the store ID as a
 * string.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.NewsStorJoinAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.NewStoreJoinBean;
import com.fenrevan.yuanyangjinlou.event.AddNesStoreEvent;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.view.MyRefreshView;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class XinDianJiaMengActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private GridView mGdShipin;
    private NewsStorJoinAdapter mAdapter;
    private ImageView mIv;
    private TwinklingRefreshLayout mRefreshLayout;
    private TwinklingRefreshLayout.OnRefreshListener mRefreshListener = new TwinklingRefreshLayout.OnRefreshListener() {

        //下拉刷新操作
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            request(true, refreshLayout);
        }

        //加载更多操作
        @Override
        public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            request(false, refreshLayout);
        }
    };
    /**
     * Static, so every instance of this activity shares the value and it outlives them. It starts
     * at 2 and is reset to 2 after each first-page response, so the first load-more fetches page
     * 2.
     */
    private static int pageNum = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xindianjiameng);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mGdShipin = (GridView) findViewById(R.id.gd_shipin);

        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderView(new MyRefreshView(this));
        mRefreshLayout.setBottomView(new LoadingView(this));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mAdapter = new NewsStorJoinAdapter(this);
        mIv = (ImageView) this.findViewById(R.id.iv);
        mGdShipin.setAdapter(mAdapter);
        // A null UserBean also hides the button; INVISIBLE keeps the space it takes in the layout.
        if (MyApplication.UserBean != null && MyApplication.UserBean.UserType == 3) {
            mIv.setVisibility(View.VISIBLE);
        } else {
            mIv.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(AddNesStoreEvent event) {
        // Passes no refresh layout, so the reload replaces the grid data without finishing any
        // animation.
        request(true, null);
    }

    private void initData() {
        // The initial load also passes null, so the callback skips the animation calls.
        request(true, null);
    }

    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
        mIv.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mGdShipin.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui://返回
                finish();
                break;
            case R.id.iv://添加
                Intent intent = new Intent(this, AddNewStoreAcitivity.class);
                startActivityForResult(intent, 5);
                break;
            case R.id.tv_title:
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewStoreJoinBean.DataBean item = (NewStoreJoinBean.DataBean) mAdapter.getItem(position);
        Intent intent = new Intent(this, XinDianXiangQingActivity.class);
        // Appending to "" makes the extra a String rather than a number.
        intent.putExtra("ID", item.getID() + "");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void request(boolean isFirst, TwinklingRefreshLayout refreshLayout) {
        limitLogin();
        RequestParams params = new RequestParams();
        if (isFirst) {
            params.addFormDataPart("p", 1);
        } else {
            params.addFormDataPart("p", pageNum);
        }
        // The page size travels in the form field "pageNum", which is separate from the static
        // pageNum counter.
        params.addFormDataPart("pageNum", 10);
        HttpRequest.get("http://app.shop.example/api/Index/storeDisplay", params, new BaseCallback(isFirst, refreshLayout));
    }

    private class BaseCallback extends BaseHttpRequestCallback {
        private boolean isFirst;
        private TwinklingRefreshLayout mRefreshLayout;

        public BaseCallback(boolean isFirst, TwinklingRefreshLayout refreshLayout) {
            this.isFirst = isFirst;
            this.mRefreshLayout = refreshLayout;

        }

        @Override
        public void onResponse(String response, Headers headers) {
            NewStoreJoinBean bean = GsonUtils.get(response, NewStoreJoinBean.class);
            // Any parsed bean counts as success; a null bean shows a toast and leaves the adapter
            // and pageNum unchanged.
            if (bean != null) {
                if (isFirst) {
                    mAdapter.setData(bean.getData());
                    // After a refresh, load-more asks for page 2, and each successful load-more
                    // moves on to 3, then 4.
                    pageNum = 2;
                } else {
                    mAdapter.addData(bean.getData());
                    pageNum++;
                }
            } else {
                toast("没有更多的数据!");
            }

            // The layout is null for the initial load and for event reloads, so only
            // pull-to-refresh and load-more finish an animation here.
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
            // On failure the animation is still finished so the layout does not stay in its
            // loading state; pageNum is left unchanged.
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
