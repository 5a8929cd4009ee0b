/*
 * Resets a password in two steps. Requesting a code checks the phone number, starts a 60-second
 * countdown on the button, and keeps the code taken from the server's reply in code. Submitting
 * checks the phone, then the typed code against that stored value, then the new password and its
 * confirmation, in that order; only if every check passes are the phone and password posted. The
 * server's success flag or message decides the outcome.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.utils.CommUtil;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import okhttp3.Headers;

/**
 * description：忘记密码
 */

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtPhone;
    /*
    * 验证码
    * */
    private EditText mTvCode;

    /*
    * 输入密码
    * */
    private EditText mPwdView;

    /*
    * 再次输入密码
    * */
    private EditText mComfirmPwd;
    private TextView mConfirm;
    /*
    * 获取验证码
    * */
    private TextView mGetCode;

    private TextView mTvLogin;

    private ImageView mIvReturn;

    /**
     * A new countdown is made for each accepted request; its text replaces the get-code label.
     */
    public ForgetPwdActivity.CodeCountDown mCodeCountDown;
    String title;
    /**
     * Set only by getCode's response; until then it is null, so equals fails for any typed code.
     */
    String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        title=getIntent().getStringExtra("title");
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mGetCode = (TextView) findViewById(R.id.tv_yanzhen);
        edtPhone = (EditText) findViewById(R.id.ed_phone);
        mTvCode = (EditText) findViewById(R.id.ed_yanzhen);
        mPwdView = (EditText) findViewById(R.id.ed_xinpwd);
        mComfirmPwd = (EditText) findViewById(R.id.ed_pwd);
        mConfirm = (TextView) findViewById(R.id.tv_login);
        mGetCode.setOnClickListener(this);
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mIvReturn.setOnClickListener(this);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);


    }

    private void initData() {

    }

    private void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_yanzhen:
                sendVerificationCode();
                break;
            case R.id.tv_login:
                submit();
                break;
        }
    }

    /**
     * Empty and malformed numbers are refused before any timer or request starts.
     */
    public void sendVerificationCode() {
        String phone = edtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入电话号码");
        } else if (!CommUtil.isPhoneNum(phone)) {
            toast("电话号码格式有误");
        } else {
            // 60 000 ms in 1 000 ms ticks; the countdown begins before the request, whatever the
            // request's result.
            mCodeCountDown = new ForgetPwdActivity.CodeCountDown(60 * 1000, 1000);
            mCodeCountDown.start();
            getCode();
        }
    }

    public void submit() {
        String phone = edtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            toast("请输入电话号码");
        }else if (!CommUtil.isPhoneNum(phone)){
            toast("电话号码格式有误");
        }else {
            // Exact, case-sensitive comparison with no trimming of the typed code.
            if (!mTvCode.getText().toString().equals(code)){
                toast("验证码有误");
            }else {
                String pwds = mPwdView.getText().toString().trim();
                if (TextUtils.isEmpty(pwds)) {
                    toast("请输入密码!");
                } else if (pwds.length() < 6) {
                    toast("请输入6位数的密码!");
                } else {
                    String comfirmPwd = mComfirmPwd.getText().toString().trim();
                    if (TextUtils.isEmpty(comfirmPwd)) {
                        toast("请再次输入密码!");
                    } else if (!comfirmPwd.equals(pwds)) {
                        toast("两次输入的密码不一致!");
                    } else {
                        RequestParams requestParams = new RequestParams();
                        requestParams.addFormDataPart("UserPhone",phone);
                        requestParams.addFormDataPart("Password",pwds);
                        // Only phone and password are sent; the code is checked here on the
                        // device.
                        HttpRequest.post("http://app.example/api/User/ForgetPassword", requestParams, new BaseHttpRequestCallback() {
                            @Override
                            public void onResponse(String t, Headers headers) {
                                HuaTiBean huaTiBean = GsonUtils.get(t, HuaTiBean.class);
                                if (huaTiBean != null) {
                                    if (huaTiBean.isSuccess()) {
                                        toast("修改密码成功!");
                                        finish();
                                    } else {
                                        // On failure the server's own message is shown to the
                                        // user.
                                        toast(huaTiBean.getMessage());
                                    }
                                } else {
                                    toast("网络连接失败");
                                }
                            }
                        });
                    }
                }
            }
        }

    }

    public void getCode() {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("phone", edtPhone.getText().toString());
        HttpRequest.get("http://app.example/api/User/verification", requestParams, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String t, Headers headers) {
                if (t != null) {
                    // 验证码是响应中第一个与最后一个双引号之间的内容
                    int s = t.indexOf('"');
                    int e = t.lastIndexOf('"');
                    code = t.substring(s + 1, e);
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }


    public class CodeCountDown extends CountDownTimer {

        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; 59 500 ms shows 59s.
            mGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // After the last tick the label asks the user to request a code again.
            mGetCode.setText("重新获取验证码");
        }
    }
}
