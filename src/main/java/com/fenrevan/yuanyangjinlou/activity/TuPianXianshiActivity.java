/*
 * Shows a swipeable, zoomable gallery of image entries passed in the intent under "list", starting
 * at the index in "position". Each page is inflated when the ViewPager asks for it and loads its
 * image with Glide from the app's host plus the entry's relative path. A progress bar covers each
 * page until its image is ready. A text counter shows "current/total", set to page 1 first and
 * updated whenever a page is selected.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.view.ZoomImageView;

import java.util.ArrayList;

public class TuPianXianshiActivity extends BaseActivity{

    private ViewPager mViewPager;

    private TextView diJiZhangTu;

    private ArrayList<HuaTiBean.ImgUrlBean> imgList;

    /**
     * Total image count, cached for the counter text.
     */
    private int mSize;

    private int mPosition;

    private RelativeLayout layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tupian_xianshi);
        Intent intent = getIntent();
        imgList = intent.getParcelableArrayListExtra("list");
        mPosition = intent.getIntExtra("position",0);
        // Without an image list there is nothing to show, so the screen closes and the views are
        // never set up.
        if (imgList == null){
            finish();
        }else {
            mSize = imgList.size();
            initView();
            initEvent();
        }
    }

    private void initView() {
        mViewPager = ((ViewPager) findViewById(R.id.activity_tupian_xianshi_viewPager_xianShiTuPian));
        diJiZhangTu = ((TextView) findViewById(R.id.activity_tupian_xianshi_tv_tuPianJiaoBiao));
        layout = ((RelativeLayout) findViewById(R.id.layout));
        // Starts at "1/size"; if the start position is not 0, the jump in initEvent fires
        // onPageSelected and corrects it.
        diJiZhangTu.setText("1/"+mSize);
        //设置ViewPager适配器
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList != null ? imgList.size() : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page gets its own inflated view holding a zoom image and a progress bar;
                // the same view is returned as the page key.
                View view = LayoutInflater.from(TuPianXianshiActivity.this).inflate(R.layout.image_show_item, null);

                final ZoomImageView imageView = (ZoomImageView) view.findViewById(R.id.iv);

                final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);

                // The stored URL is treated as a path and appended to the host, so entries are
                // expected to start with "/".
                Glide.with(TuPianXianshiActivity.this)
                        .load("http://app.example-edu.example" + imgList.get(position).getImgUrl())
                        .listener(new RequestListener() {
                            @Override
                            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                // Returning false keeps Glide's default error handling; the
                                // progress bar stays visible when loading fails.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Hides the spinner once the image is ready; returning false lets
                                // the drawable still reach the target below.
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                 imageView.setImageDrawable(resource);
                            }
                        });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added, which isViewFromObject
                // matches by identity.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    private void initEvent() {
        //ViewPager的滑动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the third page of five shows "3/5".
                diJiZhangTu.setText((position+1)+"/"+mSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置ViewPager显示位置
        mViewPager.setCurrentItem(mPosition);
    }
}
