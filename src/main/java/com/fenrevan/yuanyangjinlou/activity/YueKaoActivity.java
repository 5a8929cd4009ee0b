/*
 * Lists the current user's monthly tests ten per page and opens a chosen one. onResume resets
 * index to 1 and calls getMonthList, so the list reloads from the first page whenever the screen
 * comes to the front. onScroll advances index when the last row is shown while idle. The response
 * callback then either appends to testMsgBeen and notifies the current adapter, or replaces the
 * list and sets a fresh MyAdapter. onItemClick and MyAdapter both read the same testMsgBeen list
 * by position.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.MonthTestBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.List;

import okhttp3.Headers;

public class YueKaoActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private ListView mListview;
    /**
     * Shared by the response callback, MyAdapter and onItemClick, and null until the first
     * successful response. On page 1 it is the response's own data list, which later pages are
     * added to.
     */
    private List<MonthTestBean.TestMsgBean> testMsgBeen;
    private boolean isScorll = true;
    /**
     * The one-based page number sent as "P". onScroll raises it before requesting, and onFailure
     * lowers it again.
     */
    private int index = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuekao);
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mListview = (ListView) findViewById(R.id.listview);
    }

    private void initData() {
    }

    private void initEvent() {
        mIvFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListview.setOnItemClickListener(this);
        mListview.setOnScrollListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting over at page 1 makes the callback replace the list instead of appending to rows
        // already shown.
        index = 1;
        getMonthList();
    }

    private void getMonthList() {
        limitLogin();
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("UserID", MyApplication.UserBean.ID);
        requestParams.addFormDataPart("P", index);
        // The page size of 10 must match the index * 10 test in onScroll; otherwise a full page
        // would look partial and paging would stop.
        requestParams.addFormDataPart("num", 10);
        HttpRequest.get("http://app.example/api/Index/monthlyTest", requestParams, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String t, Headers headers) {
                Log.d("yD", "onResponse:" + t);
                if (t != null) {
                    MonthTestBean monthTestBean = GsonUtils.get(t, MonthTestBean.class);
                    if (monthTestBean != null && monthTestBean.ret_code == 0) {
                        // Appending needs both a later page and an existing list. Page 1, or a
                        // later page arriving before any list exists, replaces the data and
                        // installs a new adapter.
                        if (index > 1 && testMsgBeen != null) {
                            testMsgBeen.addAll(monthTestBean.data);
                            ((BaseAdapter) mListview.getAdapter()).notifyDataSetChanged();
                        } else {
                            testMsgBeen = monthTestBean.data;
                            mListview.setAdapter(new MyAdapter());
                        }
                    }
                } else {
                    Toast.makeText(YueKaoActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Lowering the page here lets the next scroll to the bottom ask for the same page
                // again.
                if (index > 1) index--;
                Toast.makeText(YueKaoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A test opens only when Nums is positive and AllowNums exceeds Numbers. For example,
        // AllowNums 3 with Numbers 2 opens the exam, while Numbers 3 shows the no-more-attempts
        // toast.
        if (testMsgBeen.get(position).Nums > 0) {
            if (testMsgBeen.get(position).AllowNums > testMsgBeen.get(position).Numbers) {
                Intent intent = new Intent(this, YueKaoKaoShiActivity.class);
                // The exam screen receives the test under the keys "id", "time" and "title".
                intent.putExtra("id", testMsgBeen.get(position).ID);
                intent.putExtra("time", testMsgBeen.get(position).Duration);
                intent.putExtra("title", testMsgBeen.get(position).Title);
                startActivity(intent);
            } else {
                Toast.makeText(this, "该试题已经不能考了", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请添加试题", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the last state reported to onScrollStateChanged. The default 0 equals
     * SCROLL_STATE_IDLE, so before any scrolling the list counts as idle.
     */
    int state;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        state = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only when the list is idle, every page fetched so far was full, the
        // rows do not all fit on screen, and the last row is visible. For example, with index 1,
        // 10 rows, 7 visible and the first visible at 3, we get 3 + 7 = 10, so page 2 is
        // requested. If page 1 had returned 8 rows, 8 < 10 and no more pages are asked for.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalItemCount >= index * 10 && totalItemCount > visibleItemCount && firstVisibleItem + visibleItemCount == totalItemCount) {
            // The increment happens before the request, so the callback sees index > 1 and
            // appends.
            index++;
            getMonthList();
            Log.d("yD", "onScroll----->Y");
        }

    }

    /**
     * Reads testMsgBeen directly. getItem returns null and getItemId returns 0, which is why
     * onItemClick indexes testMsgBeen instead of asking the adapter.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return testMsgBeen == null ? 0 : testMsgBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view gets a ViewHolder stored in its tag. A recycled row reuses its
            // holder, so the four findViewById lookups run once per row view.
            if (convertView == null) {
                convertView = View.inflate(YueKaoActivity.this, R.layout.item_yuekao, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The status label uses the reverse of the attempt test in onItemClick, so rows marked
            // here are the ones that refuse to open. INVISIBLE keeps the label's space, so row
            // layout stays the same.
            if (testMsgBeen.get(position).Numbers >= testMsgBeen.get(position).AllowNums) {
                holder.istest.setVisibility(View.VISIBLE);
                holder.istest.setText("已考");
            } else {
                holder.istest.setVisibility(View.INVISIBLE);
            }
            holder.yuefenTv.setText(testMsgBeen.get(position).Title);
            holder.tishiTv.setText("共 " + testMsgBeen.get(position).Nums + " 题 , 满分 " + testMsgBeen.get(position).TotalScore + " 分");
            holder.tishi1Tv.setText("仅 " + testMsgBeen.get(position).AllowNums + " 次考试机会");
            return convertView;
        }

        class ViewHolder {
            private TextView yuefenTv;
            private TextView tishiTv;
            private TextView tishi1Tv;
            private TextView istest;

            public ViewHolder(View root) {
                istest = (TextView) root.findViewById(R.id.tv_is_test);
                yuefenTv = (TextView) root.findViewById(R.id.tv_yuefen);
                tishiTv = (TextView) root.findViewById(R.id.tv_tishi);
                tishi1Tv = (TextView) root.findViewById(R.id.tv_tishi1);
            }
        }
    }


}
