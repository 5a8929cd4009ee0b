/*
 * Shows a user's exam record as a paged list under a header of exam counts. onCreate wires the
 * views and fetches the first page, and every response goes through BaseCallback. BaseCallback
 * refreshes the header and runs setGroup to tag entries as recent or older and mark where a
 * section head starts. It then replaces the adapter data for a first page or pull-to-refresh, or
 * appends it for a later page. After a first page, a scroll listener asks for the next page when
 * the list rests at its bottom, and pageNum and isLoding are shared between the callback and that
 * listener.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.TextRecordAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.TextRecordBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.YMComparator2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Headers;

public class KaoShiJiLuActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanHui;
    private ListView mListView;
    private TextRecordAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Next page index to request: set to 2 after a first page loads and incremented after each
     * appended page.
     */
    private int pageNum;
    /**
     * True while a load-more request is in flight. It is cleared on success and failure so the
     * scroll listener can fire again.
     */
    private boolean isLoding;
    private TextView ciShu;
    private TextView yueKao;
    private TextView zhuanYeKao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoshi_jilu);
        initViewAndEvents();
        // pageNum still holds its default 0 here, so the first request sends p=0, while
        // pull-to-refresh sends page 1.
        refresh(true, pageNum);
    }

    private void initViewAndEvents() {
        fanHui = (ImageView) findViewById(R.id.activity_kaoshi_jilu_img_fanhui);
        mListView = (ListView) findViewById(R.id.listview);
        View view = LayoutInflater.from(this).inflate(R.layout.test_record_head,null);
        ciShu = (TextView) view.findViewById(R.id.activity_kaoshi_jilu_tv_ciShu);
        yueKao = (TextView) view.findViewById(R.id.activity_kaoshi_jilu_tv_yueKao);
        zhuanYeKao = (TextView) view.findViewById(R.id.activity_kaoshi_jilu_tv_zhuanYeKao);
        // The header counts as a list row, so totalItemCount in the scroll listener is one more
        // than the record count. On older Android releases a header must also be added before
        // setAdapter.
        mListView.addHeaderView(view);
        mAdapter = new TextRecordAdapter(mContext);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true, 1);
            }
        });
        fanHui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so any click closes the screen.
        finish();
    }

    public void setHeadData(TextRecordBean.DataBean dataBean) {
        int total_time = dataBean.getTotal_time();
        ciShu.setText(total_time+"次");
        int major_time = dataBean.getMajor_time();
        int month_time = dataBean.getMonth_time();
        yueKao.setText("月考"+month_time+"次");
        zhuanYeKao.setText("专业考试:"+major_time+"次");
    }

    /**
     * Tags and orders one page in place. Entries with no creation time or older than seven days
     * get timeType 1 and recent ones get 0. After sorting, isShowHead is set on the first entry of
     * each run of equal timeType, so sorted types [0,0,1,1] give heads [true,false,true,false].
     */
    public void setGroup(List<TextRecordBean.DataBean.ListBean> dataBeen) {
        // No entry can have this value, so the first entry always shows a head.
        int timeType = -5;
        for (int i = 0; i < dataBeen.size(); i++) {
            TextRecordBean.DataBean.ListBean yeBean = dataBeen.get(i);
            String addtime = yeBean.getCreateTime();
            if (TextUtils.isEmpty(addtime)) {
                yeBean.timeType = 1;
            } else {
                // The empty format falls back to yyyy-MM-dd, so only the leading date counts, at
                // midnight of that day.
                Date addDate = StrToDate(addtime, "");
                Date now = new Date();
                boolean yc = isLatestWeek(addDate, now);
                if (yc) {
                    yeBean.timeType = 0;//0：近1周
                } else {
                    yeBean.timeType = 1;//1：更早
                }
            }
        }
        Collections.sort(dataBeen, new YMComparator2());
        for (int i = 0; i < dataBeen.size(); i++) {
            if(dataBeen.get(i).timeType != timeType){
                dataBeen.get(i).isShowHead = true;
                timeType = dataBeen.get(i).timeType;
            } else {
                dataBeen.get(i).isShowHead = false;
            }
        }
    }
    /**
     * Uses yyyy-MM-dd when format is null or empty. On a parse error it prints the stack trace and
     * returns null.
     */
    private static Date StrToDate(String str, String format) {

        if(format==null || "".equals(format)) format="yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
    //判断时间是否在最近7天内
    public  boolean isLatestWeek(Date beforeDate,Date nowDate){
        // True only when beforeDate falls strictly after the moment seven days before nowDate.
        // With nowDate at noon on the 10th the cutoff is noon on the 3rd, so midnight of the 3rd
        // counts as older and midnight of the 4th as recent.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.add(Calendar.DATE, -7);
        Date before7days=calendar.getTime();
        if (before7days.getTime()<beforeDate.getTime()){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Asks for page index with 10 records per page. isFirst tells the callback whether to replace
     * or append the list.
     */
    private void refresh(boolean isFirst, int index) {
        limitLogin();
            RequestParams params = new RequestParams();
            params.addFormDataPart("user_id", MyApplication.UserBean.ID);
            params.addFormDataPart("num",10);
            params.addFormDataPart("p", index);
        HttpRequest.get("http://app.api-host.example/api/Myinfo/exam_record", params, new BaseCallback(isFirst));
    }

    private class BaseCallback extends BaseHttpRequestCallback {

        private boolean isFirst;

        public BaseCallback(boolean isFirst) {
            this.isFirst = isFirst;
        }

        @Override
        public void onResponse(String response, Headers headers) {
            TextRecordBean recordBean = GsonUtils.get(response, TextRecordBean.class);
            if (recordBean != null && recordBean.getData() != null) {
                TextRecordBean.DataBean data = recordBean.getData();
                if (data != null) {
                    setHeadData(data);
                    if (isFirst) {
                        List<TextRecordBean.DataBean.ListBean> list = data.getList();
                        setGroup(list);
                        mAdapter.setData(list);
                        // The next load-more asks for page 2. Each first-page load installs a new
                        // scroll listener in place of the previous one.
                        pageNum = 2;
                        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            int state;

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                state = scrollState;
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // Loads more only when idle at the last row and the rows exceed
                                // the records of the pages already loaded. With pageNum 2, ten
                                // records plus the header give 11 > 10 and trigger page 2. A first
                                // page of 5 records gives 6 and stops paging.
                                if (!isLoding && totalItemCount > (pageNum - 1) * 10 && (firstVisibleItem + visibleItemCount == totalItemCount) && state == SCROLL_STATE_IDLE) {
                                    isLoding = true;
                                    refresh(false, pageNum);
                                }
                            }
                        });

                    } else {
                        List<TextRecordBean.DataBean.ListBean> list = data.getList();
                        setGroup(list);
                        // setGroup always marks a page's first entry as a head. That head is
                        // cleared when the last row already shown has the same timeType, which
                        // keeps one head per run across pages.
                        if (!list.isEmpty() && mAdapter.getCount() > 0 && ((TextRecordBean.DataBean.ListBean) mAdapter.getItem(mAdapter.getCount() - 1)).timeType == list.get(0).timeType) list.get(0).isShowHead = false;
                        mAdapter.addData(list);
                        pageNum++;
                    }
                }
            }
            // Runs even when the body does not parse or has no data, so the spinner and loading
            // flag reset either way.
            mRefreshLayout.setRefreshing(false);
            isLoding = false;
        }


        @Override
        public void onFailure(int errorCode, String msg) {
            mRefreshLayout.setRefreshing(false);
            isLoding = false;
            Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
        }
    }
}
