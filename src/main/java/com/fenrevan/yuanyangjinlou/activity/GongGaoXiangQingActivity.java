/*
 * Shows one notice: reads the int extra "ID", fetches the notice with a GET, and fills in its
 * title, time, content and, when present, an image. onCreate must call initView() before
 * getNetData(), because the request sends mID and the callback writes into the bound views. A null
 * parse shows 请求失败, a non-zero ret_code or missing data shows the server message, and transport
 * failures show 网络错误.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.GongGaoXiangQingBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.ImageLoaderUtils;

import okhttp3.Headers;

/**
 * 公告详情: one notice, opened with int "ID".
 */
public class GongGaoXiangQingActivity extends BaseActivity {

    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private TextView mTvTime;
    private ImageView mIv;
    private TextView mTvContent;
    private int mID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonggao_xiangqing);
        initView();
        getNetData();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIv = (ImageView) findViewById(R.id.iv);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        // A missing extra gives 0, and that 0 is sent to the server unchanged.
        mID = getIntent().getIntExtra("ID", 0);
        mIvFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getNetData() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("ID", mID);
        HttpRequest.get("http://app.shop.example/api/Activities/activity_detail", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                GongGaoXiangQingBean bean = GsonUtils.get(response, GongGaoXiangQingBean.class);
                if (bean == null) {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                } else if (bean.ret_code != 0 || bean.data == null) {
                    Toast.makeText(mContext, bean.message, Toast.LENGTH_SHORT).show();
                } else {
                    mTvTitle.setText(bean.data.Title);
                    mTvTime.setText(bean.data.CreateTime);
                    mTvContent.setText(bean.data.Content);
                    // AcImg is a path relative to the server root, which is prefixed here; for
                    // example "/img/a.png" becomes root + "/img/a.png". An empty path loads no
                    // image, and the ImageView keeps whatever the layout gives it.
                    if (!TextUtils.isEmpty(bean.data.AcImg)) {
                        ImageLoaderUtils.display(mContext, mIv, "http://app.shop.example" + bean.data.AcImg);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
