/*
 * Singleton that posts the current UserID and the IMEID from MyApplication to the login-limit URL.
 * When the parsed answer has ret_code 1, it calls limitLogin on the given view. Any other code, an
 * unparseable body or a network failure produces no call.
 */
package com.fenrevan.yuanyangjinlou.utils;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.base.BaseBean;
import com.fenrevan.yuanyangjinlou.base.Constants;
import com.fenrevan.yuanyangjinlou.base.IShowLimitView;
import com.fenrevan.yuanyangjinlou.base.MyApplication;

import okhttp3.Headers;

/**
 * 检查账号是否在别处登录：把登录时拿到的Random交给服务器核对，
 * 服务器返回ret_code为1时说明账号已在另一台设备登录
 */
public class LoginLimitUtils {
    private static LoginLimitUtils sInstance = new LoginLimitUtils();

    public static LoginLimitUtils getInstance() {
        return sInstance;
    }

    private LoginLimitUtils() {
    }

    public void getLimitLogin(final IShowLimitView view) {
        // Without a logged-in user no request is sent, and the view is never called.
        if (MyApplication.UserBean == null) return;
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("Random", MyApplication.IMEID);
        HttpRequest.post(Constants.URLS.LOGINURL_LIMIT, params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String t, Headers headers) {
                // GsonUtils returns null for a body it can't parse, which counts as no limit.
                BaseBean bean = GsonUtils.get(t, BaseBean.class);
                if (bean != null && bean.ret_code == 1) {
                    view.limitLogin();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }
}
