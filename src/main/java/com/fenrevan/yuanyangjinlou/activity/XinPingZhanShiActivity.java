/*
 * Shows new products grouped by category tabs. At start, the ViewPager gets an empty
 * FragmentStatePagerAdapter and is linked to the TabLayout. Then the classify request returns the
 * categories. For each category, its ItemName is added to the title list, and a
 * XinPingZhanShiFragment is created with the category ID under the "type" argument. The titles
 * array is then rebuilt and the adapter notified, so tabs and pages appear together. The adapter
 * takes its count and tab labels from titles and its pages from mFragments, so the two must stay
 * the same length and order.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.ClassifyBean;
import com.fenrevan.yuanyangjinlou.fragment.XinPingZhanShiFragment;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 有tablayout和fragmentstatepageradapter和tablayout的用法
 */
public class XinPingZhanShiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Argument key under which each fragment receives its category ID.
     */
    public static final String TYPE = "type";
    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private TabLayout mTablayout;
    private ViewPager mViewpager;
    private MyViewPagerAdapter mMyViewPagerAdapter;
    private ScrollBar scrollBar;
    private IndicatorViewPager mIndicatorViewPager;
    private FixedIndicatorView mIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinpingzhanshi);
        initView();
        initData();
        initEvent();
        getNetClassify();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * Creates a fresh fragment for one category; e.g. category ID 7 gives arguments {type: 7}.
     */
    private XinPingZhanShiFragment getFragment(int type) {
        XinPingZhanShiFragment fragment = new XinPingZhanShiFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);

        return fragment;

    }

    private void initData() {
        mMyViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mMyViewPagerAdapter);
        // Linking makes the TabLayout take its labels from getPageTitle and rebuild the tabs
        // whenever the adapter reports a change.
        mTablayout.setupWithViewPager(mViewpager);
    }


    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    /**
     * Filled in the same loop as mFragments, so index i of each refers to the same category.
     */
    List<String> mStringList = new ArrayList<>();
    /**
     * Starts as an empty array, so getCount is 0 and no tabs show before the reply.
     */
    String[] titles = new String[]{};
    List<XinPingZhanShiFragment> mFragments = new ArrayList<>();


    /**
     * 获取分类
     */
    public void getNetClassify() {
        limitLogin();
        RequestParams params = new RequestParams();
        HttpRequest.get("http://app.store.example/api/Index/classify", params, new BaseHttpRequestCallback() {

            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    ClassifyBean mClassifyBean;
                    mClassifyBean = GsonUtils.get(response, ClassifyBean.class);
                    if (mClassifyBean != null) {
                        switch (mClassifyBean.ret_code) {
                            case 0:
                                // Categories are added in server order, giving title i and
                                // fragment i the same category.
                                for (int i = 0; i < mClassifyBean.data.size(); i++) {
                                    mStringList.add(mClassifyBean.data.get(i).ItemName);
                                    mFragments.add(getFragment(mClassifyBean.data.get(i).ID));
                                }
                                // With titles still empty, toArray allocates a new array of the
                                // list's size; e.g. three categories give titles of length 3.
                                titles = mStringList.toArray(titles);
                                // Triggers the pager and the linked TabLayout to recount and
                                // redraw now that titles and mFragments are filled.
                                mMyViewPagerAdapter.notifyDataSetChanged();
                                break;
                            default:
                                Toast.makeText(mContext, mClassifyBean.message, Toast.LENGTH_SHORT).show();
                                break;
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


    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {


        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }


        @Override
        public Fragment getItem(int position) {
            // getCount stays 0 until titles is filled, so pages are requested only after
            // mFragments holds the matching fragments.
            return (mFragments != null && mFragments.size() > 0) ? mFragments.get(position) : null;


        }

        /**
         * The super call is left out, so FragmentStatePagerAdapter never removes or saves
         * fragments that leave the offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            // The page count comes from titles, not mFragments, so both are filled together before
            // notifying.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label for each page is the category's ItemName at the same index.
            return titles[position];
        }
    }
}
