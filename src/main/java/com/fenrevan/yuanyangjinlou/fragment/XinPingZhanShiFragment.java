/*
 * Shows a paged grid of new products for the category ID passed in the fragment arguments under
 * "type". Each request asks for 10 items of page p, and each successful page is appended to mList,
 * which both the adapter and the click handler read directly. The scroll listener asks for the
 * next page when the last cell is visible, the list holds at least p*10 items and no request is in
 * flight. The isLoading flag guards that check, and onFailure steps p back so the same page is
 * retried on the next scroll. Tapping a product opens XinPingXiangQingActivity with its ID and
 * name.
 */
package com.fenrevan.yuanyangjinlou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.XinPingXiangQingActivity;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.bean.NewProductsBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class XinPingZhanShiFragment extends BaseFragment {
    private GridView mGdShipin;
    private ContentAdapter mContentAdapter;
    /**
     * Starts empty; grows by one page per successful response.
     */
    List<NewProductsBean.DataBean> mList = new ArrayList<>();
    /**
     * Read from the "type" argument and sent as the request's ID.
     */
    private int type;
    /**
     * Starts true so scrolling cannot trigger a request before the first one answers; both
     * callbacks set it back to false.
     */
    private boolean isLoading = true;


    @Override
    public int setLayout() {
        return R.layout.mygrideview;
    }

    @Override
    protected void initVariables(View view) {

        mGdShipin = view.findViewById(R.id.gd_shipin);

        mGdShipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewProductsBean.DataBean dataBean = mList.get(position);
                Intent intent = new Intent(mActivity, XinPingXiangQingActivity.class);
                intent.putExtra("ID", dataBean.ID);
                intent.putExtra("title", dataBean.ProName);
                startActivity(intent);
            }
        });

        mContentAdapter = new ContentAdapter();

        mGdShipin.setOnScrollListener(new AbsListView.OnScrollListener() {
            int state = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item of a full page is visible
                if (!isLoading && totalItemCount >= p * 10 && (firstVisibleItem + visibleItemCount == totalItemCount)
                ) {
                    // Example: after two full pages p is 2 and the grid holds 20 items, so 20 >=
                    // 20 with the last cell visible moves p to 3. If page 2 had returned only 7
                    // items, 17 < 20 would block any further request, which is how the end of the
                    // list is detected.
                    p++;
                    // Set before the request so repeated onScroll calls during the same fetch
                    // cannot start more requests.
                    isLoading = true;
                    getNetNewProducts();
                }
            }
        });


        mGdShipin.setAdapter(mContentAdapter);
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The fragment must be created with an arguments bundle; a missing "type" key reads as 0.
        type = arguments.getInt("type");
    }

    @Override
    protected void loadData() {
        getNetNewProducts();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Page number, starting at 1, increased by scrolling and taken back when that page fails.
     */
    int p = 1;

    public void getNetNewProducts() {
        Log.d("yD", "getNetNewProducts:" + p);


        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("ID", type);
        // This page size must match the factor 10 in the scroll check, or the end-of-list test
        // breaks.
        params.addFormDataPart("num", 10);
        params.addFormDataPart("p", p);


        HttpRequest.get("http://app.example/api/Index/newProducts", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {

                Log.d("yD", "onResponse:" + response);
                if (null != response) {

                    NewProductsBean mNewProductsBean = GsonUtils.get(response, NewProductsBean.class);
                    if (mNewProductsBean != null) {
                        if (mNewProductsBean.ret_code == 0) {
                            if (p == 0) {
                                mList = mNewProductsBean.data;
                            } else {
                                // New items are appended and notifyDataSetChanged redraws the grid
                                // from mList.
                                mList.addAll(mNewProductsBean.data);
                            }


                            mContentAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(mContext, mNewProductsBean.message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
                // The loading flag is cleared whatever the outcome; p is stepped back only in
                // onFailure, not when ret_code is nonzero or parsing fails.
                isLoading = false;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                isLoading = false;
                // p never drops below 1, so a failed first page is retried as page 1.
                if (p > 1) {
                    p--;
                }
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private class ContentAdapter extends BaseAdapter {
        List<String> mData;

        @Override
        public int getCount() {

            // Reports 0 for a null or empty list, otherwise the number of items loaded so far.
            return mList != null&&mList.size()>0 ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.my_item_view3, null);
            }
            ImageView iv = convertView.findViewById(R.id.iv);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            NewProductsBean.DataBean dataBean = mList.get(i);
            // The image address is built by prefixing ProImg with the server base address; Glide
            // loads it into the reused ImageView.
            Glide.with(mActivity).load("http://app.example" + dataBean.ProImg).into(iv);
            tv_name.setText(dataBean.ProName);

            return convertView;
        }

    }
}
