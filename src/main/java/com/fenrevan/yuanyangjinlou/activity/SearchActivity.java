/*
 * Keeps a search history list on the search screen. onResume loads the saved JSON list from
 * SpUtils into SearchAdapter. search() opens SearchResultActivity with the typed keyword, then
 * appends it to the adapter and rewrites the stored list. The clear button empties both the store
 * and the adapter. The string under "search_histroy" is the state these paths share, and each
 * writer leaves it either as a JSON array of SearchHistoryBean or as an empty string.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.SearchAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.SearchHistoryBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;
import com.fenrevan.yuanyangjinlou.utils.StringUtils;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvFanhui;
    private EditText mEdSousuo;
    private TextView mTvSousuo;
    private TextView mTvSousuols;
    private TextView mTvQingchuls;
    private SearchAdapter mAdapter;
    private TextView mEmpty;
    private ListView mListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mEdSousuo = (EditText) findViewById(R.id.ed_sousuo);
        mTvSousuo = (TextView) findViewById(R.id.tv_sousuo);
        mTvSousuols = (TextView) findViewById(R.id.tv_sousuols);
        mTvQingchuls = (TextView) findViewById(R.id.tv_qingchuls);
        mEmpty = (TextView) findViewById(R.id.empty);
        mListView = (ListView) findViewById(R.id.list_view);
    }
    private void initData() {
        // The list shows mEmpty by itself whenever the adapter reports no items, and onResume also
        // toggles both views directly.
        mAdapter = new SearchAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmpty);
    }
    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
        mTvSousuo.setOnClickListener(this);
        mTvQingchuls.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_qingchuls:
                // An empty string, not an empty JSON array, is stored, so the next onResume takes
                // the early-return branch that shows mEmpty.
                SpUtils.putString(this, "search_histroy", "");
                mAdapter.setDatas(null);
                break;
            case R.id.tv_sousuo:
                search();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on first display and on every return from SearchResultActivity, so the list
            // reflects what search() saved before leaving.
            String s = SpUtils.getString(this, "search_histroy", "");
            if (TextUtils.isEmpty(s)) {
                mEmpty.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the list's layout space, unlike GONE, which is used for mEmpty
                // below.
                mListView.setVisibility(View.INVISIBLE);
                return;
            }
            mListView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the List<SearchHistoryBean> element type
            // that erasure would drop, so Gson builds beans rather than generic maps.
            List<SearchHistoryBean> data = gson.fromJson(s, new TypeToken<List<SearchHistoryBean>>() {
            }.getType());
            Log.d("yD", "onResume:" + data);
            mAdapter.setDatas(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void search() {
        // Input of only spaces trims to empty and only shows the toast.
        String search = mEdSousuo.getText().toString().trim();
        if (StringUtils.isEmpty(search)) {
            Toast.makeText(mContext, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
        } else {
            SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
            searchHistoryBean.setHistory(search);
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("title", search);
            startActivity(intent);
            mAdapter.addData(searchHistoryBean);
            mEdSousuo.setText("");
            // Saves the adapter's whole current list, not just the new entry, so the stored JSON
            // matches what the list shows when this screen resumes.
            SpUtils.putString(this, "search_histroy", GsonUtils.toJson(mAdapter.getmData()));
        }
    }
}
