/*
 * Shows the signed-in user's study records in a two-column RecyclerView, loading them ten at a
 * time from the study_record endpoint. A first page loads on create, pull-to-refresh reloads from
 * page 1, and scrolling to the last item loads the next page. Each response is merged into the
 * shared list, every entry is tagged as within the last seven days or earlier, and the list is
 * sorted before the adapter is created or notified. The pagerIndex and isLoading fields carry
 * paging state between the scroll listener, the refresh listener and the request callbacks.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.StickyGridAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.StudioRecordBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;
import com.fenrevan.yuanyangjinlou.utils.YMComparator3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Headers;

/**
 * 学习记录
 */

public class StudyRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Accumulated records across all loaded pages; cleared only when a page-1 response arrives
     * with data.
     */
    public List<StudioRecordBean.DataBean.ListBean> list;
    private RecyclerView recyclerView;
    private LinearLayout youJiLu;
    private RelativeLayout wuJilu;
    private ImageView back;
    private TextView zongShijian;
    private TextView spXueXi;
    private TextView twXueXi;
    private String spShiChang;
    private String twShiChang;
    private String zongShiChang;

    private GridView sevenDayGridView;
    private int flag = 0;
    /**
     * Set by the scroll listener before a load and cleared in both callbacks, so repeated scroll
     * events while a request is pending do not start more requests.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number sent as "p"; it names the page of the next request and moves forward
     * only after a ret_code 0 response.
     */
    private int pagerIndex = 1;


    private StudioRecordBean mRecordBean;
    private StickyGridAdapter mAdapter;
    public SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyrecord);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // Created before the first request so setAdapterData always has a list to fill.
        list = new ArrayList<>();
        // Listeners and the layout manager are installed first, then the header views are found,
        // and only then is page 1 requested.
        initData();
        intView();
        getIndexNet();
    }

    private void initData() {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load-more fires only on downward scrolls (dy > 0) when the last visible position
                // equals the last index, e.g. 20 items with position 19 visible.
                int itemCount = layoutManager.getItemCount();
                if (!isLoading && dy > 0 && itemCount > 0) {
                    //滑到底部
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    //加载更多
                    if (lastVisibleItemPosition == itemCount - 1) {
                        Log.d("dbg", "onScrolled-------->");
                        isLoading = true;
                        getIndexNet();
                    }
                }
            }
        });
        // Position 0 takes both of the 2 spans, giving a full-width first row; every other
        // position takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0)
                    return 2;
                else
                    return 1;
            }
        });
        //刷新
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.secondaryRedColor));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so the response replaces the list instead
                // of appending; it does not set isLoading.
                pagerIndex = 1;
                getIndexNet();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化控件
     */
    private void intView() {
        youJiLu = (LinearLayout) findViewById(R.id.activity_studyrecord_ll_youJiLu);
        wuJilu = (RelativeLayout) findViewById(R.id.activity_studyrecord_rl_wuJiLu);
        wuJilu.setVisibility(View.GONE);
        youJiLu.setVisibility(View.VISIBLE);

        zongShijian = (TextView) findViewById(R.id.activity_studyrecord_tv_zongShiJian);

        spXueXi = (TextView) findViewById(R.id.activity_studyrecord_tv_spXueXi);

        twXueXi = (TextView) findViewById(R.id.activity_studyrecord_tv_twXueXi);

        back = (ImageView) findViewById(R.id.activity_studyrecord_img_fanhui);


        new OnItemClickLinster();
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_studyrecord_img_fanhui://返回

                finish();
                break;
            default:
                break;
        }
    }

    //网络请求
    public void getIndexNet() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", MyApplication.UserBean.ID);
        //每页几条数据
        params.addFormDataPart("num", 10);
        //当前第几页
        params.addFormDataPart("p", pagerIndex);
        HttpRequest.get("http://app.example-edu.example/api/Myinfo/study_record", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String str, Headers headers) {
                // Cleared first so a later scroll to the bottom can request the next page whatever
                // this response contains.
                isLoading = false;
                //获取成功
                StudioRecordBean mRecordBean;
                if (null != str) {
                    // The refresh indicator only belongs to page-1 loads, so it is stopped only
                    // when pagerIndex is still 1.
                    if (pagerIndex == 1)
                        mRefreshLayout.setRefreshing(false);
                    LogUtils.e("str", str + "kk");
                    //返回的是有效数据
                    mRecordBean = GsonUtils.get(str, StudioRecordBean.class);
                    if (null != mRecordBean) {
                        if (mRecordBean.ret_code == 0) {
                            StudioRecordBean.DataBean data = mRecordBean.getData();
                            if (null != data) {
                                // On the first page the record layout is shown and the empty-state
                                // layout hidden, undoing any earlier empty result.
                                if (pagerIndex == 1) {
                                    wuJilu.setVisibility(View.GONE);
                                    youJiLu.setVisibility(View.VISIBLE);
                                }
                                // Must run before the increment below, because setAdapterData and
                                // setGroup test pagerIndex == 1 to decide between replacing and
                                // appending.
                                setAdapterData(data);
                            } else {
                                // No data object means nothing to show, so the empty-state layout
                                // is made visible.
                                wuJilu.setVisibility(View.VISIBLE);
                            }
                            // Advances even when data is null, as long as ret_code is 0.
                            pagerIndex++;
                        } else {
                            // A non-zero ret_code shows the server's message and leaves pagerIndex
                            // unchanged, so the same page is requested again next time.
                            Toast.makeText(mContext, mRecordBean.message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "请求失败",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, "请求失败",
                            Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Mirrors the success path: stop the indicator for page-1 loads and clear
                // isLoading so loading can be retried.
                if (pagerIndex == 1) {
                    mRefreshLayout.setRefreshing(false);
                }
                isLoading = false;
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 适配数据
     *
     * @param data
     */
    public void setAdapterData(StudioRecordBean.DataBean data) {
        // An empty or missing list leaves the current records and adapter as they are and only
        // shows a "no more data" toast.
        List<StudioRecordBean.DataBean.ListBean> lt = data.getList();
        if (lt != null && lt.size() > 0) {
            // Page 1 replaces the whole list (refresh or first load); later pages append, e.g. two
            // pages of 10 give 20 entries.
            if (pagerIndex == 1) {
                // 第一次加载数据
                list.clear();
                list.addAll(lt);
                Log.d("dbg", "Size1:" + lt.size());
            } else {
                list.addAll(lt);
            }
            // Grouping and sorting run over the whole merged list each time, so earlier pages are
            // re-tagged against the current time too.
            setGroup(list);
            // The adapter is built once, with the first non-empty page's data object; later pages
            // only notify it.
            if (mAdapter == null) {
                mAdapter = new StickyGridAdapter(mContext, data, list);
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            //没有更多数据了
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断日期是否在当前日期之前的七天之内
     *
     * @param addtime
     * @param now
     */
    public boolean isLatestWeek(Date addtime, Date now) {
        // Steps the calendar back seven days from now, keeping the time of day, and compares in
        // milliseconds.
        Calendar calendar = Calendar.getInstance();//日历对象
        calendar.setTime(now);//设置当前日期
        calendar.add(Calendar.DATE, -7);//七天
        Date before7days = calendar.getTime();
        // Strictly later only: a record whose time equals now minus seven days exactly counts as
        // older.
        if (before7days.getTime() < addtime.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置分组
     *
     * @param list
     */
    public void setGroup(List<StudioRecordBean.DataBean.ListBean> list) {
        // Writes group and groupStr into each entry: 0 with "七天之内" for the last seven days,
        // otherwise 1 with "更早以前".
        for (int i = 0; i < list.size(); i++) {
            StudioRecordBean.DataBean.ListBean bean = list.get(i);
            String createTime = bean.getCreateTime();
            // A missing or empty create time cannot be dated, so it falls straight into the older
            // group.
            if (TextUtils.isEmpty(createTime)) {
                bean.group = 1;
                bean.groupStr = "更早以前";
                continue;
            }
            // Parsed with the default "yyyy-MM-dd" pattern, giving midnight of that day; a record
            // from six days ago parses after now minus seven days and lands in group 0.
            Date seeDate = StrToDate(createTime, "");
            Date nowData = new Date();
            boolean is7Day = isLatestWeek(seeDate, nowData);
            if (is7Day) {
                bean.group = 0;
                bean.groupStr = "七天之内";
                LogUtils.e("七天之内", "七天之内");
            } else {
                bean.group = 1;
                bean.groupStr = "更早以前";
            }
        }
        // Sorting happens after every entry has its group, so the comparator can see the group
        // values just set.
        Collections.sort(list, new YMComparator3());
        if (pagerIndex == 1) {
            // 第一次加载数据
        }
    }


    // 实现String日期转换
    private static Date StrToDate(String dateStr, String parsePatter) {
        // A null or empty pattern falls back to day precision "yyyy-MM-dd".
        if (parsePatter == null || "".equals(parsePatter)) {
            parsePatter = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(parsePatter);
        Date date = null;
        try {
            // Parse errors are caught and printed, and the method then returns null.
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 列表点击事件
     */
    class OnItemClickLinster implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Shows a toast with the parent view's id and the tapped position.
            Toast.makeText(StudyRecordActivity.this, parent.getId() + "######" + position, Toast.LENGTH_SHORT).show();
        }
    }
}
