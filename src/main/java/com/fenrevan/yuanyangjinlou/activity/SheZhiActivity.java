/*
 * Shows the app version and current cache size, and routes to password change, feedback, cache
 * clearing and logout. The cache size is measured on a background thread each time the screen
 * starts and posted back with runOnUiThread. Clearing asks for confirmation, then clears and
 * re-measures on another thread while a non-cancelable progress dialog covers the screen. Logout
 * blanks the stored password and the in-memory user, empties the activity stack and opens
 * LoginActivity.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.interface_.TRunnable;
import com.fenrevan.yuanyangjinlou.utils.ActivityStackUtil;
import com.fenrevan.yuanyangjinlou.utils.AppUtils;
import com.fenrevan.yuanyangjinlou.utils.CacheUtils;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;

/*
    设置界面
 */
public class SheZhiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanHui;
    private Button tuiChu;
    private RelativeLayout xiuGaiMima;
    private RelativeLayout liuYanFanKui;
    private RelativeLayout huanCun;
    private TextView banBenXinXi;
    private TextView huanCunDaXiao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhi);
        initView();
        initEvent();

    }

    private void initView() {
        fanHui = (ImageView) findViewById(R.id.activity_shezhi_img_fanhui);
        tuiChu = (Button) findViewById(R.id.activity_shezhi_btn_tuiChu);
        xiuGaiMima = (RelativeLayout) findViewById(R.id.activity_shezhi_rl_xiuGaiMima);
        liuYanFanKui = (RelativeLayout) findViewById(R.id.activity_shezhi_rl_liuYanFanKui);
        huanCun = (RelativeLayout) findViewById(R.id.activity_shezhi_rl_huanCun);
        banBenXinXi = (TextView) findViewById(R.id.activity_shezhi_tv_banBen);
        huanCunDaXiao = (TextView) findViewById(R.id.activity_shezhi_tv_huanCun);
        String versionName = AppUtils.getVersionName(this);
        banBenXinXi.setText(versionName);

    }

    private void initEvent() {
        fanHui.setOnClickListener(this);
        tuiChu.setOnClickListener(this);
        xiuGaiMima.setOnClickListener(this);
        liuYanFanKui.setOnClickListener(this);
        huanCun.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called from onStart rather than onCreate, so the size is measured again whenever the
        // screen becomes visible, such as on return from another screen.
        getCacheSize();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_shezhi_img_fanhui://返回

                finish();

                break;
            case R.id.activity_shezhi_rl_xiuGaiMima://修改密码

                Intent intent = new Intent(this, XiuGaiMimaActivity.class);
                startActivity(intent);

                break;
            case R.id.activity_shezhi_rl_liuYanFanKui://留言反馈

                Intent intent1 = new Intent(this, LiuYanFanKuiActivity.class);
                startActivity(intent1);

                break;
            case R.id.activity_shezhi_rl_huanCun://清除缓存
            {
                clearCache();
            }
            break;
            case R.id.activity_shezhi_btn_tuiChu://退出登录
                // Only the password entry is blanked; other stored preferences are left as they
                // are.
                SpUtils.putString(this, "password", "");
                MyApplication.UserBean = null;
                // The stack is cleared before LoginActivity opens, so going back from it does not
                // reach a screen of the logged-out user.
                ActivityStackUtil.removeAllActivities();
                openActivity(LoginActivity.class, true);


                break;
        }
    }

    /**
     * Both dialogs are created on first use and kept, so later cache clears reuse them.
     */
    private AlertDialog.Builder mBuilder;
    private ProgressDialog mProgressDialog;

    private void clearCache() {
        if (mBuilder == null) {
            mBuilder = new AlertDialog.Builder(this);
            mBuilder.setMessage("确定清除缓存吗？");
            mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            // The confirm action sits on the neutral button, with cancel on the negative one.
            mBuilder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(mContext);
                        mProgressDialog.setMessage("正在清理缓存中...");
                        mProgressDialog.setCancelable(false);
                    }
                    // Clearing and measuring run off the main thread, and only the view updates
                    // are posted back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CacheUtils.clearCache(mContext);
                            // Keeps the progress dialog up for at least 1.5 seconds even when
                            // clearing is instant. This also gives show() below time to run before
                            // the dismiss posted from this thread.
                            SystemClock.sleep(1500);
                            // The size is measured again after clearing, not set to zero, so the
                            // label shows whatever the cache still holds.
                            final String formatSize = CacheUtils.getFormatSize(CacheUtils.statsCache(mContext));
                            runOnUiThread(new TRunnable<String>(formatSize) {
                                @Override
                                public void run() {
                                    huanCunDaXiao.setText(formatSize); // 显示清理后的缓存
                                    mProgressDialog.dismiss();
                                    Toast.makeText(mContext, "缓存已清理", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }).start();
                    mProgressDialog.show();
                }
            });
            // Makes the two buttons the only way to close the confirmation.
            mBuilder.setCancelable(false);
        }
        mBuilder.show();
    }
    private void getCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Measuring runs on a worker thread, and only setText is posted back, because
                // views may only be changed on the main thread.
                final String cache = CacheUtils.getFormatSize(CacheUtils.statsCache(mContext));
                runOnUiThread(new TRunnable<String>(cache) {
                    @Override
                    public void run() {
                        huanCunDaXiao.setText(cache); // 显示当前缓存大小
                    }
                });
            }
        }).start();
    }

}
