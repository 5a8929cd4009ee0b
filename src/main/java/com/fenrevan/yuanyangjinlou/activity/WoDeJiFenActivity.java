/*
 * Shows the user's points page: a three-column RecyclerView grid whose first cell spans the full
 * width as a header, followed by goods loaded ten at a time. getNetData fetches page pagerIndex.
 * fillNetData then merges the goods into mDatas, creates or refreshes the adapter, and advances
 * pagerIndex. The scroll listener calls getNetData again when the last item shows while scrolling
 * down. isLoading, pagerIndex and mDatas are shared by the listener, the request callback and
 * fillNetData. The details link opens JiFenMingXiActivity.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.MyScoreAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.MyScoreBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;
import com.fenrevan.yuanyangjinlou.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class WoDeJiFenActivity extends BaseActivity implements View.OnClickListener {
    private ImageView fanHui;
    private RecyclerView mGridView;
    /**
     * Set to true by the scroll listener before each request and cleared by both callbacks; the
     * first request from initData does not set it.
     */
    private boolean isLoading = false;
    /**
     * Next page to request; it advances only after a successful response in fillNetData, so a
     * failed page is requested again on the next trigger.
     */
    private int pagerIndex = 1;
    /**
     * Backing list handed to the adapter: index 0 is the header placeholder, and goods follow it.
     */
    private List<MyScoreBean.GoodsBean> mDatas;
    private int mdangQianJiFen;
    private TextView shengYuJiFen;
    private TextView suoYongJiFen;
    private TextView dangQianJiFen;
    private int msuoYongJiFen;
    private TextView jiFenXiZe;
    private TextView jiFenMingXi;
    private MyScoreAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodejifen);
        // Taken from the launching Intent, 0 when the extra is absent.
        mdangQianJiFen = getIntent().getIntExtra("jiFen", 0);

        initView();
        initData();
        initEvent();
    }


    private void initData() {
        mDatas = new ArrayList<>();
        getNetData();
    }

    private void initView() {
        fanHui = (ImageView) findViewById(R.id.activity_wodejifen_img_fanhui);
        mGridView = (RecyclerView) findViewById(R.id.activity_wodejifen_gr_shangPin);
        jiFenMingXi = (TextView) findViewById(R.id.activity_wodejifen_tv_jiFenMingXi);
    }

    private void initEvent() {
        fanHui.setOnClickListener(this);
        // The scroll listener and the span lookup use this same manager, so the last-visible check
        // works on the grid layout.
        final GridLayoutManager g = new GridLayoutManager(this, 3);
        mGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //dy为0，停止滚动 大于0 向下滚动 小于0 向上滚动
                int itemCount = g.getItemCount();
                // dy > 0 limits triggers to downward scrolls. itemCount > 0 is needed because an
                // empty grid reports no visible position (-1), which would otherwise equal
                // itemCount - 1.
                if (!isLoading && dy > 0 && itemCount > 0
                        && g.findLastVisibleItemPosition() == itemCount - 1) {
                    isLoading = true;
                    getNetData();
                }
            }
        });
        g.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes all 3 spans as the header; each goods cell takes 1, so goods
                // fill rows of three below it.
                if (position == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        mGridView.addItemDecoration(new SpaceItemDecoration(8));
        mGridView.setLayoutManager(g);
        jiFenMingXi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_wodejifen_img_fanhui:
                finish();
                break;
            case R.id.activity_wodejifen_tv_jiFenMingXi:
                mContext.startActivity(new Intent(mContext, JiFenMingXiActivity.class));
                break;
        }
    }


    public void getNetData() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("p", pagerIndex);
        params.addFormDataPart("num", 10);

        HttpRequest.get("http://app.shop.example/api/Center/MyPoints", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    LogUtils.e("积分数据", response + "===");
                    MyScoreBean mBean = GsonUtils.get(response
                            , MyScoreBean.class);
                    if (mBean != null) {
                        if (mBean.ret_code == 0) {
                            // Only ret_code 0 reaches fillNetData; any other code shows the
                            // server's message and changes nothing.
                            fillNetData(mBean);
                        } else {
                            Toast.makeText(WoDeJiFenActivity.this, mBean.message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
                // Cleared after any response so scrolling can trigger the next request.
                isLoading = false;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                isLoading = false;
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void fillNetData(MyScoreBean mBean) {
        // On the first page, the list is rebuilt only when the data list is non-empty and goods is
        // non-null, and the header placeholder is re-inserted at index 0 before the goods.
        if (pagerIndex == 1) {
            List<MyScoreBean.DataBean> data = mBean.getData();
            if (data != null && data.size() > 0) {
                List<MyScoreBean.GoodsBean> goods = mBean.getGoods();
                if (goods != null) {
                    mDatas.clear();
                    // placeholder entry for the full-width header cell at position 0
                    mDatas.add(new MyScoreBean.GoodsBean());
                    mDatas.addAll(goods);
                }
            } else {
                // An empty first page only shows a toast; mDatas stays as it was.
                Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Later pages append their goods after the existing cells.
            if (mBean.getGoods() != null) {
                if (mBean.getGoods() != null) {
                    mDatas.addAll(mBean.getGoods());
                } else {
                    Toast.makeText(this, "暂无更多数据", Toast.LENGTH_SHORT).show();

                }
            }
        }
        // The adapter is created once, with the first successful bean; later responses only notify
        // it that mDatas changed.
        if (mAdapter == null) {
            mAdapter = new MyScoreAdapter(mContext, mBean, mDatas);
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Advances after every ret_code 0 response, even when nothing was added; for example, page
        // 1 moves it to 2.
        pagerIndex++;
    }

}
