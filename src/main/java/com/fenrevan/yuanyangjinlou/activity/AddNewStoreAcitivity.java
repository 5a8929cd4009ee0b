/*
 * Collects four text fields for a new store, checks that none is blank after trimming, and posts
 * them as a form together with the logged-in user's ID. onClick sends the back icon to finish()
 * and the submit button to validation, and addStore() runs only after every field passes. On a
 * zero ret_code the screen shows a toast, posts an AddNesStoreEvent on the default EventBus and
 * closes. Any other answer leaves the screen open with a message, so the user can edit and submit
 * again.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.BaseBean;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.event.AddNesStoreEvent;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Headers;

/**
 * 新店加盟: a store manager adds a store (Index/storeJoin).
 */
public class AddNewStoreAcitivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvFanhui;
    private EditText mEtSteName;
    private EditText mEtDpc;
    private EditText mEtAddress;
    private EditText mEtContent;
    private TextView mTvTiJiao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_store);
        initView();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mEtSteName = (EditText) findViewById(R.id.et_stename);
        mEtDpc = (EditText) findViewById(R.id.et_dpc);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvTiJiao = (TextView) findViewById(R.id.tv_tijiao);
        mIvFanhui.setOnClickListener(this);
        mTvTiJiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_tijiao:
                // The two arrays are parallel: names[i] labels edits[i] in the toast, so their
                // order must match. The loop stops at the first blank field; with the name filled
                // and the address empty, only 详细地址不能为空 is shown.
                EditText[] edits = {mEtSteName, mEtDpc, mEtAddress, mEtContent};
                String[] names = {"店铺名称", "所在地区", "详细地址", "店铺介绍"};
                for (int i = 0; i < edits.length; i++) {
                    if (TextUtils.isEmpty(edits[i].getText().toString().trim())) {
                        Toast.makeText(this, names[i] + "不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addStore();
                break;
        }
    }

    private void addStore() {
        limitLogin();
        RequestParams params = new RequestParams();
        // Reads the static MyApplication.UserBean, so a user must already be stored there when the
        // form is submitted.
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        // Each field is read and trimmed again here, so the server gets the same trimmed text the
        // check tested.
        params.addFormDataPart("SteName", mEtSteName.getText().toString().trim());
        params.addFormDataPart("Dpc", mEtDpc.getText().toString().trim());
        params.addFormDataPart("Address", mEtAddress.getText().toString().trim());
        params.addFormDataPart("Content", mEtContent.getText().toString().trim());
        HttpRequest.post("http://app.shop.example/api/Index/storeJoin", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                // A null result from GsonUtils.get means the body could not be parsed into
                // BaseBean; transport errors reach onFailure instead.
                BaseBean bean = GsonUtils.get(response, BaseBean.class);
                if (bean == null) {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                } else if (bean.ret_code == 0) {
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    // The event carries no data and only signals that a submission succeeded; it
                    // is posted before finish() closes the screen.
                    EventBus.getDefault().post(new AddNesStoreEvent());
                    finish();
                } else {
                    // For a non-zero ret_code the server's own message is shown, and the form
                    // stays filled in.
                    Toast.makeText(mContext, bean.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // errorCode and msg are not shown; every transport failure gives the same toast.
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
