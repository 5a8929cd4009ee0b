/*
 * Shows the signed-in user's exchange records in a paged ListView, ten rows per page. onCreate
 * wires the views, attaches the adapter and fetches page 1. After that, the scroll listener asks
 * for the next page when the last row is visible and every page loaded so far was full. The
 * request callback replaces the adapter data on page 1 and appends it on later pages. The fields p
 * and isLoading are shared by the scroll listener and the callbacks: isLoading blocks new requests
 * until the current one answers, and a failed later page steps p back.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.MyExchangAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.MyExchangeBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import okhttp3.Headers;

public class WoDeDuiHuanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanHui;
    /**
     * One-based page index sent as "p"; page 1 replaces the adapter data and later pages append to
     * it.
     */
    private int p = 1;
    /**
     * Starts true so scrolling cannot trigger a request before the first page has answered; both
     * request callbacks reset it.
     */
    private boolean isLoading = true;
    private MyExchangAdapter mAdapter;
    private ListView mListView;
    private RelativeLayout mRltnullData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duihuan);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        mAdapter = new MyExchangAdapter(this);
        mListView.setAdapter(mAdapter);
        getIndexNet();
    }

    private void initView() {

        fanHui = (ImageView) findViewById(R.id.activity_duihuan_img_fanhui);
        mRltnullData = (RelativeLayout) findViewById(R.id.rlt_null);
        mListView = (ListView) findViewById(R.id.listview);
        // The ListView shows this layout whenever the adapter has no rows.
        mListView.setEmptyView(mRltnullData);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int state;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more only when idle, when the list holds at least p*10 rows (every page so
                // far came back full), and when the last row is visible. For example, with p = 2
                // and 20 rows, reaching row 20 sets p to 3 and requests page 3; with 17 rows
                // nothing more is requested.
                if (!isLoading && totalItemCount >= p * 10 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    p++;
                    isLoading = true;
                    getIndexNet();
                }
            }
        });
    }

    private void initEvent() {
        fanHui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    public void getIndexNet() {
        limitLogin();
        Log.d("yD", "getIndexNet:" + p);

        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("num", 10);
        params.addFormDataPart("p", p);

        HttpRequest.get("http://app.shop.example/api/Center/MyExchange", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    MyExchangeBean bean = GsonUtils.get(response
                            , MyExchangeBean.class);
                    if (bean != null) {
                        if (bean.ret_code == 0) {
                            // Page 1 replaces whatever the adapter held; any later page is added
                            // after the existing rows.
                            if (p == 1) {
                                mAdapter.setDatas(bean.data);
                            } else {
                                mAdapter.addDatas(bean.data);
                            }
                        } else {
                            Toast.makeText(mContext, bean.message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
                // Cleared after every response, error codes included, so the next scroll to the
                // end can request again.
                isLoading = false;

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                isLoading = false;
                // Stepping p back on failure means the next scroll to the end increments it to the
                // same page and requests it again.
                if (p > 1) {
                    p--;
                }

                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
