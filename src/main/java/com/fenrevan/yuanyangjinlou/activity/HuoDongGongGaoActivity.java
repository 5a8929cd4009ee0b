/*
 * Pages through AfficheBean.DataBean items fetched by HTTP GET from activity_list, ten per page,
 * and shows each one with a date, title, image and a second description line. A single
 * BaseCallback class handles every response. With isFirst it replaces the list and resets the
 * static page counter to 2; otherwise it appends and advances the counter, then creates or
 * refreshes the one adapter. The first page is requested from initView, pull-to-refresh requests
 * page 1 again, and load-more requests page pageNum. Tapping a row opens GongGaoXiangQingActivity
 * with that item's ID.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.AfficheBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.ImageLoaderUtils;
import com.fenrevan.yuanyangjinlou.view.MyRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Headers;

public class HuoDongGongGaoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView mIvFanhui;
    private RelativeLayout mLlTopTitle;
    private ListView mListvie;
    private int ID;
    /**
     * Holds the next page for load-more. It is static, so every instance of this activity shares
     * it, and only a successful response changes it.
     */
    private static int pageNum = 1;
    /**
     * This is the backing list that MyAdapter reads on every call. The callback clears and appends
     * to this same instance rather than replacing it, so notifying the adapter is enough.
     */
    private List<AfficheBean.DataBean> datas;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodonggonggao);
        // initView already sends the first-page request, and datas and the refresh layout are set
        // up only after it returns. That first request's callback holds no refresh layout, so it
        // only fills the list.
        initView();
        initData();
        initEvent();
        datas = new ArrayList<>();
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderView(new MyRefreshView(this));
        mRefreshLayout.setBottomView(new LoadingView(this));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
    }

    private void initView() {
        mIvFanhui = ((ImageView) findViewById(R.id.iv_fanhui));
        mLlTopTitle = ((RelativeLayout) findViewById(R.id.ll_top_title));
        mListvie = ((ListView) findViewById(R.id.listview));
        // 加载第一页网络数据
        getNetData(1, true);
    }

    private void initData() {
    }

    private void initEvent() {
        mIvFanhui.setOnClickListener(this);

        mListvie.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the adapter, whose rows are datas in order, so it indexes datas
        // directly; the item's ID is passed on under the key "ID".
        if(datas!=null){
            Intent intent = new Intent(this, GongGaoXiangQingActivity.class);
            intent.putExtra("ID",datas.get(position).getID());
            startActivity(intent);
        }

    }

    //定义刷新上拉下拉
    public TwinklingRefreshLayout mRefreshLayout;

    //重写刷新回调
    private TwinklingRefreshLayout.OnRefreshListener mRefreshListener = new TwinklingRefreshLayout.OnRefreshListener() {

        //下拉刷新
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            limitLogin();
            RequestParams params = new RequestParams();
            // Refresh always asks for page 1 with isFirst true, so the callback replaces the list
            // and sets pageNum back to 2.
            params.addFormDataPart("p", 1);
            params.addFormDataPart("num", 10);
            HttpRequest.get("http://app.shop.example/api/Activities/activity_list", params, new BaseCallback(true, mRefreshLayout));
        }

        //上拉加载
        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            limitLogin();
            RequestParams params = new RequestParams();
            // Load-more asks for the page held in pageNum. For example, after the first load
            // pageNum is 2, so page 2 is fetched, and on success the callback raises pageNum to 3.
            params.addFormDataPart("p", pageNum);
            params.addFormDataPart("num", 10);
            HttpRequest.get("http://app.shop.example/api/Activities/activity_list", params, new BaseCallback(false, mRefreshLayout));
        }
    };


    /**
     * The pageNum parameter shadows the static field and is sent as given. isFirst chooses between
     * replacing and appending in the callback, and this callback has no refresh layout to finish.
     */
    public void getNetData(int pageNum, boolean isFirst) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("p", pageNum);
        params.addFormDataPart("num", 10);
        HttpRequest.get("http://app.shop.example/api/Activities/activity_list", params, new BaseCallback(isFirst));
    }

    /**
     * With non-null data this swaps in the new list and a new adapter; with null it returns and
     * leaves the list and the adapter as they are.
     */
    public void setNetData(List<AfficheBean.DataBean> data) {
        if (data != null) {
            datas = data;
            mAdapter = new MyAdapter();
            mListvie.setAdapter(mAdapter);

        } else {
            return;
        }
        mListvie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

    }


    private MyAdapter mAdapter;

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        /**
         * Returns the position itself, not a bean; getView reads datas directly instead of calling
         * this.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The bean is looked up before the recycle check because both paths below bind it.
            AfficheBean.DataBean dataBean = datas.get(position);
            // Without a recycled row, the layout is inflated and a ViewHolder is stored under a
            // keyed tag. R.string.app_name serves only as that key, because the keyed setTag needs
            // an application resource id. Recycled rows fetch the holder under the same key.
            if (convertView == null) {
                convertView = View.inflate(HuoDongGongGaoActivity.this, R.layout.item_huodonggonggao,
                        null);
                //视图相关的数据
                holder = new ViewHolder(parent.getContext(), convertView);
                //让视图持有数据
                convertView.setTag(R.string.app_name, holder);
            } else {
                //获取数据
                holder = (ViewHolder) convertView.getTag(R.string.app_name);
            }
            // Each field is set on both branches, including empty text or a cleared image, because
            // a recycled row would otherwise keep showing the previous item's values.
            if (!TextUtils.isEmpty(dataBean.getCreateTime())) {
                String myTime = setMyTime(dataBean.getCreateTime());
                holder.mTvTime.setText(myTime);
            } else {
                holder.mTvTime.setText("");
            }

            holder.mTvDesc.setText(TextUtils.isEmpty(dataBean.getTitle()) ? "" : dataBean.getTitle());
            if (!TextUtils.isEmpty(dataBean.getAcImg())) {
                // getAcImg is a path appended to the fixed host. In the else branch, Glide.clear
                // cancels and releases any image still tied to the recycled ImageView.
                ImageLoaderUtils.display(HuoDongGongGaoActivity.this, holder.mIv, "http://app.shop.example" + dataBean.getAcImg());
            } else {
                Glide.clear(holder.mIv);
            }
            holder.mTvDesc2.setText(TextUtils.isEmpty(dataBean.getDescribe()) ? "" : dataBean.getDescribe());

            return convertView;
        }

    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and formats it again as yyyy-MM-dd, both in the default
     * time zone, so only the date part survives. If parsing fails, the stack trace is printed and
     * time stays 0, so the method returns the date of the epoch start rather than throwing.
     */
    public String setMyTime(String createTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0;
        try {
            Date date = sdf.parse(createTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf1.format(time);
    }

    public static class ViewHolder {
        /**
         * The constructor fills these fields itself with findViewById rather than through the
         * annotations.
         */
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.iv)
        ImageView mIv;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_desc2)
        TextView mTvDesc2;

        ViewHolder(Context context, View rootView) {
            mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
            mIv = (ImageView) rootView.findViewById(R.id.iv);
            mTvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
            mTvDesc2 = (TextView) rootView.findViewById(R.id.tv_desc2);
        }
    }


    /**
     * There are two constructors. With a refresh layout, the callback also ends the refresh or
     * load-more animation; with the one-argument constructor, mRefreshLayout stays null and that
     * step is skipped.
     */
    private class BaseCallback extends BaseHttpRequestCallback {
        private boolean isFirst;
        private TwinklingRefreshLayout mRefreshLayout;


        public BaseCallback(boolean isFirst, TwinklingRefreshLayout mRefreshLayout) {
            this.isFirst = isFirst;
            this.mRefreshLayout = mRefreshLayout;

        }

        public BaseCallback(boolean isFirst) {
            this.isFirst = isFirst;
        }


        @Override
        public void onResponse(String response, Headers headers) {
            AfficheBean result = GsonUtils.get(response, AfficheBean.class);
            if (result != null) {
                // A ret_code other than 0 leaves datas and pageNum unchanged, but still falls
                // through to finish the refresh layout below; only a non-null parsed result
                // reaches any of this.
                if (result.getRet_code() == 0) {
                    if (isFirst) {
                        datas.clear();
                        if (result.getData() != null) {
                            datas.addAll(result.getData());
                        }
                        pageNum = 2;
                    } else {
                        // A null or empty page adds nothing but still advances pageNum.
                        if (!(result.getData() == null || result.getData().isEmpty())) {
                            datas.addAll(result.getData());
                        }
                        pageNum++;
                    }
                    // The first successful response creates and attaches the adapter; later
                    // responses only notify it, because it reads datas live.
                    if (mAdapter == null) {
                        mAdapter = new MyAdapter();
                        mListvie.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                }
                // isFirst decides which animation ends: refreshing for page-1 loads and load-more
                // for the others.
                if (mRefreshLayout != null) {
                    if (isFirst) {
                        mRefreshLayout.finishRefreshing();
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // A failure only shows a toast and ends the animation. datas and pageNum are left
            // alone, so the next load-more asks for the same page again.
            Toast.makeText(HuoDongGongGaoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            if (mRefreshLayout != null) {
                if (isFirst) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        }
    }
}
