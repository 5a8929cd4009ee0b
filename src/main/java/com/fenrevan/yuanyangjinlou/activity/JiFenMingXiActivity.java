/*
 * Loads the signed-in user's score detail records from the server and shows them in a list grouped
 * by year and month. getIndexNet sends a GET with the user ID. On success it refills datas and
 * calls initDate, which splits each record's date, sorts the list with YMComparator and sets
 * per-row year and month header flags. initAdapter then binds or refreshes ScoreDetailAdapter. The
 * back image only finishes the screen.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.ScoreDetailAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.ScoreDetailBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;
import com.fenrevan.yuanyangjinlou.utils.YMComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * 积分明细
 */
public class JiFenMingXiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView fanHui;
    private ListView mListView;
    /**
     * The one list instance handed to the adapter; responses clear and refill it in place, so the
     * adapter sees new rows through notifyDataSetChanged.
     */
    private List<ScoreDetailBean.DataBean> datas;
    private ScoreDetailAdapter mAdapter;

    private ArrayList<Integer> benYueList;
    private ArrayList<Integer> shangGeYueList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinfenmingxi);
        datas = new ArrayList<>();
        initData();
        initView();
        initEvent();
        // Runs after initView, so mListView exists by the time the callback reaches initAdapter.
        getIndexNet();
    }

    private void initData() {
        benYueList = new ArrayList<>();
        shangGeYueList = new ArrayList<>();
    }

    private void initView() {
        fanHui = (ImageView) findViewById(R.id.activity_jifenmingxi_img_fanhui);
        mListView = (ListView) findViewById(R.id.listView);
    }

    private void initEvent() {
        fanHui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    public void getIndexNet() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.scoreapp.example/api/Center/Detailed", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String t, Headers headers) {
                if (t != null) {
                    LogUtils.e("a", t + "sdsd");
                    ScoreDetailBean mBean = GsonUtils.get(t, ScoreDetailBean.class);
                    if (mBean != null) {
                        // A ret_code of 0 counts as success; any other code shows the server's
                        // message instead of touching the list.
                        if (mBean.ret_code == 0) {
                            if (mBean.getData() != null) {
                                Log.d("yD", "onResponse--------->" + mBean.getData());
                                // Clearing rather than replacing the list keeps the adapter's
                                // reference valid on repeated requests.
                                datas.clear();
                                datas.addAll(mBean.getData());
                                // Flags must be set before the adapter draws, because rows read
                                // isShowYear and isShowMouth when rendering.
                                initDate();
                                initAdapter();
                            }
                        } else {
                            Toast.makeText(mContext, mBean.message, Toast.LENGTH_SHORT).show();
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
     * Splits each date on hyphens, so a value shaped "A-B-C" yields year A, month B and day C. A
     * null date, or one without exactly three parts, leaves those fields unset.
     */
    public void initDate() {

        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                ScoreDetailBean.DataBean dataBean = datas.get(i);
                String date = dataBean.getDate();
                if (date != null) {
                    String[] split = date.split("-");
                    if (split.length == 3) {
                        dataBean.setYear(split[0]);
                        dataBean.setMouth(split[1]);
                        dataBean.setDay(split[2]);
                    }
                }
            }
        }

        // Sorting must come first, because the header pass compares each row only with the rows
        // before it.
        Collections.sort(datas, new YMComparator());
        isShowYearAndMouth();

    }

    /**
     * 标记每个年份和月份的第一条数据显示年和月
     * 年份变化时，月份也一起显示
     */
    public void isShowYearAndMouth() {
        // Starts from an empty tracker, so the first row with a year always shows its year; for
        // years X, X, Y the flags become true, false, true. Rows with a null year are skipped and
        // do not change the tracker.
        String year = "";
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getYear() != null) {
                if (!datas.get(i).getYear().equals(year)) {
                    year = datas.get(i).getYear();
                    datas.get(i).setIsShowYear(true);
                } else {
                    datas.get(i).setIsShowYear(false);
                }
            }
        }

        // A month header also shows when the month repeats but the year flag is set, so (Y1, 3)
        // followed by (Y2, 3) still shows month 3 on the second row.
        String mouth = "";
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getYear() != null) {
                if (!datas.get(i).getMouth().equals(mouth)) {
                    mouth = datas.get(i).getMouth();
                    datas.get(i).setIsShowMouth(true);
                } else {
                    if (datas.get(i).isShowYear()) {
                        datas.get(i).setIsShowMouth(true);
                    } else {
                        datas.get(i).setIsShowMouth(false);
                    }
                }

            }
        }

    }

    /**
     * The first successful response creates the adapter; later ones only notify it, since datas is
     * already attached.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new ScoreDetailAdapter(this, datas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
