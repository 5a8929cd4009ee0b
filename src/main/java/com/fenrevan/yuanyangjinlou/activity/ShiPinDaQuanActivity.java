/*
 * Shows a tabbed catalogue of videos for the type given in the launching intent. initData first
 * requests the category list with no adapter, and that reply fills imgBeans and rebuilds the tabs.
 * Each tab page then builds its own GridView and ContentAdapter, which request that category's
 * videos ten at a time and load further pages when the grid is scrolled to its end. Tapping a
 * video sends a points request through scoreDuc, and its reply code decides whether openVideo
 * opens the detail screen at once, asks for confirmation first, or reports too few points.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import com.fenrevan.yuanyangjinlou.bean.IndexBean;
import com.fenrevan.yuanyangjinlou.bean.StudyBean;
import com.fenrevan.yuanyangjinlou.bean.VideoClassBean;
import com.fenrevan.yuanyangjinlou.bean.VideoDetailBean;
import com.fenrevan.yuanyangjinlou.utils.DisplayUtil;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.TimeUtilsz;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ShiPinDaQuanActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ScrollIndicatorView mMoretabIndicator;
    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private RelativeLayout mLlTopTitle;
    private View mV1;
    private ViewPager mViewpager;

    /**
     * Category tabs, replaced as a whole by the reply to the adapter-less getVideoClassList call.
     * The tab adapter and each page request read it by index for ConType, so pages can only be
     * requested after it is filled.
     */
    private List<StudyBean.ImgBean> imgBeans = new ArrayList<>();
    private IndicatorViewPager indicatorViewPager;
    /**
     * Video type from the intent extra "id", 0 when absent, sent as VideoType with every list
     * request.
     */
    private int id;
    private String title;

    /**
     * Page number for the category-list request only; paging within a tab uses
     * ContentAdapter.index instead.
     */
    int index = 1;

    /**
     * Tabs and pages are both driven by imgBeans, one tab and one grid page per category, so the
     * count stays 0 until the category reply arrives.
     */
    private IndicatorViewPager.IndicatorViewPagerAdapter mIndicatorAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {


        @Override
        public int getCount() {
            return imgBeans != null ? imgBeans.size() : 0;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = View.inflate(ShiPinDaQuanActivity.this, R.layout.item_collect_tab, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // The inflated tab layout is cast straight to TextView, so item_collect_tab must be a
            // bare TextView at its root.
            final TextView textView = (TextView) convertView;
            textView.setText(imgBeans.get(position).getItemName());
            // Sizes the tab to its text: measured width times 1.3 plus 8dp. For example, 60px of
            // text at density 2 gives 78 + 16 = 94px.
            int witdh = getTextWidth(textView);
            int padding = DisplayUtil.dipToPix(getApplicationContext(), 8);
            textView.setWidth((int) (witdh * 1.3f) + padding);
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // convertView is not reused; every call builds a fresh grid and adapter that starts
            // again at page 1 with a new request.
            return getXiaoBianTuiJianView(convertView, position);
        }

        private View getXiaoBianTuiJianView(View convertView, final int position) {
            View view = View.inflate(ShiPinDaQuanActivity.this, R.layout.mygrideview, null);
            final GridView mGdShipin = (GridView) view.findViewById(R.id.gd_shipin);
            // A separate ContentAdapter per page keeps each tab's videos and page counter apart.
            ContentAdapter adapter = new ContentAdapter();
            mGdShipin.setAdapter(adapter);
            mGdShipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position maps to this tab's adapter item; the cost check with the
                    // server comes before any screen opens.
                    IndexBean.DataBean.VideoBean videoBean= (IndexBean.DataBean.VideoBean) adapter.getItem(position);
                    if(videoBean!=null){
                        scoreDuc(videoBean.ID,videoBean.NeedScore);
                    }
                }
            });


            mGdShipin.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Last scroll state, so onScroll only loads more while the grid is idle.
                private int state;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    state = scrollState;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 当滚动到最后一行  并且状态是静止时才去加载下一页数据
                    // and only after a full page of this tab: then none is on its way and more may follow
                    if (state == SCROLL_STATE_IDLE && totalItemCount > visibleItemCount && totalItemCount >= adapter.index * 10 && firstVisibleItem + visibleItemCount == totalItemCount) {
                        // Raised before the request so the call sends the next page, and onFailure
                        // steps it back. For example, after page 1 returns 10 items, index goes
                        // from 1 to 2 and page 2 is fetched. While that page loads, total stays 10
                        // < 20, so no second request fires. A first page of 7 fails 7 >= 10, so
                        // paging stops.
                        adapter.index++;
                        getVideoClassList(adapter, mGdShipin, position);
                    }
                }
            });

            // Loads the first page of this tab's category.
            getVideoClassList(adapter, mGdShipin, position);

            return view;
        }

        private int getTextWidth(TextView textView) {
            int iRet = 0;
            if (textView != null) {
                String str = textView.getText().toString();
                Rect bounds = new Rect();
                Paint paint;

                paint = textView.getPaint();
                paint.getTextBounds(str, 0, str.length(), bounds);
                // Left offset plus width gives the right edge of the drawn text, so any leading
                // bearing counts toward the width.
                iRet = bounds.left + bounds.width();
            }

            return iRet;
        }
    };


    @ Override
    protected void onCreate( @ Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_shipindaquan );
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mMoretabIndicator = (ScrollIndicatorView) findViewById( R.id.moretab_indicator );
        mIvFanhui = (ImageView) findViewById( R.id.iv_fanhui );
        mTvTitle = (TextView) findViewById( R.id.tv_title );
        mLlTopTitle = (RelativeLayout) findViewById( R.id.ll_top_title );
        mV1 = findViewById( R.id.v1 );
        mViewpager = (ViewPager) findViewById( R.id.viewpager );
        mViewpager.addOnPageChangeListener( this );
    }

    private void initData() {
        id = getIntent().getIntExtra( "id", 0 );
        title = getIntent().getStringExtra( "title" );
        mTvTitle.setText( title );

        float unSelectSize = 15;
        // A multiplier of 1 gives selected and unselected tabs the same size of 15, so only the
        // colour, red versus black, marks the selection.
        float selectSize = unSelectSize * 1;
        mMoretabIndicator.setOnTransitionListener( new OnTransitionTextListener().setColor( 0xffBC0C13, Color.BLACK ).setSize( selectSize, unSelectSize ) );

        mMoretabIndicator.setScrollBar( new ColorBar( ShiPinDaQuanActivity.this, 0xffBC0C13, 4 ) );

        // Keeps one page on each side of the current one alive.
        mViewpager.setOffscreenPageLimit( 1 );

        indicatorViewPager = new IndicatorViewPager( mMoretabIndicator, mViewpager );
        indicatorViewPager.setAdapter( mIndicatorAdapter );
        // A null adapter selects the category-list mode of getVideoClassList, which fills imgBeans
        // and rebuilds the tabs.
        getVideoClassList(null, null, 0);

    }

    /**
     * With score 0 the detail screen opens with only the id. Otherwise a dialog shows the cost,
     * and its confirm-labelled button passes both id and score.
     */
    public void openVideo(final int id, final int score) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (score == 0) {
            Intent intent = new Intent(this, ShiPinXiangQingActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else {
            builder.setMessage("观看该视频需要扣除" + score + "积分,你确定观看吗?");
            // The confirm-labelled button is registered as the dialog's negative button and the
            // cancel-labelled one as positive; only the former starts the detail screen.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @ Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(ShiPinDaQuanActivity.this, ShiPinXiangQingActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("score",score);
                    startActivity(intent);
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @ Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }


    }

    /**
     * Handles the reply code. 0 calls openVideo with the video's cost, which prompts when the cost
     * is nonzero. 1 or 2 opens the video without a prompt. 3 shows a not-enough-points toast. Any
     * other code, or an unparsable reply, does nothing. The request always sends type 1.
     */
    private void scoreDuc(final int ID, final int needScore) {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("ID", ID);
        params.addFormDataPart("type", 1);

        HttpRequest.get("http://backend.example/api/Study/scoreDuc", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String responseInfo, Headers header) {
                if (responseInfo != null) {
                    VideoDetailBean videoDetailBean = GsonUtils.get(responseInfo, VideoDetailBean.class);
                    if (videoDetailBean != null) {
                        if (videoDetailBean.ret_code == 0) {

                            openVideo(ID, needScore);

                        } else if (videoDetailBean.ret_code == 1 || videoDetailBean.ret_code == 2) {
                            openVideo(ID, 0);


                        } else if (videoDetailBean.ret_code == 3) {
                            Toast.makeText(ShiPinDaQuanActivity.this, "积分不够", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(ShiPinDaQuanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(ShiPinDaQuanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs in one of two modes, chosen by contentAdapter. With null, it requests the category list
     * using the activity's index and no ConType, then replaces imgBeans. Otherwise it requests
     * page contentAdapter.index of videos for the tab at position and appends them to that
     * adapter.
     */
    private void getVideoClassList(final ContentAdapter contentAdapter, final GridView mGdShipin, final int position) {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("p", contentAdapter != null ? contentAdapter.index : index);
        params.addFormDataPart("num", 10);
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("VideoType", id);
        if (contentAdapter != null) {
            // ConType is the tab's category ID, so position must lie within imgBeans.
            params.addFormDataPart("ConType", imgBeans.get(position).getID());
        }
        HttpRequest.get("http://backend.example/api/Study/videolist", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String responseInfo, Headers header) {
                if (responseInfo != null) {
                    VideoClassBean videoClassBean = GsonUtils.get(responseInfo, VideoClassBean.class);
                    if (videoClassBean != null) {
                        // A nonzero ret_code or a failed parse leaves the lists unchanged and
                        // shows no message.
                        if (videoClassBean.ret_code == 0) {
                            if (contentAdapter == null) {
                                imgBeans.clear();
                                imgBeans.addAll(videoClassBean.con);
                                mIndicatorAdapter.notifyDataSetChanged();
                            } else {
                                contentAdapter.addData(videoClassBean.data);
                                contentAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                } else {
                    Toast.makeText(ShiPinDaQuanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Rolls back the counter raised by the scroll listener, so the same page is
                // requested on the next scroll to the end. Page 1 is never lowered.
                if (contentAdapter != null && contentAdapter.index > 1) {
                    contentAdapter.index--;
                }
                Toast.makeText(ShiPinDaQuanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void initEvent() {
        mIvFanhui.setOnClickListener( this );
        // The title gets this listener too, but onClick only acts on the back icon; any other id
        // falls to the default branch.
        mTvTitle.setOnClickListener( this );
    }

    @ Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Page events are registered in initView but need no handling here.
     */
    @ Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

    }

    @ Override
    public void onPageSelected( int position ) {

    }

    @ Override
    public void onPageScrollStateChanged( int state ) {

    }

    /**
     * Grid adapter for one category tab, holding that tab's accumulated videos and its own page
     * counter.
     */
    private class ContentAdapter extends BaseAdapter {
        private List<IndexBean.DataBean.VideoBean> videoBeans;
        /**
         * Last requested page for this tab. It starts at 1, is raised by the scroll listener, and
         * is lowered on a failed request.
         */
        int index = 1;

        public void addData( List<IndexBean.DataBean.VideoBean> data ) {
            // The first call keeps the passed list itself, and later pages are appended into that
            // same list.
            if (this.videoBeans == null) this.videoBeans = data; else this.videoBeans.addAll( data );
        }

        @ Override
        public int getCount() {
            return videoBeans != null ? videoBeans.size() : 0;
        }

        @ Override
        public Object getItem( int position ) {
            return videoBeans != null ? videoBeans.get( position ) : null;
        }

        @ Override
        public long getItemId( int position ) {
            // Every item reports id 0; clicks look up the item by position instead.
            return 0;
        }

        @ Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            ViewHolder v;
            if (convertView == null){
                convertView = View.inflate( ShiPinDaQuanActivity.this, R.layout.my_item_zuixinkecheng, null );
                v = new ViewHolder( convertView );
                convertView.setTag( v );
            }else {
                v = (ViewHolder) convertView.getTag();
            }
            // The image path in the reply is relative and is joined to the server host here.
            Glide.with( getBaseContext() ).load( "http://backend.example" + videoBeans.get( position ).ImgUrl ).into( v.img );
            v.nameTv.setText( videoBeans.get( position ).VideoName );
            // A zero NeedScore shows the free label; any other value shows the points needed.
            if(videoBeans.get(position).NeedScore!=0){
                v.jifenTv.setText( "所需积分: " + videoBeans.get( position ).NeedScore );
            }else {
                v.jifenTv.setText( "免费" );

            }
            v.leixingTv.setText( "类型: " + videoBeans.get( position ).ItemName );
            v.timeTv.setText( "时间: " + TimeUtilsz.formatTime1( Long.valueOf( videoBeans.get( position ).Duration ) ) );
            v.guankanTv.setText( "" + videoBeans.get( position ).ViewNums  );
            return convertView;
        }

        /**
         * Caches the row's views in the row's tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            private ImageView img;
            private TextView nameTv;
            private TextView jifenTv;
            private TextView leixingTv;
            private TextView timeTv;
            private TextView guankanTv;
            private ImageView boFangIv;

            public ViewHolder( View v ) {
                img = (ImageView) v.findViewById( R.id.iv );
                nameTv = (TextView) v.findViewById( R.id.tv_name );
                jifenTv = (TextView) v.findViewById( R.id.tv_jifen );
                leixingTv = (TextView) v.findViewById( R.id.tv_leixing );
                timeTv = (TextView) v.findViewById( R.id.tv_time );
                guankanTv = (TextView) v.findViewById( R.id.tv_guankan );

            }
        }
    }
}
