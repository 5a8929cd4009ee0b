/*
 * Base screen for the app's activities. onCreate locks portrait, adds the activity to
 * ActivityStackUtil, makes the status bar translucent on API 19 and up, registers a receiver that
 * finishes the screen on CLOSE_APP_ACTION, and fires the check request. Subclasses get navigation
 * helpers that pass extras under the key "Bundle", a reused toast, a lazy loading dialog and the
 * login-limit dialog. A static SwitchPageTask, shared by every subclass, counts seconds in the
 * static time field, shows a reward toast once 1800 is reached, and is stopped in onStop when the
 * whole app goes to the background.
 */
package com.fenrevan.yuanyangjinlou.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.utils.ActivityStackUtil;
import com.fenrevan.yuanyangjinlou.utils.AppUtils;
import com.fenrevan.yuanyangjinlou.utils.DialogUtil;
import com.fenrevan.yuanyangjinlou.utils.LoginLimitUtils;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;
import com.fenrevan.yuanyangjinlou.view.CustomToast;
import com.fenrevan.yuanyangjinlou.view.LoginOutDialog;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;

import okhttp3.Headers;

public class BaseActivity extends AutoLayoutActivity {
    protected Context mContext;
    protected MyBroadCastReceiver mCastReceiver;
    private Toast mToast;
    private Dialog mDialog;
    /**
     * One instance shared by all subclasses; onStop is the only place shown that stops it and
     * clears it to null.
     */
    public static SwitchPageTask mSwitchPageTask;
    /**
     * Seconds counted by SwitchPageTask.run, one per tick; reset to 0 when the app leaves the
     * foreground.
     */
    public static long time = 0;
    /**
     * Once false, run skips the reward check for the rest of the process, because nothing shown
     * sets it back to true.
     */
    public static boolean isShowTime = true;
    public SimpleDateFormat formatter;
    public String format;
    private String mDateTemp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //程序启动后只允许竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Adds this activity to ActivityStackUtil; nothing in this class removes it again.
        ActivityStackUtil.addActivity(this);

        //4.4以上版本可以实现真正的沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏颜色透明
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        mContext = BaseActivity.this;
        mCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.CLOSE_APP_ACTION);
        // This registration must be paired with the unregisterReceiver call in onDestroy, or the
        // receiver leaks with the activity.
        registerReceiver(mCastReceiver, intentFilter);
        check();
    }

    protected void openActivity(Class<? extends Activity> calzz, boolean isFinsh) {
        openActivity(calzz, null, isFinsh);
    }

    /**
     * The bundle is nested under the key "Bundle", which getBundle reads back; getBundle returns
     * null when no bundle was passed.
     */
    protected void openActivity(Class<? extends Activity> clazz, Bundle bundle, boolean isFinsh) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtra("Bundle", bundle);
        }
        startActivity(intent);
        if (isFinsh) {
            this.finish();
        }
    }

    protected Bundle getBundle() {
        return this.getIntent().getBundleExtra("Bundle");
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // Undoes the registration made in onCreate; each BaseActivity registers its own receiver,
        // so each must unregister its own.
        unregisterReceiver(mCastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //过滤条件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes only this screen and consumes the event, so the default back handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            BaseActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer only when the whole app is backgrounded, not on a switch between its own
        // screens; time is reset, so the 30 minutes start again from zero.
        if (mSwitchPageTask != null && AppUtils.isApplicationBroughtToBackground(mContext)) {
            time = 0;
            Log.d("isShowTime", "time=" + time);
            mSwitchPageTask.stop();
            mSwitchPageTask = null;
        }
    }


    //用于广播接受的内部类
    protected class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every live BaseActivity has its own receiver, so one CLOSE_APP_ACTION broadcast
            // finishes all of them.
            BaseActivity.this.finish();
        }
    }

    /**
     * One Toast is reused, so rapid calls replace the text instead of queueing several toasts.
     */
    public void toast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    private void check() {
        RequestParams gameDetails = new RequestParams();
        // Sends app=33 to CONTROL; the reply is only logged and a failure is ignored, so the
        // screen never depends on the result.
        gameDetails.addFormDataPart("app", 33);
        HttpRequest.get(Constants.URLS.CONTROL, gameDetails, new BaseHttpRequestCallback() {

            @Override
            public void onResponse(String t, Headers headers) {
                Log.d("yD", "check onResponse:" + t);

            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    public void showProcessDialog() {
        // The dialog is built once and reused; it is cancelable, so the user can dismiss it with
        // back.
        if (mDialog == null) {
            View view = View.inflate(mContext, R.layout.dialog_loading, null);
            AutoUtils.autoSize(view);
            mDialog = DialogUtil.ShowDialog(mContext, view, null);
            mDialog.setCancelable(true);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            Log.d("yD", "showProcessDialog------------>");
        }
    }

    public void dissmissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

    public void limitLogin() {
        // Hands LoginLimitUtils a callback whose limitLogin shows the LoginOutDialog on this
        // screen's context.
        LoginLimitUtils.getInstance().getLimitLogin(new IShowLimitView() {
            @Override
            public void limitLogin() {
                LoginOutDialog.getInstance().showLoginOut(mContext);
            }
        });
    }

    /**
     * Acts as both Handler and Runnable: it posts itself every 1000 ms on the looper of the thread
     * that created it.
     */
    public class SwitchPageTask extends Handler implements Runnable {

        @Override
        public void run() {
            time += 1;
            // 30 * 60 = 1800 ticks of one second, about 30 minutes of use.
            if (time >= (30 * 60) && isShowTime) {
                if (mDateTemp == null && TextUtils.isEmpty(mDateTemp)) {
                    // Reads the stored "DATE" value once, defaulting to "0". If it already equals
                    // format, the reward is turned off.
                    mDateTemp = SpUtils.getString(BaseActivity.this.mContext, "DATE", "0");
                    if (mDateTemp.equals(format)) {
                        isShowTime = false;
                    }
                }
                // For example, with the stored value "0" and a different format, the toast shows,
                // format is saved under "DATE", the cache is cleared and isShowTime becomes false.
                if (!mDateTemp.equals(format)) {
                    Log.d("isShowTime", "恭喜您，使用时长超30分钟，获得5积分");
                    CustomToast.showToast(mContext, "恭喜您，使用时长超30分钟，获得5积分");
                    SpUtils.putString(mContext, "DATE", format);
                    mDateTemp = null;
                    isShowTime = false;
                }
            }
            // Reposts on every tick, so counting continues until stop removes the callback.
            postDelayed(this, 1000);
        }

        public void start() {
            // Removing pending posts first keeps repeated start calls from running two tick chains
            // at once.
            removeCallbacks(this);
            postDelayed(this, 1000);
        }

        public void stop() {
            removeCallbacks(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
