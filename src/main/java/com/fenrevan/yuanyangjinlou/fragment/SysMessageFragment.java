/*
 * Lists system messages for the logged-in user in a pull-to-refresh list. Both the refresh and the
 * load-more gestures re-run the same request, which carries only UserID, so each one refetches the
 * whole list instead of paging. A successful response is kept in data and handed whole to
 * SysMessageAdapter. Edit mode is driven from outside through setChoice, isShow and del, and from
 * inside by a bottom bar with a cancel button and a select-all toggle whose label text doubles as
 * the toggle's state. The adapter reports label changes back through its own listener.
 */
package com.fenrevan.yuanyangjinlou.fragment;

import android.os.Bundle;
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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.SysMessageAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.base.SysMseeageBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.view.MyRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class SysMessageFragment extends BaseFragment implements View.OnClickListener {


    private SysMessageAdapter adapter;
    private LinearLayout ll_stat;
    private TextView tv_cancel;
    private TextView tv_Select;
    /**
     * Set from outside through setSysOnEditListener; notified only when cancel is tapped, with the
     * label "编辑".
     */
    private OnSysEditListener listener;
    /**
     * Starts empty rather than null, so select-all can refuse before any response arrives;
     * replaced by the server list on success.
     */
    private List<SysMseeageBean.DataBean> data = new ArrayList<>();

    public TwinklingRefreshLayout mRefreshLayout;
    private TwinklingRefreshLayout.OnRefreshListener mRefreshListener = new TwinklingRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            // Refresh and load-more both call the same request, so load-more does not fetch a
            // further page.
            getIndexNet();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            getIndexNet();
        }
    };


    @Override
    public int setLayout() {
        return R.layout.mylistview;
    }

    @Override
    protected void initVariables(View view) {
        ListView mListView = view.findViewById(R.id.listview);
        ll_stat = view.findViewById(R.id.ll_stat);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_Select = view.findViewById(R.id.tv_Select);
        tv_cancel.setOnClickListener(this);
        tv_Select.setOnClickListener(this);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderView(new MyRefreshView(getContext()));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        adapter = new SysMessageAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        // The adapter pushes a label string here and it is written into tv_Select, whose text
        // onClick later compares against "全选".
        adapter.setSysEditListener(new SysMessageAdapter.OnSysEditListener() {
            @Override
            public void setResult(String message) {
                tv_Select.setText(message);
            }
        });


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


    /**
     * Forwards the value unchanged to adapter.setData(int); cancel uses 0 on the same call.
     */
    public void setChoice(int choice) {
        adapter.setData(choice);
    }


    public void del() {
        adapter.delMessage();
    }


    /**
     * 0 hides the bar with GONE so it takes no space; any other value shows it.
     */
    public void isShow(int statis) {
        if (statis == 0) {
            ll_stat.setVisibility(View.GONE);
        } else {
            ll_stat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel hides the bar, passes 0 to the adapter and reports the "编辑" label to the
                // outside listener when one is set.
                ll_stat.setVisibility(View.GONE);
                adapter.setData(0);
                if (listener != null)
                    listener.setResult("编辑");
                break;
            case R.id.tv_Select:
                // With no messages loaded, shows a toast and returns before the label or the
                // adapter's selection is touched.
                if (data == null || data.size() == 0) {
                    Toast.makeText(mContext, "没有消息", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The label text is the state: "全选" selects with setSelect(1) and flips the label
                // to "全不选"; any other text clears with setSelect(0) and restores "全选".
                if (tv_Select.getText().toString().equals("全选")) {
                    adapter.setSelect(1);
                    tv_Select.setText("全不选");
                } else {
                    adapter.setSelect(0);
                    tv_Select.setText("全选");
                }
                break;
            default:
                break;
        }
    }


    //外界传入点击接口
    public void setSysOnEditListener(OnSysEditListener listener) {
        this.listener = listener;
    }

    //编辑接口回调
    public interface OnSysEditListener {

        void setResult(String message);
    }


    public void getIndexNet() {
        limitLogin();
        RequestParams params = new RequestParams();
        // UserID comes from the static MyApplication.UserBean, which must already hold the
        // logged-in user before this runs.
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);

        HttpRequest.get("http://app.example/api/Index/systemMessage", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (null != response) {
                    SysMseeageBean sysMseeageBean = GsonUtils.get(response, SysMseeageBean.class);
                    if (sysMseeageBean != null) {
                        if (sysMseeageBean.getRet_code() == 0) {
                            //数据


                            data = sysMseeageBean.getData();
                            // The adapter receives the whole bean, not just the list stored in
                            // data.
                            adapter.setData(sysMseeageBean);


                        } else {
                            // A nonzero ret_code shows the server's own message text.
                            Toast.makeText(mContext, sysMseeageBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
                // Both refresh and load-more are finished after every response, whichever gesture
                // started it, so the indicator stops in all branches; the null check covers a
                // layout that has not been looked up yet.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                }


            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Failure stops both indicators the same way before showing the toast.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                    mRefreshLayout.finishLoadmore();
                }
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
