/*
 * Runs a paged keyword search for the "title" extra and shows the results in SearchResultAdapter.
 * onCreate sends page 1, and the scroll listener asks for the next page whenever the last row
 * becomes visible, reusing the same RequestParams with an updated "p". The fields p and isLoding
 * link the scroll listener to MyBaseCallback: the listener raises both before a request, a
 * non-empty success clears isLoding, and a failure rolls p back. Tapping a row opens a detail
 * screen chosen from the result's search type and, for exams, its sub-type.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.SearchResultAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.SearchBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mReturn;
    private ListView mLv;
    /**
     * Starts empty so the adapter has a list at creation; MyBaseCallback later points this field
     * at each response's page of data.
     */
    public List<SearchBean.SearchInfo> mList = new ArrayList<>();
    SearchResultAdapter mSearchResultAdapter;
    private TextView mEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        initData();
        String title = getIntent().getStringExtra("title");
        limitLogin();
        // Final so the scroll listener can reuse it: title, num and UserID stay fixed, and only
        // the page number is updated between requests.
        final RequestParams params = new RequestParams();
        params.addFormDataPart("title", title);
        params.addFormDataPart("p", p);
        // Asks for 10 results per page.
        params.addFormDataPart("num", 10);
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.learning.example/api/Search/look", params, new MyBaseCallback());

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean.SearchInfo searchInfo = mSearchResultAdapter.getItem(position);
                Log.d("yD", "onItemClick:" + searchInfo);
                // Each branch passes the result's ID under the key its target screen reads ("url",
                // "id", "ID" or "ExamID"). A search type outside 1 to 5 is ignored.
                switch (searchInfo.getSearType()) {
                    case 1://图文
                    {
                        Intent intent = new Intent(SearchResultActivity.this, TuWenZhiLiaoXQActivity.class);
                        intent.putExtra("url", searchInfo.getID());
                        startActivity(intent);
                    }
                    break;
                    case 2://视频
                    {
                        Intent intent = new Intent(SearchResultActivity.this, ShiPinXiangQingActivity.class);
                        intent.putExtra("id",searchInfo.getID());
                        startActivity(intent);
                    }
                    break;
                    case 3://考试
                        // Exam results pick the screen by getType. 1 and 2 open fixed quiz screens
                        // without an ID, 3 and 4 share ZhuanYeKaoShiActivity with a different TYPE
                        // extra, and 5 and 6 share KeHouXiaoCeActivity with "type" 3 or 4.
                        switch (searchInfo.getType()) {
                            case 1:
                                SearchResultActivity.this.startActivity(new Intent(SearchResultActivity.this,QuWeiDaTiActivity.class));
                                break;
                            case 2:
                                SearchResultActivity.this.startActivity(new Intent(SearchResultActivity.this,YueKaoActivity.class));
                                break;
                            case 3:
                            {
                                Intent intent = new Intent(SearchResultActivity.this,ZhuanYeKaoShiActivity.class);
                                intent.putExtra(ZhuanYeKaoShiActivity.TYPE, ZhuanYeKaoShiActivity.PROFESSION);
                                startActivity(intent);
                            }
                            break;
                            case 4:
                            {
                                Intent intent = new Intent(SearchResultActivity.this,ZhuanYeKaoShiActivity.class);
                                intent.putExtra(ZhuanYeKaoShiActivity.TYPE, ZhuanYeKaoShiActivity.SIMULATION);
                                startActivity(intent);
                            }
                            break;
                            case 5:
                            {
                                Intent intent = new Intent(SearchResultActivity.this, KeHouXiaoCeActivity.class);
                                intent.putExtra("ExamID", searchInfo.getID());
                                intent.putExtra("type", 3);
                                mContext.startActivity(intent);
                            }
                            break;
                            case 6:
                            {
                                Intent intent = new Intent(SearchResultActivity.this, KeHouXiaoCeActivity.class);
                                intent.putExtra("ExamID", searchInfo.getID());
                                intent.putExtra("type", 4);
                                mContext.startActivity(intent);
                            }
                            break;
                            default:
                                break;
                        }
                        break;
                    case 4:// 新品
                    {
                        Intent intent = new Intent(SearchResultActivity.this, XinPingXiangQingActivity.class);
                        intent.putExtra("ID", searchInfo.getID());
                        startActivity(intent);
                    }
                    break;
                    case 5:// 公告
                    {
                        Intent intent = new Intent(SearchResultActivity.this, GongGaoXiangQingActivity.class);
                        intent.putExtra("ID", searchInfo.getID());
                        startActivity(intent);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times per scroll, so isLoding allows one page request at a
                // time. totalItemCount > 0 keeps an empty list, where 0 + 0 == 0, from counting as
                // the bottom. Example: with 10 rows, first visible 4 and 6 visible, 4 + 6 == 10,
                // so page 2 is requested.
                if (!isLoding && totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    isLoding = true;
                    // p is raised before the request so MyBaseCallback sees the page it is
                    // handling; onFailure lowers it again.
                    p++;
                    params.addFormDataPart("p", p);
                    HttpRequest.get("http://app.learning.example/api/Search/look", params, new MyBaseCallback());
                }
            }
        });
    }

    private void initData() {

    }

    /**
     * Current page number, starting at 1; onResponse reads it to choose between replacing and
     * appending.
     */
    int p = 1;

    private void initView() {
        mReturn = (ImageView) findViewById(R.id.activity_wodejifen_img_fanhui);
        mEmpty = (TextView) findViewById(R.id.empty);
        mLv = (ListView) findViewById(R.id.lv);
        mSearchResultAdapter = new SearchResultAdapter(mList, mContext);
        mLv.setAdapter(mSearchResultAdapter);
        mReturn.setOnClickListener(this);
    }

    /**
     * Set only by the scroll listener while its page request is pending; the first request in
     * onCreate leaves it false.
     */
    private boolean isLoding;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_wodejifen_img_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    private class MyBaseCallback extends BaseHttpRequestCallback {
        @Override
        public void onResponse(String response, Headers headers) {
            Log.d("mSearchResultAdapter", response);
            SearchBean searchBean = GsonUtils.get(response, SearchBean.class);
            // A null bean or a nonzero ret_code is dropped without touching the list or the flags.
            if (searchBean != null && searchBean.getRet_code() == 0) {
                if (searchBean.getData().size() > 0) {
                    mEmpty.setVisibility(View.GONE);
                    mList = searchBean.getData();
                    // Page 1 replaces the adapter's contents, and later pages are appended.
                    if (p == 1) {
                        mSearchResultAdapter.setDatas(mList);
                    } else {
                        mSearchResultAdapter.addDatas(mList);
                    }
                    mSearchResultAdapter.notifyDataSetChanged();
                    isLoding = false;

                } else {
                    // Only an empty first page shows mEmpty; an empty later page changes nothing
                    // on screen.
                    if (p == 1) {
                        mEmpty.setVisibility(View.VISIBLE);
                        // mEmpty is shown directly here rather than through the list's empty-view
                        // mechanism.
                        mLv.setEmptyView(null);
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // Only a scroll-triggered request is undone, so the next scroll to the bottom asks for
            // the same page again. A failed first page leaves p at 1.
            if (isLoding) {
                p--;
                isLoding = false;
            }
        }
    }
}
