/*
 * Hosts four tab fragments in one FrameLayout and switches between them from a bottom RadioGroup.
 * Each fragment is created the first time its tab is chosen and added with tag "0" to "3". After
 * that, switching only hides and shows fragments, so none is rebuilt. When the activity is
 * recreated, onCreate finds the restored fragments again by those tags. It also shows a
 * first-login dialog when UserBean.FirLogStatus is 0, starts SwitchPageTask once per instance in
 * onStart, and exits only when Back is pressed twice within two seconds.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.fragment.CircleFragment;
import com.fenrevan.yuanyangjinlou.fragment.HomePageFragment;
import com.fenrevan.yuanyangjinlou.fragment.MyFragment;
import com.fenrevan.yuanyangjinlou.fragment.StudyFragment;
import com.fenrevan.yuanyangjinlou.utils.ActivityStackUtil;

import java.text.SimpleDateFormat;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Each of these four fields stays null until its tab is first chosen or a restored fragment is
     * found by tag. hideFragments and setTabSelection use that null to tell "not added yet" apart
     * from "added".
     */
    private HomePageFragment mHomePageFragment;
    private StudyFragment mStudyFragment;
    private CircleFragment mCircleFragment;
    private MyFragment mMyFragment;
    private FrameLayout mFragemnt;
    private RadioButton mContentRbShouye;
    private RadioButton mContentRbXuexi;
    private RadioButton mContentRbQuanzi;
    private RadioButton mContentRbMy;
    public RadioGroup mContentRg;

    private FragmentManager fragmentManager;
    String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        // The FragmentManager restores added fragments after recreation. Finding them by tag lets
        // setTabSelection show the existing ones instead of adding a duplicate on top of them in
        // the same container.
        mHomePageFragment = (HomePageFragment) fragmentManager.findFragmentByTag("0");
        mStudyFragment = (StudyFragment) fragmentManager.findFragmentByTag("1");
        mCircleFragment = (CircleFragment) fragmentManager.findFragmentByTag("2");
        mMyFragment = (MyFragment) fragmentManager.findFragmentByTag("3");
        // This is null when the intent has no "title" extra, as with the intent LoginActivity
        // builds.
        title = getIntent().getStringExtra("title");
        initView();
        initData();
        initEvent();
        //如果是第一次登录，就显示弹窗
        if (MyApplication.UserBean != null) {
            if (MyApplication.UserBean.FirLogStatus == 0) {
                showDailog();
            }
        }
    }

    private void initView() {
        mFragemnt = (FrameLayout) findViewById(R.id.fragemnt);
        mContentRbShouye = (RadioButton) findViewById(R.id.content_rb_shouye);
        mContentRbXuexi = (RadioButton) findViewById(R.id.content_rb_xuexi);
        mContentRbQuanzi = (RadioButton) findViewById(R.id.content_rb_quanzi);
        mContentRbMy = (RadioButton) findViewById(R.id.content_rb_my);
        mContentRg = (RadioGroup) findViewById(R.id.content_rg);
    }

    private void initData() {
        // The listener is attached later in initEvent, so this check() does not call
        // onCheckedChanged. Without the explicit setTabSelection(0), no fragment would be added at
        // start.
        setTabSelection(0);
        mContentRg.check(R.id.content_rb_shouye);

    }

    @Override
    protected void onStart() {
        // onStart runs each time the activity becomes visible. The null check starts the task only
        // once per instance and fixes the date string, formatted yyyy-MM-dd, at that first start.
        if (mSwitchPageTask == null) {
            long date = System.currentTimeMillis();
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            format = formatter.format(date);
            mSwitchPageTask = new SwitchPageTask();
            mSwitchPageTask.start();
        }
        super.onStart();

    }

    /**
     * The button belongs to mContentRg, so a change in its checked state goes through the group's
     * listener, onCheckedChanged.
     */
    public void setShouyeStatus(boolean checked) {
        mContentRbShouye.setChecked(checked);
    }

    private void initEvent() {
        mContentRg.setOnCheckedChangeListener(this);
    }

    /**
     * 根据传入的index参数来设置选中的Tab页
     */
    public void setTabSelection(int index) {
        // Each call builds one transaction: it hides every fragment that exists, then adds or
        // shows the target and commits. An index outside 0 to 3 hides everything and shows
        // nothing.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mHomePageFragment == null) {
                    mHomePageFragment = new HomePageFragment();
                    // The tag must match the findFragmentByTag lookups in onCreate, or restored
                    // fragments would not be found again after recreation.
                    transaction.add(R.id.fragemnt, mHomePageFragment, "0");
                } else {
                    transaction.show(mHomePageFragment);
                }
                break;
            case 1:
                if (mStudyFragment == null) {
                    mStudyFragment = new StudyFragment();
                    transaction.add(R.id.fragemnt, mStudyFragment, "1");
                } else {
                    transaction.show(mStudyFragment);
                }
                break;
            case 2:
                if (mCircleFragment == null) {
                    mCircleFragment = new CircleFragment();
                    transaction.add(R.id.fragemnt, mCircleFragment, "2");
                } else {
                    transaction.show(mCircleFragment);
                }
                break;
            case 3:
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    transaction.add(R.id.fragemnt, mMyFragment, "3");
                } else {
                    transaction.show(mMyFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * The fragment about to be shown is hidden too. The later show() in the same transaction
     * reverses that, so only the target ends up visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomePageFragment != null) {
            transaction.hide(mHomePageFragment);
        }
        if (mStudyFragment != null) {
            transaction.hide(mStudyFragment);
        }
        if (mCircleFragment != null) {
            transaction.hide(mCircleFragment);
        }
        if (mMyFragment != null) {
            transaction.hide(mMyFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each bottom button id to tab index 0 to 3. Other ids are ignored.
        switch (checkedId) {
            case R.id.content_rb_shouye:
                setTabSelection(0);
                Log.d("yD", "onCheckedChange-->");
                break;
            case R.id.content_rb_xuexi:
                setTabSelection(1);
                break;
            case R.id.content_rb_quanzi:
                setTabSelection(2);
                break;
            case R.id.content_rb_my:
                setTabSelection(3);
                break;
            default:
                break;
        }

    }


    /**
     * The dialog is kept in a field so the click listeners, which are created before the dialog
     * exists, can dismiss it. It is assigned when builder.show() returns.
     */
    AlertDialog show;

    /**
     * 显示首次登录提示框
     */
    public void showDailog() {
        // Both the close icon and the second button only dismiss the dialog. Nothing here changes
        // FirLogStatus, so it appears again each time onCreate runs while the flag is 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dailog_only, null);
        ImageView ico_guanbi = (ImageView) view.findViewById(R.id.ico_guanbi);
        TextView zhidao = (TextView) view.findViewById(R.id.zhidao);
        ico_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        zhidao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        builder.setView(view);
        show = builder.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starting at 0 makes the first Back press always more than 2000 ms after exitTime, so it only
     * shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // For example, a press at time t sets exitTime to t. A press at t+1500 gives 1500,
            // which is not over 2000, so the app exits. A press at t+2500 shows the toast again
            // and resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                Toast.makeText(getApplicationContext(), "再按一次退出",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityStackUtil.AppExit();

                finish();
            }
            // The Back event is consumed in both branches, so the default Back handling never runs
            // for this key.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
