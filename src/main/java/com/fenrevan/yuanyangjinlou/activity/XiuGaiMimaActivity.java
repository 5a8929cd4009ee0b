/*
 * Lets the signed-in user change their password. initView binds the back image, the three password
 * fields and the confirm button, and initEvent routes both clicks to onClick. onClick checks the
 * trimmed input, then modifyPassword posts it as form data. When the reply's ret_code is 0, the
 * new password is saved to shared preferences under "password", LoginActivity is started and this
 * screen finishes, so the user signs in again. Each outcome is reported with a short toast.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.LoginResultBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;

import okhttp3.Headers;

public class XiuGaiMimaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView fanHui;
    private EditText yuanMiMa;
    private EditText xinMiMa;
    private EditText queRenMiMa;
    private Button queRen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before initView, because findViewById only searches the inflated
        // layout. initEvent must run after initView, or it would call setOnClickListener on null
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaimima);
        initView();
        initEvent();
    }

    private void initView() {
        fanHui = ((ImageView) findViewById(R.id.activity_xiugaimima_img_fanhui));
        yuanMiMa = ((EditText) findViewById(R.id.activity_xiugaimima_edt_yuanMiMa));
        xinMiMa = ((EditText) findViewById(R.id.activity_xiugaimima_edt_xinMiMa));
        queRenMiMa = ((EditText) findViewById(R.id.activity_xiugaimima_edt_chongFuMiMa));
        queRen = ((Button) findViewById(R.id.activity_xiugaimima_btn_queRen));
    }

    private void initEvent() {
        fanHui.setOnClickListener(this);
        queRen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered views arrive here and are told apart by id. The back image only finishes
        // the screen and sends nothing.
        switch (v.getId()) {
            case R.id.activity_xiugaimima_img_fanhui://返回按钮
                finish();
                break;
            case R.id.activity_xiugaimima_btn_queRen://确认按钮
                // Surrounding spaces are trimmed before validation and sending, so " abc " is
                // checked and posted as "abc".
                String oldPwd = yuanMiMa.getText().toString().trim();//原密码
                String newPwd = xinMiMa.getText().toString().trim();//新密码
                String againPwd = queRenMiMa.getText().toString().trim();//再次输入的密码

                // The empty-password toast appears only when both fields are empty; otherwise
                // equality decides. For example, new "abc" with an empty confirmation reaches the
                // equals check and shows the mismatch toast. The old password is not checked here.
                if (!newPwd.equals("") || !againPwd.equals("")) {
                    if (newPwd.equals(againPwd)) {
                        modifyPassword(oldPwd, newPwd, againPwd);
                    } else {
                        Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void modifyPassword(final String oldPwd, final String newPwd, final String againPwd) {
        limitLogin();
        RequestParams params = new RequestParams();
        // The user id comes from the static MyApplication.UserBean, so that object must be filled
        // in before this request is built.
        params.addFormDataPart("user_id", MyApplication.UserBean.ID);
        params.addFormDataPart("pwd", oldPwd);
        params.addFormDataPart("new_pwd", newPwd);
        params.addFormDataPart("sure_pwd", againPwd);
        HttpRequest.post("http://app.example/api/Setting/modify_pwd", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String t, Headers headers) {
                // A null body shows the request-failed toast. If GsonUtils.get returns null, no
                // message is shown.
                if (t != null) {
                    LoginResultBean loginResultBean = GsonUtils.get(t, LoginResultBean.class);
                    if (loginResultBean != null) {
                        if (loginResultBean.ret_code == 0) {
                            Toast.makeText(XiuGaiMimaActivity.this, "修改成功 !", Toast.LENGTH_SHORT).show();
                            // The stored "password" entry is overwritten with the new value. Then
                            // LoginActivity is opened and finish() removes this screen, so Back
                            // does not return to the form.
                            SpUtils.putString(XiuGaiMimaActivity.this, "password", newPwd);
                            startActivity(new Intent(XiuGaiMimaActivity.this, LoginActivity.class));
                            finish();
                        } else if (loginResultBean.ret_code == 99) {
                            Toast.makeText(XiuGaiMimaActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(XiuGaiMimaActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Only a generic network-error toast is shown; errorCode and msg are not
                // displayed.
                Toast.makeText(XiuGaiMimaActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
