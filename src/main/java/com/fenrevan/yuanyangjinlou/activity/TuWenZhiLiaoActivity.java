/*
 * Shows one image-and-text study category as swipeable tabs, each holding a paged grid of items.
 * initData reads the category id and title from the Intent and fetches the tab list; only when
 * that reply succeeds is the indicator styled and the IndicatorViewPager built, so no tabs exist
 * before then. Each page builds its own grid and ContentAdapter, requests page 1 for its tab, and
 * requests further pages of 10 as the user scrolls to the bottom. Tapping an item opens
 * TuWenZhiLiaoXQActivity with that item's ID.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.ImgTextClassBean;
import com.fenrevan.yuanyangjinlou.bean.IndexBean;
import com.fenrevan.yuanyangjinlou.bean.NavigateBean;
import com.fenrevan.yuanyangjinlou.bean.StudyBean;
import com.fenrevan.yuanyangjinlou.utils.DisplayUtil;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class TuWenZhiLiaoActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private ScrollIndicatorView mMoretabIndicator;
    private ViewPager mViewpager;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Category id from the Intent extra "id" (0 if absent), sent as VideoType for the tab list and
     * as ImgTextType for every item request.
     */
    private int id;
    private String title;
    /**
     * Tab list shared by the pager adapter and getImageClassList; getNavigateList replaces it with
     * the server's list before the adapter is attached.
     */
    private List<StudyBean.ImgBean> navigateBeans = new ArrayList<>();
    private IndicatorViewPager.IndicatorViewPagerAdapter mIndicatorAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            // Tab count comes from navigateBeans, so the adapter shows as many tabs as the last
            // successful navigate reply returned.
            return navigateBeans == null ? 0 : navigateBeans.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            Log.d("yD", "getViewForTab:" + position);
            if (convertView == null) {
                // The tab layout's root is cast straight to TextView below, so it must stay a
                // single TextView.
                convertView = View.inflate(TuWenZhiLiaoActivity.this, R.layout.item_collect_tab, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView textView = (TextView) convertView;
            textView.setText(navigateBeans.get(position).getItemName());
            int witdh = getTextWidth(textView);
            int padding = DisplayUtil.dipToPix(getApplicationContext(), 8);
            // The tab is widened beyond its text: for text 100 px wide and 8 dp giving 16 px, the
            // width is 130 + 16 = 146 px.
            textView.setWidth((int) (witdh * 1.3f) + padding);
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // convertView is not reused here; each page gets a freshly inflated grid with its own
            // adapter and paging state.
            return getXiaoBianTuiJianView(convertView, position);
        }

        private int getTextWidth(TextView textView) {
            int w = 0;
            if (textView != null) {
                Rect bounds = new Rect();
                String text = textView.getText().toString();
                Paint paint = textView.getPaint();
                paint.getTextBounds(text, 0, text.length(), bounds);
                // left plus width is the right edge of the measured glyphs, so any leading offset
                // counts in the width.
                w = bounds.left + bounds.width();
            }
            return w;
        }

        private View getXiaoBianTuiJianView(View convertView, final int position) {
            View rootView = View.inflate(TuWenZhiLiaoActivity.this, R.layout.mygrideview, null);
            GridView mGdShipin = (GridView) rootView.findViewById(R.id.gd_shipin);

            // Each page owns this adapter, whose index field is the page number for this tab's
            // requests and survives across scroll loads.
            final ContentAdapter c = new ContentAdapter();
            mGdShipin.setAdapter(c);
            mGdShipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position here is the grid cell, not the tab position captured by the
                    // enclosing method.
                    IndexBean.DataBean.ImgTextBean imgTextBean = (IndexBean.DataBean.ImgTextBean) c.getItem(position);
                    if (imgTextBean != null) {
                        Intent intent = new Intent(TuWenZhiLiaoActivity.this, TuWenZhiLiaoXQActivity.class);
                        // The item ID goes under the key "url" as an int, and
                        // TuWenZhiLiaoXQActivity reads it back with getIntExtra("url").
                        intent.putExtra("url", imgTextBean.ID);
                        startActivity(intent);
                    }
                }
            });
            mGdShipin.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Last scroll state; onScroll also fires for layout changes, and this lets it act
                // only while the list is at rest.
                private int state;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    state = scrollState;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // load the next page once the list rests at its bottom, and only after a full page of
                    // this tab: then none is on its way and more may follow
                    if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // With index 1 and 10 items loaded, 10 >= 10 lets page 2 be requested; if
                        // page 2 brings 7 items, 17 < 20 stops further loads.
                        if (totalItemCount > visibleItemCount && totalItemCount >= c.index * 10) {
                            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                // The page number goes up before the request; onFailure steps it
                                // back so the same page is asked for again on the next scroll.
                                c.index++;
                                getImageClassList(c, position);
                                Log.d("yD", "onScroll------>");
                            }
                        }
                    }
                }
            });
            // Page 1 of this tab is requested as soon as the page view is built; with an offscreen
            // limit of 1, neighbouring tabs load too.
            getImageClassList(c, position);
            Log.d("yD", "getXiaoBianTuiJianView------>");
            return rootView;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwenzhiliao);
        initView();
        // initData must run after initView, because it writes the title into mTvTitle and the
        // navigate reply uses the indicator and pager.
        initData();
        initEvent();
    }

    private void initView() {

        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mIvFanhui.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mMoretabIndicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewpager.addOnPageChangeListener(this);
    }

    private void initData() {
        id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        mTvTitle.setText(title);
        getNavigateList();
    }

    private void initEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                this.finish();
                break;
        }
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

    private void getImageClassList(final ContentAdapter c, int position) {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("p", c.index);
        params.addFormDataPart("num", 10);
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("ImgTextType", id);
        // position is the tab index and selects the ConType; navigateBeans must already hold that
        // tab, which holds because pages exist only after the navigate reply.
        params.addFormDataPart("ConType", navigateBeans.get(position).getID());
        HttpRequest.get("http://app.studyportal.example/api/Study/ImgTextList", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    ImgTextClassBean bean = GsonUtils.get(response, ImgTextClassBean.class);
                    if (bean != null) {

                        if (bean.ret_code == 0) {
                            // Replies are appended to what the adapter already holds, so pages
                            // accumulate in request order; a reply with a nonzero ret_code adds
                            // nothing and shows no message.
                            c.setData(bean.data);
                            c.notifyDataSetChanged();

                            Log.d("yD", "getImageClassList: " + bean.data);
                            Log.d("yD", "index: " + c.index);
                        }
                    }
                } else {
                    Toast.makeText(TuWenZhiLiaoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Page 1 is never stepped below 1, so a failed first load keeps index at 1.
                if (c.index > 1) {
                    c.index--;
                }
                Toast.makeText(TuWenZhiLiaoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getNavigateList() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("VideoType", id);
        HttpRequest.get("http://app.studyportal.example/api/Study/navigate", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    NavigateBean bean = GsonUtils.get(response, NavigateBean.class);
                    if (bean != null) {

                        if (bean.ret_code == 0) {
                            Log.d("yD", "getNavigateList succrssd ------>" + response);
                            // The adapter reads this list for tab count, tab text and ConType, so
                            // it is set before the adapter is attached below.
                            navigateBeans = bean.data;
                            float unSelectSize = 15;
                            // Selected and unselected sizes are equal (15), so only the colour
                            // marks the selected tab.
                            float selectSize = unSelectSize;
                            mMoretabIndicator.setOnTransitionListener(new OnTransitionTextListener()
                                    .setColor(0xffbc0c13, 0xff000000)
                                    .setSize(selectSize, unSelectSize));


                            mMoretabIndicator.setScrollBar(new ColorBar(TuWenZhiLiaoActivity.this, 0xffbc0c13, 4));
                            mViewpager.setOffscreenPageLimit(1);
                            indicatorViewPager = new IndicatorViewPager(mMoretabIndicator, mViewpager);
                            // Attaching the adapter creates the tabs and pages; a failed or
                            // nonzero navigate reply leaves the screen with a title and no tabs.
                            indicatorViewPager.setAdapter(mIndicatorAdapter);

                        }
                    }
                } else {
                    Toast.makeText(TuWenZhiLiaoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(TuWenZhiLiaoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class ContentAdapter extends BaseAdapter {
        /**
         * Stays null until the first successful reply, which getCount treats as empty.
         */
        List<IndexBean.DataBean.ImgTextBean> imgTextBeans;
        /**
         * One-based page number sent as p; the scroll listener raises it and onFailure lowers it.
         */
        int index = 1;

        public void setData(List<IndexBean.DataBean.ImgTextBean> data) {
            // The first reply's list is kept as is and later replies are added into that same
            // list.
            if (this.imgTextBeans == null) this.imgTextBeans = data; else this.imgTextBeans.addAll(data);
        }


        @Override
        public int getCount() {
            return imgTextBeans == null ? 0 : imgTextBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return imgTextBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder v;
            if (convertView == null) {
                // Views are recycled through the ViewHolder in the tag, so every field set below
                // must be set on each call, not only on inflate.
                convertView = View.inflate(TuWenZhiLiaoActivity.this, R.layout.my_item_zuixinkecheng, null);
                v = new ViewHolder(convertView);
                convertView.setTag(v);
            } else {
                v = ((ViewHolder) convertView.getTag());
            }
            v.boFangIv.setVisibility(View.GONE);
            // ImgUrl is a server-relative path joined to the host.
            Glide.with(getBaseContext()).load("http://app.studyportal.example" + imgTextBeans.get(position).ImgUrl).into(v.img);
            v.nameTv.setText(imgTextBeans.get(position).ImgTextName);
            // Only the text before the first space of CreateTime is shown; a value with no space
            // is shown whole.
            String[] s = imgTextBeans.get(position).CreateTime.split(" ");
            v.jifenTv.setText("更新时间: " + s[0]);
            v.leixingTv.setText("类型: " + imgTextBeans.get(position).ItemName);
            v.timeTv.setVisibility(View.GONE);
            v.guankanTv.setCompoundDrawables(null, null, null, null);
            // The icon is removed and the view count moved to the left, reusing a layout shared
            // with other lists; addRule on a recycled view sets the same rule again.
            v.guankanTv.setText(imgTextBeans.get(position).ViewNums + "人看过");
            ((RelativeLayout.LayoutParams) v.guankanTv.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            return convertView;
        }
    }

    /**
     * Holds the row's child views found once on inflate, so getView does no lookups for recycled
     * rows.
     */
    class ViewHolder {

        private TextView guankanTv;
        private TextView timeTv;
        private TextView leixingTv;
        private TextView jifenTv;
        private TextView nameTv;
        private ImageView img;
        private ImageView boFangIv;
        public ViewHolder(View v) {
            img = ((ImageView) v.findViewById(R.id.iv));
            nameTv = ((TextView) v.findViewById(R.id.tv_name));
            jifenTv = ((TextView) v.findViewById(R.id.tv_jifen));
            leixingTv = ((TextView) v.findViewById(R.id.tv_leixing));
            timeTv = ((TextView) v.findViewById(R.id.tv_time));
            guankanTv = ((TextView) v.findViewById(R.id.tv_guankan));
            boFangIv = ((ImageView) v.findViewById(R.id.iv_bofang));
        }
    }
}
