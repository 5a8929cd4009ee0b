/*
 * Shows either the specialised or the simulated exam screen, chosen by the "type" extra, with one
 * tab per category fetched from the server. initData reads the type and starts getMajorClass; its
 * callback stores the parsed categories in bean and, on ret_code 0, calls setViewPager.
 * setViewPager builds one ZhuanYeKaoShiFragment per category, each given the exam type and
 * category ID as arguments. The adapter reads mFragments and bean.data, so the two lists stay
 * index-aligned: tab i shows the name of category i and holds its fragment.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.ClassifyBean;
import com.fenrevan.yuanyangjinlou.fragment.ZhuanYeKaoShiFragment;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 专业考试/模拟考试
 */
public class ZhuanYeKaoShiActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**专项考试标识*/
	public static final String PROFESSION = "3";
	/**模拟考试标识*/
	public static final String SIMULATION = "4";
	/**intent   type*/
	public static final String TYPE = "type";
	/**intent qtype_id */
	public static final String QTYPEID = "qtype_id";

	private ImageView mIvFanhui;
	private TextView mTvTitle;
	private TabLayout mTablayout;
	private ViewPager mViewPager;
	private MyViewPagerAdapter mMyViewPagerAdapter;
	/**
	 * Filled by setViewPager in the same order as bean.data, so index i here is category i there.
	 */
	private List<ZhuanYeKaoShiFragment> mFragments;
	/**表示类型;专项考试 or 模拟考试*/
	private String classType;
	/**
	 * Null until the first parsed response; the adapter reads its data list for tab titles.
	 */
	private ClassifyBean bean;
	public int classIndex;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanyekaoshi);
		// initView must run first, since initData writes to mTvTitle and would hit a null field
		// otherwise.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTablayout = (TabLayout) findViewById(R.id.tablayout);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.addOnPageChangeListener(this);
	}

	/**
	 * 按分类id新建一个考试页面
	 */
	private ZhuanYeKaoShiFragment getFragment(int id){
		ZhuanYeKaoShiFragment zhuanYeKaoShiFragment = new ZhuanYeKaoShiFragment();
		// setArguments keeps type and category ID with the fragment, so they are still there if
		// the FragmentManager recreates it.
		Bundle bundle = new Bundle();
		bundle.putString(TYPE,classType);
		bundle.putInt(QTYPEID,id);
		zhuanYeKaoShiFragment.setArguments(bundle);
		return zhuanYeKaoShiFragment;
	}

	private void initData() {
		// Calling equals on the constant tolerates a missing extra: null, "4" or any other value
		// all give the simulation title.
		classType = getIntent().getStringExtra(TYPE);
		if(PROFESSION.equals(classType)){
			mTvTitle.setText("专项考试");
		}else{
			mTvTitle.setText("模拟考试");
		}
		// The request is asynchronous, so the pager has no adapter and shows nothing until a
		// successful response arrives.
		getMajorClass();
	}

	private void initEvent() {
		mIvFanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 绑定数据
	 */
	public void setViewPager() {
		mFragments = new ArrayList<>();
		// Only reached when ret_code is 0, and it expects bean.data to be non-null then.
		for (int i = 0; i < bean.data.size(); i++) {
			mFragments.add(getFragment(bean.data.get(i).ID));
		}
		// The adapter is created after mFragments is full, so getCount already reports every
		// category when it is attached.
		mMyViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mMyViewPagerAdapter);
		// setupWithViewPager builds its tabs from the adapter's count and page titles, so it has
		// to follow setAdapter.
		mTablayout.setupWithViewPager(mViewPager);
		mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance built in setViewPager rather than creating a new one.
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			// Guards calls made before setViewPager has built the list.
			return mFragments != null ? mFragments.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return bean.data != null ? bean.data.get(position).ItemName : "";
		}
	}

	public void getMajorClass(){
		limitLogin();
		RequestParams mParams = new RequestParams();
		// The exam type ("3" or "4") is sent as CateItemID, so it decides which categories come
		// back.
		mParams.addFormDataPart("CateItemID", classType);
		HttpRequest.get("http://app.training.example/api/Index/majorClass", mParams, new BaseHttpRequestCallback() {
			@Override
			public void onResponse(String response, Headers headers) {
				Log.d("yD","getMajorClass-->"+response);
				if (response != null) {
					// If parsing yields null, or ret_code is neither 0 nor 99, nothing is shown
					// and the pager stays empty.
					bean = GsonUtils.get(response, ClassifyBean.class);
					if (bean != null) {
						if (bean.ret_code == 0) {
							setViewPager();
						} else if(bean.ret_code == 99) {
							Toast.makeText(ZhuanYeKaoShiActivity.this, "失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(ZhuanYeKaoShiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(int errorCode, String msg) {
				Toast.makeText(ZhuanYeKaoShiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
