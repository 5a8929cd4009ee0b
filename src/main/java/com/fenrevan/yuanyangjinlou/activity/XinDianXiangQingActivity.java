/*
 * Shows one store's detail page. The store ID comes from the launching intent, then the views and
 * an image gallery (ViewPager) are set up, and the store details are fetched from the server. On a
 * reply with ret_code 0, the image path list replaces mList, the pager is told to refresh, and the
 * store name, the address and the "1/n" counter are filled in. Any other reply, or a network
 * failure, only shows a toast. The pager adapter, the page listener and the full-screen viewer
 * launch all read the shared mList field.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.bean.StoreDetailsBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class XinDianXiangQingActivity extends BaseActivity implements View.OnClickListener {
//整个页面根据店铺详情的id和画廊的数据在后台查到

    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private ViewPager mViewpager;
    private TextView mTvNumber;
    private TextView mTvDianming;
    private TextView mTvDizhi;
    /**
     * Taken from the intent extra "ID" and sent unchanged in the request; it is null if the caller
     * put no such extra.
     */
    private String ID;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xindianxiangqing);
        ID = getIntent().getStringExtra("ID");
        initView();
        initData();
        initEvent();
        // Views must be found before initData attaches the adapter to mViewpager. The request runs
        // last, so the adapter is already attached when the reply arrives.
        setNetStoreDetails();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvDianming = (TextView) findViewById(R.id.tv_dianming);
        mTvDizhi = (TextView) findViewById(R.id.tv_dizhi);
    }

    private void initData() {
        mViewpager.setAdapter(pagerAdapter);
        mViewpager.setOnPageChangeListener(OnPageChangeListener);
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
     * Starts empty, so the gallery shows no pages until a successful reply. It is replaced as a
     * whole, not appended to, so each reply's images replace the previous ones.
     */
    List<String> mList = new ArrayList<>();

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Zero pages while the list is null or empty.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own inflated view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added to the container by hand below, which
            // destroyItem later reverses.
            View inflate = View.inflate(XinDianXiangQingActivity.this, R.layout.myviewpager_item, null);
            final ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
            Glide.with(XinDianXiangQingActivity.this).load("http://app.store.example" + mList.get(position)).into(iv);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), TuPianXianshiActivity.class);
                    // The whole list goes to the viewer together with the tapped index, so it
                    // opens on that image and can page through the rest.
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
            // Positions are 0-based, so the counter adds one: the third of five images shows
            // "3/5".
            mTvNumber.setText((position + 1) + "/" + mList.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Wraps each path in an ImgUrlBean, keeping the order, so the indexes match the pager
     * positions passed alongside. An ArrayList is returned so it can be put into the Intent as a
     * Serializable extra.
     */
    private ArrayList<HuaTiBean.ImgUrlBean> getImgList(List<String> mList) {
        ArrayList<HuaTiBean.ImgUrlBean> temp = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            temp.add(new HuaTiBean.ImgUrlBean(mList.get(i)));
        }
        return temp;
    }

    /**
     * 店铺详情
     */


    public void setNetStoreDetails() {
        limitLogin();
        RequestParams params = new RequestParams();
        // Concatenating turns the String ID into form data; a null ID would be sent as the text
        // "null".
        params.addFormDataPart("ID", "" + ID);
        HttpRequest.get("http://app.store.example/api/Index/storeDetails", params, new BaseHttpRequestCallback() {

            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    StoreDetailsBean mStoreDetailsBean;
                    mStoreDetailsBean = GsonUtils.get(response, StoreDetailsBean.class);
                    if (mStoreDetailsBean != null) {
                        Log.d("yD", "setNetStoreDetails:" + mStoreDetailsBean);

                        // Only ret_code 0 counts as success; every other code shows the server's
                        // own message.
                        switch (mStoreDetailsBean.ret_code) {
                            case 0:
                                // The list is swapped before notifyDataSetChanged, because the
                                // adapter reads mList when it recounts pages.
                                mList = mStoreDetailsBean.ShopImg;
                                pagerAdapter.notifyDataSetChanged();
                                SetUiData(mStoreDetailsBean.data);
                                break;
                            default:
                                Toast.makeText(mContext, mStoreDetailsBean.message, Toast.LENGTH_SHORT).show();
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
     * Fills in the text fields after a successful reply. The address is Dpc directly followed by
     * Address, with no separator. The counter is reset to "1/n" only when there are images; with
     * none it keeps its earlier text.
     */
    private void SetUiData(StoreDetailsBean.DataBean data) {
        mTvDianming.setText(data.Content);
        mTvDizhi.setText(data.Dpc + data.Address);
        if (mList.size() > 0) {
            mTvNumber.setText("1/" + mList.size());
        }
    }
}
