/*
 * Shows a prompt that the account is signed in elsewhere, through one shared instance. Both
 * buttons clear the saved password, account and "Radom" values, drop the in-memory user and call
 * the activity stack removal. Only "重新登录" then opens LoginActivity.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenrevan.yuanyangjinlou.activity.LoginActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.utils.ActivityStackUtil;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;

/**
 * 退出dialog
 */
public class LoginOutDialog {

    /**
     * Created eagerly. The private constructor leaves getInstance as the only way to reach it.
     */
    private static LoginOutDialog loginOut = new LoginOutDialog();
    private AlertDialog.Builder alertDialog;

    public static LoginOutDialog getInstance() {
        return loginOut;
    }

    private LoginOutDialog() {
    }

    public void showLoginOut(final Context mContext) {
        // A null context shows nothing.
        if (mContext == null) return;
        // A new builder replaces the previous one on each call, so each call shows its own dialog.
        alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage("您的账号在另一点登录,请退出或重新登录");
        alertDialog.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpUtils.putString(mContext,"password","");
                SpUtils.putString(mContext,"user_account","");
                SpUtils.putString(mContext,"Radom","");
                MyApplication.UserBean = null;
                ActivityStackUtil.removeAllActivities();
                Intent intent = new Intent();
                // LoginActivity is started from the same context after the removal call.
                intent.setClass(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpUtils.putString(mContext,"password","");
                SpUtils.putString(mContext,"user_account","");
                SpUtils.putString(mContext,"Radom","");
                MyApplication.UserBean = null;
                ActivityStackUtil.removeAllActivities();
            }
        });
        //显示登录提示dialog
        alertDialog.create().show();
    }
}
