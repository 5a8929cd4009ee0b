/*
 * Shows a two-tab message screen, "about me" and system messages, using a NoScrollViewPager paired
 * with a FixedIndicatorView. Opening it sends a request that marks messages as read. The top-right
 * label works as a two-state toggle. The first press puts the current page's fragment into
 * selection mode and locks swiping and tab clicks. The next press deletes the selection, leaves
 * selection mode and unlocks both. The current page comes from onPageSelected through the position
 * field. The fragments can also report back through edit listeners that reset the label and allow
 * swiping again.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.PagerAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HomePageBean;
import com.fenrevan.yuanyangjinlou.fragment.GuangZhuFragment;
import com.fenrevan.yuanyangjinlou.fragment.SysMessageFragment;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 消息
 */

public class MessageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {

    private ImageView mIvFanhui;
    private TextView mTvBianji;
    private ScrollBar scrollBar;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * setNoScroll(true/false) on this view turns swiping between the two pages off and on during
     * edit mode.
     */
    private NoScrollViewPager mViewpager = null;
    private FixedIndicatorView mIndicator;
    private List<Fragment> list;
    private PagerAdapter pagerAdapter;

    private LinearLayout ll_stat;
    /**
     * Both fragments are created when the activity is constructed, so initEvent can attach
     * listeners and onClick can call them. The same instances are also the pages given to
     * pagerAdapter.
     */
    private GuangZhuFragment guangZhuFragment = new GuangZhuFragment();
    private SysMessageFragment sysMessageFragment = new SysMessageFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvBianji = (TextView) findViewById(R.id.tv_bianji);
        ll_stat = (LinearLayout) findViewById(R.id.ll_stat);
        mIndicator = (FixedIndicatorView) findViewById(R.id.indicator);
        mViewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        mViewpager.setOnPageChangeListener(this);
        // mIndicatorAdapter is a field with an initializer, so it is already set before onCreate
        // reaches this line.
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewpager);
        mIndicatorViewPager.setAdapter(mIndicatorAdapter);
        scrollBar = new ColorBar(this, getResources().getColor(R.color.secondaryRedColor2), 3);
        mIndicatorViewPager.setIndicatorScrollBar(scrollBar);
    }

    private void initData() {
        list = new ArrayList<>();
        list.add(guangZhuFragment);
        list.add(sysMessageFragment);
        // The page list holds two fragments, matching the fixed count of 2 in mIndicatorAdapter.
        // Index 0 is guangZhuFragment and index 1 is sysMessageFragment, which is the order
        // onClick assumes through position.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), list);
        mViewpager.setAdapter(pagerAdapter);
        //进入页面时消息设置为已读
        setReadStatus();
    }

    /**
     * Reads MyApplication.UserBean.ID, so it needs a logged-in user. With no user, UserBean is
     * null and this call throws.
     */
    public void setReadStatus() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.example/api/Index/MessageRead", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.d("yD", "onResponse: " + response);
                if (response != null) {
                    HomePageBean mHomePageBean = GsonUtils.get(response, HomePageBean.class);
                    if (mHomePageBean != null) {
                        // A ret_code of 0 or any other code parsed from the response does nothing.
                        // Only a null response or a null parse result shows the failure toast.
                        if (mHomePageBean.ret_code == 0) {
                        }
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

    private IndicatorViewPager.IndicatorViewPagerAdapter mIndicatorAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public int getCount() {
            // This must stay equal to the size of the list built in initData, or the tabs and
            // pages would not line up.
            return 2;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A tab view is inflated only when there is none to reuse. The layout's root is cast
            // to TextView below, so item_collect_tab must have a TextView as its root.
            if (convertView == null) {
                convertView = View.inflate(MessageActivity.this, R.layout.item_collect_tab, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            if (position == 0) {
                ((TextView) convertView).setText("关于我的");
            } else if (position == 1) {
                ((TextView) convertView).setText("系统消息");
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView,
                                   ViewGroup container) {
            // This only moves the pager to the given position and returns convertView as it came
            // in. The pages themselves come from pagerAdapter, which initData sets on the pager
            // after this adapter is installed.
            switch (position) {
                case 0:
                    mViewpager.setCurrentItem(0);
                    break;
                case 1:
                    mViewpager.setCurrentItem(1);
                    break;

                default:
                    break;
            }

            return convertView;
        }
    };

    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
        mTvBianji.setOnClickListener(this);
        // Each callback puts the fragment's text on the label and allows swiping again. It leaves
        // the indicator's clickability and the label color as they were.
        guangZhuFragment.setOnEditListener(new GuangZhuFragment.OnEditListener() {
            @Override
            public void setResult(String result) {
                mTvBianji.setText(result);
                mViewpager.setNoScroll(false);
            }
        });
        sysMessageFragment.setSysOnEditListener(new SysMessageFragment.OnSysEditListener() {
            @Override
            public void setResult(String result) {
                mTvBianji.setText(result);
                mViewpager.setNoScroll(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_bianji:
                String text = mTvBianji.getText().toString();
                // The label text itself holds the toggle state. "编辑" (edit) means not in edit
                // mode. Any other text is handled as the delete step.
                if (text.equals("编辑")) {
                    mTvBianji.setText("删除");
                    mTvBianji.setTextColor(getResources().getColor(R.color.secondaryRedColor2));
                    //禁止ViewPager滑动
                    mViewpager.setNoScroll(true);
                    //禁止indicator点击
                    mIndicator.setItemClickable(false);
                    // position is 0 until onPageSelected reports another page, so the first page
                    // is assumed until the user moves.
                    if (position == 0) {
                        if (guangZhuFragment != null) {
                            guangZhuFragment.setChoice(1);
                            guangZhuFragment.isShow(1);
                        }
                    } else {
                        if (guangZhuFragment != null) {
                            sysMessageFragment.setChoice(1);
                            sysMessageFragment.isShow(1);
                        }
                    }
                } else {
                    if (position == 0) {
                        if (guangZhuFragment != null) {
                            // This deletes first and then calls isShow(0). The choice mode is
                            // reset with setChoice(0) only after the label and locks have been
                            // restored below.
                            guangZhuFragment.del();
                            guangZhuFragment.isShow(0);
                        }
                    } else {
                        if (guangZhuFragment != null) {
                            sysMessageFragment.del();
                            sysMessageFragment.isShow(0);
                        }
                    }
                    mTvBianji.setText("编辑");
                    mTvBianji.setTextColor(getResources().getColor(R.color.textBlackColor));
                    // This hides ll_stat on leaving edit mode. Nothing in this class shows it
                    // again.
                    ll_stat.setVisibility(View.GONE);
                    //允许ViewPager滑动
                    mViewpager.setNoScroll(false);
                    //允许indicator点击
                    mIndicator.setItemClickable(true);
                    if (position == 0) {
                        if (guangZhuFragment != null) {
                            guangZhuFragment.setChoice(0);
                        }
                    } else {
                        if (guangZhuFragment != null) {
                            sysMessageFragment.setChoice(0);
                        }
                    }
                }
                break;
        }
    }

    /**
     * This is set only by onPageSelected. The callback does not fire for the page shown at start,
     * so the default 0 stands for the first page.
     */
    private int position;

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * MOVE asks the pager's ancestors not to intercept touches, and CANCEL lets them intercept
     * again. Returning true consumes every event that reaches this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                mViewpager.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                mViewpager.requestDisallowInterceptTouchEvent(true);
                break;
        }
        return true;
    }

}
