/*
 * Runs the login screen: it prefills the account and password saved by the last successful login,
 * checks that neither is blank, and posts them with two device values from MyApplication to the
 * login endpoint. A ret_code of 0 stores the returned user in MyApplication.UserBean, opens
 * MainActivity, closes this screen and saves the credentials plus the returned Random and ID.
 * Codes 99 and 101 each show their own toast. The forget-password link opens ForgetPwdActivity.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.LoginResultBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;

import okhttp3.Headers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdName;
    private EditText mEdPwd;
    private TextView mTvForget;
    private TextView mTvLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run first because initData writes into the EditText fields that initView
        // looks up; in the other order those fields would still be null.
        initView();
        initData();
    }

    private void initView() {
        mEdName = (EditText) findViewById(R.id.ed_name);
        mEdPwd = (EditText) findViewById(R.id.ed_pwd);
        mTvForget = (TextView) findViewById(R.id.tv_forget);
        mTvForget.setOnClickListener(this);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
    }

    private void initData() {
        // The empty defaults leave both fields blank until a login has succeeded once, since only
        // the success branch writes these keys.
        String password = SpUtils.getString(LoginActivity.this, "password", "");
        mEdPwd.setText(password);
        String userAccount = SpUtils.getString(LoginActivity.this, "user_account", "");
        mEdName.setText(userAccount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                //登录
                final String name = mEdName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(LoginActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String password = mEdPwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestParams params = new RequestParams();
                params.addFormDataPart("AccountNum", name);
                params.addFormDataPart("PassWord", password);
                // MyApplication.IMEID is overwritten with bean.data.Random after a successful
                // login, so a later login in the same process sends that value here.
                params.addFormDataPart("IMEI", MyApplication.IMEID);
                params.addFormDataPart("DeviceID", MyApplication.deviceID);
                HttpRequest.post("http://app.example/api/User/login", params, new BaseHttpRequestCallback() {
                    @Override
                    public void onResponse(String response, Headers headers) {
                        // A null response shows a failure toast. A response that parses to null,
                        // or a ret_code other than 0, 99 or 101, shows nothing.
                        if (response != null) {
                            LoginResultBean bean = GsonUtils.get(response, LoginResultBean.class);
                            if (bean != null) {
                                if (bean.ret_code == 0) {
                                    // UserBean is set before MainActivity starts because
                                    // MainActivity.onCreate reads UserBean.FirLogStatus to decide
                                    // whether to show the first-login dialog.
                                    MyApplication.UserBean = bean.data;
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    // finish() only schedules this activity to close, so the
                                    // SpUtils writes below still run in this callback.
                                    finish();
                                    SpUtils.putString(mContext, "password", password);
                                    SpUtils.putString(mContext, "user_account", name);
                                    // The key "Radom" is spelled as it stands; any reader must use
                                    // the same key.
                                    SpUtils.putString(mContext, "Radom", bean.data.Random);
                                    SpUtils.putInt(mContext, "id", bean.data.ID);
                                    MyApplication.IMEID = bean.data.Random;
                                } else if (bean.ret_code == 99) {
                                    Toast.makeText(LoginActivity.this, "密码不正确", Toast.LENGTH_SHORT).show();
                                } else if (bean.ret_code == 101) {
                                    Toast.makeText(LoginActivity.this, "账号未注册", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Transport-level failures arrive here rather than in onResponse and get a
                        // generic network-error toast.
                        Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

                    }
                });

                break;
            case R.id.tv_forget:
                //忘记密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
        }
    }
}
