/*
 * Lists the user's messages in a pull-to-refresh list with paging, plus an edit bar (ll_stat) for
 * selecting and deleting. getIndexNet fetches page p, ten at a time, from the message endpoint.
 * Page 1 replaces the adapter's data and later pages are appended to it. Refresh resets p to 1,
 * and load-more advances it before sending. Tapping a row navigates only while the edit bar is
 * hidden. The host drives edit mode through isShow, setChoice, setCode and del, and is told
 * through OnEditListener when cancel is tapped.
 */
package com.fenrevan.yuanyangjinlou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.MessageTaiXiangQing;
import com.fenrevan.yuanyangjinlou.activity.ShiPinXiangQingActivity;
import com.fenrevan.yuanyangjinlou.adapter.GuangZhuAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.MyMessageBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.view.MyRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class GuangZhuFragment extends BaseFragment implements View.OnClickListener {
    private GuangZhuAdapter adapter;
    private TextView tv_cancel, tv_Select;
    private LinearLayout ll_stat;
    /**
     * Optional host callback. It receives "编辑" when editing is cancelled and is null-checked
     * before use.
     */
    private OnEditListener listener;

    @Override
    public int setLayout() {
        return R.layout.mylistview;
    }

    @Override
    protected void initVariables(View rootView) {
        ListView mListView = rootView.findViewById(R.id.listview);
        ll_stat = rootView.findViewById(R.id.ll_stat);

        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_Select = rootView.findViewById(R.id.tv_Select);


        tv_cancel.setOnClickListener(this);
        tv_Select.setOnClickListener(this);

        // Uses the custom refresh header and the library's LoadingView as the load-more footer.
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderView(new MyRefreshView(getContext()));
        mRefreshLayout.setBottomView(new LoadingView(getContext()));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        adapter = new GuangZhuAdapter(getActivity());
        mListView.setAdapter(adapter);

        // 设置条目的单击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Types 1 and 3 open the message detail. Type 2 opens the video detail when its
                // second content has comType 3, and the message detail otherwise. Type 2 with a
                // null con_two does nothing, and so does any other type.
                MyMessageBean.DataBean bean = adapter.getItem(position);
                // While the edit bar is visible, taps never navigate.
                if (ll_stat.getVisibility() == View.GONE) {
                    if (bean.getMesType() == 1 || bean.getMesType() == 3) {
                        jumpDetail(bean);
                    } else if (bean.getMesType() == 2) {
                        if (bean.getCon_two() != null) {
                            if (bean.getCon_two().getComType() == 3) {
                                // The video screen gets only the kind id, under "id".
                                Intent intent = new Intent(mActivity, ShiPinXiangQingActivity.class);
                                intent.putExtra("id", bean.getCon_two().getKindID());
                                mActivity.startActivity(intent);
                            } else {
                                jumpDetail(bean);
                            }
                        }
                    }
                }

            }
        });
        // Whatever label the adapter reports replaces the select-all button's text. onClick later
        // reads that text to decide the toggle.
        adapter.setGuangEditListener(new GuangZhuAdapter.OnGuangEditListener() {
            @Override
            public void setResult(String message) {
                Log.e("mes",message);
                tv_Select.setText(message);
            }
        });
    }

    /**
     * Passes the whole bean as a Serializable inside a nested Bundle stored under "bundle", so the
     * detail screen must unwrap both keys.
     */
    private void jumpDetail(MyMessageBean.DataBean bean) {
        Intent intent = new Intent(getActivity(), MessageTaiXiangQing.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        getIndexNet();
    }

    @Override
    protected void lazyLoad() {

    }

    private List<MyMessageBean.DataBean> data = new ArrayList<>();

    public void getIndexNet() {
        limitLogin();
        RequestParams params = new RequestParams();
        // Sends the user id, the current page p and a fixed page size of 10.
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("p", p);
        params.addFormDataPart("num", 10);
        Log.d("yD", "getIndexNet:" + MyApplication.UserBean.ID);
        HttpRequest.get("http://app.forum-service.example/api/Index/message", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.d("yD", "onResponse------>" + response);
                MyMessageBean myMessageBean;
                // A null response, a body that fails to parse, and a nonzero ret_code each end in
                // a toast. Only ret_code 0 changes the list.
                if (response != null) {
                    myMessageBean = GsonUtils.get(response, MyMessageBean.class);
                    if (myMessageBean != null) {
                        if (myMessageBean.getRet_code() == 0) {
                            Log.d("yD", "onResponse success------>" + response);
                            // data is page 1's list, which load-more pages are appended to. The
                            // empty check on tv_Select reads it.
                            if (p == 1) {
                                data = myMessageBean.getData();
                                adapter.setData(myMessageBean);
                            } else {
                                adapter.addData(myMessageBean);
                            }
                        } else {
                            Toast.makeText(mContext, myMessageBean.getMessage(), Toast.LENGTH_SHORT).show();
                            // A server rejection on a load-more page also gives back its page
                            // step. For example, a failed page 3 sets p back to 2.
                            if (p > 1) p--;
                        }
                    } else {
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
                // Both spinners are stopped whichever gesture started the request, so one finish
                // call is always a no-op for the idle one.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (p > 1) p--;
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    public TwinklingRefreshLayout mRefreshLayout;
    /**
     * Refresh always restarts at page 1. Load-more is the only path that raises p.
     */
    private TwinklingRefreshLayout.OnRefreshListener mRefreshListener = new TwinklingRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            p = 1;
            getIndexNet();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // The page number advances before the request is sent. For example, after page 1,
            // load-more requests page 2. A failed request steps it back.
            p = p + 1;
            getIndexNet();
        }
    };
    /**
     * Page number for the next request. It starts at 1 and is shared by refresh, load-more and the
     * response handlers.
     */
    int p = 1;

    /**
     * Passes an int mode to the adapter's int overload of setData. Cancel uses 0 for the same
     * call.
     */
    public void setChoice(int choice) {
        adapter.setData(choice);
    }

    /**
     * 1 selects every row and 0 clears them, the same values the select-all button sends.
     */
    public void setCode(int code) {
        adapter.setSelect(code);
    }
    /**
     * Deletion is delegated wholly to the adapter.
     */
    public void del() {
        adapter.delMessage();
    }

    /**
     * 0 hides the edit bar and any other value shows it. Hiding it also re-enables row navigation.
     */
    public void isShow(int show) {
        if (show == 0) {
            ll_stat.setVisibility(View.GONE);
        } else {
            ll_stat.setVisibility(View.VISIBLE);
        }
    }



    @Override
    // 监听事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel hides the bar, resets the adapter mode to 0, and tells the host to show
                // its edit label again.
                ll_stat.setVisibility(View.GONE);
                adapter.setData(0);
                if (listener != null) {
                    listener.setResult("编辑");
                }
                break;
            case R.id.tv_Select:
                    // With nothing loaded on page 1, a toast appears and the label is not toggled.
                    if (data == null || data.size() == 0) {
                        Toast.makeText(mContext, "没有消息", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button's own text stores the toggle state. "全选" selects all and
                        // flips the label to "全不选", and any other text clears all and sets the
                        // label back to "全选".
                        if (tv_Select.getText().toString().equals("全选")) {
                            adapter.setSelect(1);
                            tv_Select.setText("全不选");
                        } else {
                            adapter.setSelect(0);
                            tv_Select.setText("全选");
                        }
                    }
                break;
            default:
                break;
        }
    }
    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }

    /**
     * Callback to the host. Its argument is the label the host should show.
     */
    public interface OnEditListener {
        void setResult(String message);
    }
}
