/*
 * Collects a feedback message and a phone number, validates both, and posts them together with the
 * logged-in user's ID. The submit button checks in order: a non-empty message, a non-empty number,
 * then the number pattern. The first check that fails shows a toast and nothing is sent. A return
 * code of 0 confirms and closes the screen; any other code shows the server's message.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.BaseBean;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.regex.Pattern;

import okhttp3.Headers;

public class LiuYanFanKuiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView fanHui;
    private EditText liuYan;
    private EditText haoMa;
    private Button tiJiao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liuyan);
        initView();
        initEvent();
    }

    private void initView(){
        fanHui = (ImageView) findViewById(R.id.activity_liuyan_img_fanhui);
        liuYan = (EditText) findViewById(R.id.activity_liuyan_edt_liuYan);
        haoMa = (EditText) findViewById(R.id.activity_liuyan_edt_haoMa);
        tiJiao = (Button) findViewById(R.id.activity_liuyan_btn_tiJiao);
    }

    private void initEvent(){
        fanHui.setOnClickListener(this);
        tiJiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon closes the screen without sending anything.
            case R.id.activity_liuyan_img_fanhui:
                this.finish();

                break;
            case R.id.activity_liuyan_btn_tiJiao:
                // Input is trimmed first, so text made only of spaces counts as empty.
                String content = liuYan.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String number = haoMa.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(this, "号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The whole number must be 11 digits: a 1, then 3, 5, 7 or 8, then nine more
                // digits. matches() tests the entire string, so "13812345678" passes, while
                // "12812345678" or a 10-digit number fails.
                String rex = "1(3|5|7|8)[0-9]{9}";
                Pattern pattern=Pattern.compile(rex);
                if(pattern.matcher(number).matches()){
                    getIndexNet(number,content);
                }else{
                    Toast.makeText(this, "非法的号码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends user_id, phone and content as form fields; onClick calls it only after all its checks
     * pass.
     */
    public void getIndexNet(String phone,String content) {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", MyApplication.UserBean.ID);
        params.addFormDataPart("phone",phone);
        params.addFormDataPart("content", content);
        HttpRequest.post("http://app.example/api/Setting/message_back", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                // A null body and a body that yields no bean both produce the same failure toast.
                if (response != null) {

                    BaseBean bean = GsonUtils.get(response, BaseBean.class);
                    if (bean != null) {
                        if (bean.ret_code == 0){
                            Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                            // Closing on success returns the user to the previous screen.
                            finish();
                        }
                        else
                            Toast.makeText(mContext, bean.message, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
