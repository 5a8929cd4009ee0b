/*
 * Shows one new product's detail page. The product's int ID and a provisional title come from the
 * launching intent. Then newDetails is requested with that ID and the logged-in user's ID. A
 * successful reply is kept in mNewDetailsBeans; its image paths feed the ViewPager gallery, and
 * the description, comment count, like count, title and like icon are filled in. Tapping the
 * comment count opens QuanBuPingLunActivity for this product. Tapping the like count does
 * something only after a successful load: it calls the data object's zan and then refreshes the
 * count and icon.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.bean.NewDetailsBean;
import com.fenrevan.yuanyangjinlou.interface_.ICallBack;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class XinPingXiangQingActivity extends BaseActivity implements View.OnClickListener {
    //整个页面是根据展示页面的item的数据从后台查找

    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private ViewPager mViewpager;
    private TextView mTvNumber;
    private TextView mTvDesc;
    private TextView mTvPinglun;
    private TextView mTvDianzan;
    /**
     * Read with default 0, so a launch without an "ID" extra requests product 0.
     */
    private int mID;
    /**
     * Overwritten by getStringExtra in onCreate, which gives null when the extra is absent. It is
     * shown only until the server reply sets the title.
     */
    private String title = "";
    private RelativeLayout layout;
    /**
     * Stays null until a reply with ret_code 0 arrives; the like handler checks it before using
     * data.
     */
    private NewDetailsBean mNewDetailsBeans;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinpingxiangqing);
        Intent intent = getIntent();
        mID = intent.getIntExtra("ID", 0);
        title = intent.getStringExtra("title");
        initView();
        initData();
        initEvent();
        // Runs after initView/initData, so every TextView and the attached adapter exist by the
        // time the callback writes to them.
        getNetNewProducts();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvPinglun = (TextView) findViewById(R.id.tv_pinglun);
        mTvDianzan = (TextView) findViewById(R.id.tv_dianzan);
        layout = (RelativeLayout) findViewById(R.id.layout);
    }

    private void initData() {

        mViewpager.setAdapter(pagerAdapter);
        mViewpager.setOnPageChangeListener(OnPageChangeListener);

        // Provisional title from the intent. getNetNewProducts later replaces it with Protext, or
        // with the fixed fallback text.
        mTvTitle.setText(title);
    }

    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
        mTvDianzan.setOnClickListener(this);
        mTvPinglun.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_pinglun:
                Intent intent = new Intent(this, QuanBuPingLunActivity.class);
                // This activity received the ID as an int, but it is passed on as a String.
                intent.putExtra("ID", ""+mID);
                startActivity(intent);
                break;
            case R.id.tv_dianzan:
                // Taps before the reply arrives, or after a failed or non-zero reply, are ignored,
                // so zan is only called on loaded data.
                if (mNewDetailsBeans!=null && mNewDetailsBeans.ret_code == 0) {
                    // The product ID goes to zan as a String. In the callback, the Integer it
                    // delivers becomes the like-count text, and the icon is recomputed from
                    // data.con as read after the callback fires.
                    mNewDetailsBeans.data.zan(null, new ICallBack<Integer>() {

                        @Override
                        public void success(Integer o) {

                            Log.d("mNewDetailsBean", "mNewDetailsBean" + o+"==="+mNewDetailsBeans.data.con);
                            mTvDianzan.setText(o+"");
                            setDianzanIcon(mNewDetailsBeans.data.con);

                        }
                    }, ""+mID);

                }
                break;
        }
    }

    List<String> mList = new ArrayList<>();
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Zero pages while the list is null or empty, e.g. before the reply.
            return (mList != null && mList.size() > 0) ? mList.size() : 0;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View inflate = View.inflate(XinPingXiangQingActivity.this, R.layout.myviewpager_item, null);
            final ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
            // Glide loads into this custom target instead of straight into the ImageView; the
            // drawable is set by hand once ready.
            SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                    iv.setImageDrawable(resource);

                }
            };
            // Each stored path is passed through StringUtils.jointImgUrl before loading, instead
            // of being appended to a host inline.
            Glide.with(mContext).load(StringUtils.jointImgUrl(mList.get(position))).into(target);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TuPianXianshiActivity.class);
                    // The full list plus the tapped index lets the viewer open on that image.
                    intent.putExtra("list", getImgList(mList));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            container.addView(inflate);
            return inflate;
        }
    };

    private ViewPager.OnPageChangeListener OnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Converts the 0-based position to a 1-based counter: position 0 of 4 shows "1/4".
            mTvNumber.setText((position + 1) + "/" + mList.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Wraps each path in an ImgUrlBean in list order, so indexes match the position extra. It
     * returns an ArrayList so it fits in the Intent as a Serializable extra.
     */
    private ArrayList<HuaTiBean.ImgUrlBean> getImgList(List<String> mList) {
        ArrayList<HuaTiBean.ImgUrlBean> temp = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            temp.add(new HuaTiBean.ImgUrlBean(mList.get(i)));
        }
        return temp;
    }



    /**
     * 新品详情
     */
    public void getNetNewProducts() {
        limitLogin();
        RequestParams params = new RequestParams();
        // Unlike the store page, the ID is sent as the int itself. UserID is read from the
        // application-wide logged-in user.
        params.addFormDataPart("ID", mID);
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.store.example/api/Index/newDetails", params, new BaseHttpRequestCallback() {

            @Override
            public void onResponse(String response, Headers headers) {
                NewDetailsBean mNewDetailsBean;
                if (response != null) {
                    mNewDetailsBean = GsonUtils.get(response, NewDetailsBean.class);
                    if (mNewDetailsBean != null) {
                        switch (mNewDetailsBean.ret_code) {
                            case 0:
                                // Kept so later like taps can call zan on the loaded data.
                                mNewDetailsBeans = mNewDetailsBean;
                                mList = mNewDetailsBean.img;
                                if (mList.size() > 0) {
                                    // The counter is set only when there are images; with none it
                                    // keeps its layout text.
                                    mTvNumber.setText("1/" + mList.size());
                                }
                                // Called after mList is replaced, so getCount sees the new size.
                                pagerAdapter.notifyDataSetChanged();
                                // Appending "" makes each value a String, so setText always
                                // receives text whatever the field's type.
                                mTvDesc.setText(mNewDetailsBean.data.Content + "");
                                mTvPinglun.setText(mNewDetailsBean.data.ComNums + "");
                                mTvDianzan.setText(mNewDetailsBean.data.PraiseNums + "");
                                // A non-empty Protext becomes the title; a null or empty one falls
                                // back to the fixed text, replacing the intent's title either way.
                                if (mNewDetailsBean.data.Protext != null && !TextUtils.isEmpty(mNewDetailsBean.data.Protext)) {
                                    mTvTitle.setText(mNewDetailsBean.data.Protext);
                                } else {
                                    mTvTitle.setText("新品详情");
                                }
                                //点赞的
                                setDianzanIcon(mNewDetailsBean.data.con);
                                break;
                            default:
                                Toast.makeText(mContext, mNewDetailsBean.message, Toast.LENGTH_SHORT).show();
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


    /**
     * 设置点赞的图标
     * 1是点赞，0是未点赞
     *
     * @param num
     */
    public void setDianzanIcon(int num) {
        // Maps the like state to an icon. 1 picks the selected icon; 0 and any other value, e.g.
        // 2, pick the normal one.
        Drawable drawable;
        switch (num) {
            case 0:
                drawable = getResources().getDrawable(R.drawable.ico_dianzan);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.ico_dianzan_sel);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.ico_dianzan);
                break;
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic minimum size first; without this the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Puts the icon on the left of the like count and clears the other three sides.
        mTvDianzan.setCompoundDrawables(drawable, null, null, null);
    }


}
