/*
 * Shows a paged list of exams in a pull-to-refresh RecyclerView and opens the exam screen when an
 * item is tapped. The "type" argument picks the source: "3" uses the professional-exam endpoint,
 * and any other value uses the mock-exam endpoint. Both requests send the current mPageIndex with
 * a page size of 10. Loading starts when the fragment becomes visible, on pull-to-refresh, on
 * resume after a pause, and when a scroll settles on the last row. Page 1 replaces testMsgList and
 * builds a new adapter, later pages are appended, and isAllLoaded and mPageIndex are shared by the
 * scroll listener, the refresh handler and both response callbacks.
 */
package com.fenrevan.yuanyangjinlou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.YueKaoKaoShiActivity;
import com.fenrevan.yuanyangjinlou.activity.ZhuanYeKaoShiActivity;
import com.fenrevan.yuanyangjinlou.adapter.ZhuanYeKaoShiAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.MonthTestBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;
import com.fenrevan.yuanyangjinlou.view.SpaceItemDecoration;

import java.util.List;

import okhttp3.Headers;

/**
 * Project Name:YuanYangJinLou
 * Package Name:com.fenrevan.yuanyangjinlou.fragment
 */

public class ZhuanYeKaoShiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView                 mRecyclerView;
    private SwipeRefreshLayout           mSwipeRefreshLayout;
    /**
     * While true, the scroll listener will not page. onRefresh sets it, and every response or
     * failure callback clears it.
     */
    private boolean                      isAllLoaded = false;
    /**
     * The 1-based page number sent as "P". It is reset to 1 on refresh and resume, raised by
     * loadMore, and lowered again when a request fails.
     */
    private int                          mPageIndex  = 1;

    private ZhuanYeKaoShiAdapter                 mAdapter;
    private LinearLayoutManager                 mLinearLayoutManager;
    /**
     * Pages only when scrolling has stopped and the last adapter row is on screen.
     */
    private RecyclerView.OnScrollListener       mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            RecyclerView.LayoutManager layoutManager  = recyclerView.getLayoutManager();

            int lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();  //取出最后一个显示的索引
            int visibleItemCount        = layoutManager.getChildCount();                    //取出显示出来的item总数
            int totalItemCount          = layoutManager.getItemCount();                     //取出总数

            // With visibleItemCount > 0 an empty list never pages. For example, with 10 items,
            // last visible index 9 and state idle, loadMore asks for page 2.
            if (!isAllLoaded && visibleItemCount > 0) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1) { //到底
                    loadMore();             //加载更多数据
                }
            }
        }

    };
    /**
     * "3" selects professional-exam behaviour in requestData, in the tap handler and in the
     * adapter.
     */
    private String  type;
    private int id;
    /**
     * Set by onPause so that onResume reloads page 1 after returning from another screen, such as
     * the exam activity.
     */
    private boolean isRequest;
    private List<MonthTestBean.TestMsgBean> testMsgList;
    private ZhuanYeKaoShiActivity activity;
    /**
     * Kept in a field because the button listeners are created before builder.show() returns the
     * dialog they must dismiss.
     */
    AlertDialog show;

    @Override
    public int setLayout() {
        return R.layout.fragment_zhuanye_kaoshi;
    }


    @Override
    protected void initVariables(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ZhuanYeKaoShiActivity) getActivity();
    }


    @Override
    protected void loadData() {

        // Wires up refresh and scroll paging only. The adapter is attached later by initAdapter,
        // once the first page has arrived.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mLinearLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // The arguments are read again each time the fragment becomes visible, so every switch
            // to it fetches with the current mPageIndex. "qtype_id" falls back to 0 when it is
            // absent.
            Bundle arguments = getArguments();
            type = arguments.getString("type");
            id = arguments.getInt("qtype_id", 0);
            requestData();
        }
    }

    private void requestData() {
        if ("3".equals(type)){
            getProfessionalexamination();
        }else {
            getSimulation();
        }
    }



    @Override
    public void onRefresh() {
        mPageIndex = 1;
        // Blocks the scroll listener from also calling loadMore while page 1 reloads. The
        // callbacks clear the flag.
        isAllLoaded = true;
        requestData();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isRequest){
            mPageIndex = 1;
            requestData();
            isRequest = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isRequest = true;
    }

    private   void loadMore()
    {
        // The index is raised before the request so the callback sees a page above 1 and appends.
        // A failure undoes the increment.
        mPageIndex++;
        requestData();
    }

    /**
     * Builds a fresh adapter over the current testMsgList and type. It runs whenever page 1
     * replaces the list, so the click listener is registered again each time.
     */
    public void initAdapter() {
        mAdapter = new ZhuanYeKaoShiAdapter(mContext, testMsgList, type);
        mRecyclerView.setAdapter(mAdapter);
        /**
         * 设置RecyclerView的点击事件
         */
        mAdapter.setOnItemClickListener(new ZhuanYeKaoShiAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(int position) {
                    // An item whose type is not "3" needs Num > 0 and opens the resume/restart
                    // dialog. A "3" item needs Nums > 0 and AllowNums > Numbers: AllowNums 3 with
                    // Numbers 2 opens the exam, while Numbers 3 shows a toast.
                    if (!"3".equals(type)){
                        if (testMsgList.get(position).Num > 0) {
                            showDailog(testMsgList.get(position).Title,position);
                        } else {
                            Toast.makeText(activity, "请添加试题", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        if (testMsgList.get(position).Nums > 0){
                            if (testMsgList.get(position).AllowNums > testMsgList.get(position).Numbers){
                                jumpTest(position,false);
                            }else {
                                Toast.makeText(activity, "该试题已经不能考了", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(activity, "请添加试题", Toast.LENGTH_SHORT).show();
                        }
                    }

            }


        });
    }


    /**
     * The dialog is titled with msg. Resume opens the exam directly, and restart first resets
     * stored preferences for the item's ID. Both pass is_Simulation as true.
     */
    public void showDailog(String msg, final int position){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialog_test_hint, null);
        TextView tv_resume = (TextView) view.findViewById(R.id.tv_resume);

        TextView tv_restart = (TextView) view.findViewById(R.id.tv_restart);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        ImageView closeTv = (ImageView) view.findViewById(R.id.ico_guanbi);

        tv_title.setText(msg);


        tv_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTest(position,true);
                show.dismiss();
                Log.d("yD", "tv_resume-------->");
            }
        });


        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });


        tv_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both keys come from the item ID. For ID 15, "current_test_answer_index15" is set
                // to -1 and "15" to false before the exam opens.
                SpUtils.putInt(activity,"current_test_answer_index" + testMsgList.get(position).ID,-1);
                SpUtils.putBoolean(activity, testMsgList.get(position).ID + "", false);
                jumpTest(position,true);
                show.dismiss();

            }

        });


        builder.setView(view);
        show = builder.show();
    }

    private void jumpTest(int position,boolean is_Simulation) {

        // Passes the tapped item's ID, Title and Duration. is_Simulation is true from the dialog
        // path and false from the professional-exam path.
        Intent intent = new Intent(activity, YueKaoKaoShiActivity.class);
        intent.putExtra("id", testMsgList.get(position).ID);
        intent.putExtra("title", testMsgList.get(position).Title);
        intent.putExtra("time", testMsgList.get(position).Duration);
        intent.putExtra("is_Simulation", is_Simulation);
        startActivity(intent);
    }

    /**
     *  模拟考试
     */
    public void getSimulation() {
        // Requests one page of mock exams for the current user and QTypeID id.
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("QTypeID", id);
        params.addFormDataPart("P", mPageIndex);
        params.addFormDataPart("num", 10);
        HttpRequest.get("http://app.exam-service.example/api/Index/MockExamList", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    MonthTestBean bean = GsonUtils.get(response, MonthTestBean.class);
                    if (bean != null) {
                        if (bean.ret_code == 0) {

                            // Appends only when paging past page 1 and a list already exists.
                            // Otherwise, on a first load or any page-1 reload, the response list
                            // becomes testMsgList and a new adapter is built.
                            if (mPageIndex > 1 && testMsgList != null) {
                                testMsgList.addAll(bean.data);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                testMsgList = bean.data;
                                initAdapter();
                            }
                        } else if (bean.ret_code == 99) {
                        }
                    }
                } else {
                    Toast.makeText(activity, "没有数据", Toast.LENGTH_SHORT).show();
                }
                // Runs for every response, parsed or not, so the refresh spinner always stops and
                // paging is re-enabled.
                mSwipeRefreshLayout.setRefreshing(false);
                isAllLoaded = false;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Rolling the index back makes the next scroll retry the same page. If page 3
                // fails the index returns to 2, and the next loadMore asks for 3 again.
                if (mPageIndex > 1) mPageIndex--;
                mSwipeRefreshLayout.setRefreshing(false);
                isAllLoaded = false;
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * 专业考试
     */
    public void getProfessionalexamination() {
        // Uses the same parameters and response handling as getSimulation but calls the
        // professional-exam endpoint.
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("QTypeID", id);
        params.addFormDataPart("P", mPageIndex);
        params.addFormDataPart("num", 10);
        HttpRequest.get("http://app.exam-service.example/api/Index/ProfessionalExamination", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.d("yD", "onResponse:"+response);
                if (response != null) {
                    MonthTestBean bean = GsonUtils.get(response, MonthTestBean.class);
                    if (bean != null) {
                        if (bean.ret_code == 0) {

                            if (mPageIndex > 1 && testMsgList != null) {
                                testMsgList.addAll(bean.data);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                testMsgList = bean.data;
                                initAdapter();
                            }
                        } else if (bean.ret_code == 99) {
                            // A ret_code of 99 only shows a "no data" toast. The current list and
                            // adapter are left unchanged.
                            Toast.makeText(activity, "没有数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                isAllLoaded = false;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The same rollback as in getSimulation keeps a failed page retryable on the next
                // scroll to the bottom.
                if (mPageIndex > 1) mPageIndex--;
                mSwipeRefreshLayout.setRefreshing(false);
                isAllLoaded = false;
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });

    }

}
