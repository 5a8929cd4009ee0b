/*
 * Lists the comments for the item whose "ID" arrives in the intent, page by page in a
 * pull-to-refresh list, and posts new comments for it. A refresh sets page p to 1 and replaces the
 * list, and a load-more advances p and appends. Both go through getNetNewReview, which also ends
 * the layout's refresh or load animation. A global layout listener on the window's decor view
 * compares the visible frame with the decor height to detect the soft keyboard, and tells the
 * registered listeners only when it opens or closes; the built-in listener hides the input bar on
 * close. Posting sends the trimmed text and, on success, clears the box and reloads page 1.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.NewReviewBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.StringUtils;
import com.fenrevan.yuanyangjinlou.view.CircleImageView;
import com.fenrevan.yuanyangjinlou.view.ClassView;
import com.fenrevan.yuanyangjinlou.view.MyRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class QuanBuPingLunActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvFanhui;
    private TextView mTvTitle;
    private TextView mTvShuru;
    private ListView mListview;
    private MyAdapter mMyAdapter;
    EditText mEdDesc;
    TextView mTvFasong;
    LinearLayout mLl;
    String ID;
    /**
     * On refresh this field is replaced by the response's list, and on load-more that list is
     * appended to it. MyAdapter reads the field on every call, so a replacement shows after
     * notifyDataSetChanged.
     */
    List<NewReviewBean.DataBean> mList = new ArrayList<>();
    private TwinklingRefreshLayout mRefreshLayout;

    private TwinklingRefreshLayout.OnRefreshListener mRefreshListener = new TwinklingRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            // Resetting to 1 first makes the refresh request the first page, whose result replaces
            // the list.
            p = 1;
            getNetNewReview(true);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Load-more moves to the next page before the request, and its results are appended;
            // a failed or empty load-more moves back.
            p++;
            getNetNewReview(false);
        }
    };
    /**
     * The current page, sent as "p" with "num" fixed at 10. The listeners and getNetComment change
     * it before the next request.
     */
    int p = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanbupinglun);
        // The string extra is sent as "ID" with every list and comment request.
        ID = getIntent().getStringExtra("ID");
        final View decorView = getWindow().getDecorView();
        // The full display height, used below to adjust the measured keyboard height.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        mIsSoftKeyboardShowing = false;
        boardListner = new OnKeyBoardListner();
        // The list must exist before addSoftKeyboardChangedListener, which adds to it.
        mKeyboardStateListeners = new ArrayList<OnSoftKeyboardStateChangedListener>();
        addSoftKeyboardChangedListener(boardListner);
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // The keyboard estimate is the decor height minus the visible frame height minus
                // the status bar height. Example: decor 1920, visible frame 1000, status bar 60
                // gives 1920 - 1000 - 60 = 860.
                int heightDiff = decorView.getHeight() - (r.bottom - r.top)- getStatusHeight();
                // The keyboard counts as shown once the estimate exceeds a third of the decor
                // height: 860 > 640 in the example.
                boolean isKeyboardShown = heightDiff > decorView.getHeight() / 3;
                // heightDifference changes only when the estimate exceeds the decor-to-screen gap;
                // otherwise it keeps its last value. With decor and screen both 1920 the gap is 0,
                // so 860 - (0 - 60) = 920 is reported.
                if (heightDiff > decorView.getHeight() - screenHeight) {
                    heightDifference = heightDiff
                            - (decorView.getHeight() - screenHeight - getStatusHeight());
                }
                // Listeners are told only on a change between shown and hidden, not on every
                // layout pass.
                if ((mIsSoftKeyboardShowing && !isKeyboardShown)
                        || (!mIsSoftKeyboardShowing && isKeyboardShown)) {
                    mIsSoftKeyboardShowing = isKeyboardShown;
                    for (int i = 0; i < mKeyboardStateListeners.size(); i++) {
                        OnSoftKeyboardStateChangedListener listener = mKeyboardStateListeners
                                .get(i);
                        listener.OnSoftKeyboardStateChanged(mIsSoftKeyboardShowing,
                                heightDifference);
                    }
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(mLayoutChangeListener);
        // The first page is requested here, before the views exist. Its callback updates
        // mMyAdapter, which initData sets, and checks mRefreshLayout for null.
        getNetNewReview(true);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderView(new MyRefreshView(this));
        mRefreshLayout.setBottomView(new LoadingView(this));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mLl = (LinearLayout) findViewById(R.id.ll);
        mEdDesc = (EditText) findViewById(R.id.ed_desc);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvFasong = (TextView) findViewById(R.id.tv_fasong);
        mListview = (ListView) findViewById(R.id.listview);
        mTvShuru = (TextView) findViewById(R.id.tv_shuru);
    }

    private void initData() {
        mMyAdapter = new MyAdapter();
        mListview.setAdapter(mMyAdapter);
    }

    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
        mTvShuru.setOnClickListener(this);
        mTvFasong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_shuru:
                // The input bar is shown and focused before the keyboard toggle. toggleSoftInput
                // flips the keyboard's current state, so it opens here when it was closed.
                mLl.setVisibility(View.VISIBLE);
                mEdDesc.setVisibility(View.VISIBLE);
                mTvFasong.setVisibility(View.VISIBLE);
                mEdDesc.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_fasong:
                getNetComment();
                break;
            case R.id.tv_pinglun:
                startActivity(new Intent(this, QuanBuPingLunActivity.class));
                break;
        }
    }

    // 软键盘状态变化的监听类
    private OnKeyBoardListner boardListner;
    // 软键盘状态变化的监听队列
    private ArrayList<OnSoftKeyboardStateChangedListener> mKeyboardStateListeners;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * Measured with getDisplayMetrics in onCreate; stays 0 until then.
     */
    private int screenHeight = 0;// 屏幕高度
    private boolean mIsSoftKeyboardShowing = false;
    /**
     * The last keyboard height passed to listeners, kept between layout passes.
     */
    private int heightDifference;

    class OnKeyBoardListner implements OnSoftKeyboardStateChangedListener {

        @Override
        public void OnSoftKeyboardStateChanged(boolean isKeyBoardShow,
                                               int keyboardHeight) {
            // Closing the keyboard hides the whole input bar; tapping tv_shuru shows it again.
            if (!isKeyBoardShow) {
                mLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the new shown/hidden state and the last computed heightDifference.
     */
    public interface OnSoftKeyboardStateChangedListener {
        public void OnSoftKeyboardStateChanged(boolean isKeyBoardShow,
                                               int keyboardHeight);
    }

    public void addSoftKeyboardChangedListener(
            OnSoftKeyboardStateChangedListener listener) {
        // Null is ignored. Duplicates are allowed, so a listener added twice is notified twice per
        // change.
        if (null != listener) {
            mKeyboardStateListeners.add(listener);
        }
    }

    public void removeSoftKeyboardChangedListener(
            OnSoftKeyboardStateChangedListener listener) {
        if (null != listener) {
            // ArrayList.remove drops only the first matching entry.
            mKeyboardStateListeners.remove(listener);
        }
    }

    public int getStatusHeight() { // 获取系统状态栏高度
        // The result stays -1 if anything fails, so the keyboard estimate then adds one pixel
        // instead of subtracting the status bar.
        int statusHeight = -1;
        try {
            // Reflection reads the resource id stored in the internal status_bar_height field and
            // then converts that dimension to pixels.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // A null or empty list both give 0 rows.
            return (mList != null && mList.size() > 0) ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(QuanBuPingLunActivity.this, R.layout.item_quanbupinglun, null);
            }
            // Rows are rebound from scratch each time; there is no view holder, so each child is
            // looked up again.
            NewReviewBean.DataBean dataBean = mList.get(position);
            CircleImageView iv_touxiang = (CircleImageView) view.findViewById(R.id.item_expandablelistview_group_img_touXiang);
            TextView tv_name = (TextView) view.findViewById(R.id.item_expandablelistview_group_tv_mingZi);
            TextView tv_time = (TextView) view.findViewById(R.id.item_expandablelistview_group_tv_shiJian);
            ClassView tv_job = (ClassView) view.findViewById(R.id.itm_expandablelistview_group_tv_jiBie);
            TextView tv_desc = (TextView) view.findViewById(R.id.item_expandablelistview_group_tv_neiRong);
            // Glide loads the avatar URL built by StringUtils.jointImgUrl from UserImg into the
            // round image view.
            Glide.with(mContext).load(StringUtils.jointImgUrl(dataBean.UserImg)).into(iv_touxiang);
            tv_name.setText(dataBean.UserName);
            tv_time.setText(dataBean.CreateTime);
            tv_desc.setText(dataBean.Content);
            tv_job.setClass(dataBean.Grade);
            tv_job.setUserType(dataBean.UserType);
            return view;
        }
    }

    public void getNetNewReview(final boolean isFirst) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("ID", ID);
        // The page number and a page size of 10 are sent as form parts of a GET request.
        params.addFormDataPart("p", p);
        params.addFormDataPart("num", 10);
        Log.d("mID", "" + params.toString());

        limitLogin();
        HttpRequest.get("http://app.service.example/api/Index/newReview", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.d("mID", "" + response);
                if (response != null) {
                    NewReviewBean mNewReviewBean = GsonUtils.get(response, NewReviewBean.class);
                    if (mNewReviewBean != null) {
                        if (mNewReviewBean.ret_code == 0) {
                            if (isFirst) {
                                // A refresh takes the response's list object itself; if the server
                                // gives none, mList becomes null and getCount reports 0.
                                mList = mNewReviewBean.data;
                            } else {
                                mList.addAll(mNewReviewBean.data);
                            }
                            mMyAdapter.notifyDataSetChanged();
                            // Only the animation that matches the request type is ended:
                            // refreshing for page 1, load-more otherwise.
                            if (mRefreshLayout != null) {
                                if (isFirst) {
                                    mRefreshLayout.finishRefreshing();
                                } else {
                                    mRefreshLayout.finishLoadmore();
                                }
                            }
                        }else{
                            // With a non-zero ret_code, a refresh ends with "暂无数据", while a
                            // load-more also steps p back and shows "没有更多了". Both happen only when
                            // mRefreshLayout is set, including the step back.
                            if (mRefreshLayout!=null){
                                if (isFirst){
                                    mRefreshLayout.finishRefreshing();
                                    Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                                }else{
                                    mRefreshLayout.finishLoadmore();
                                    p--;
                                    Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // If parsing fails, the animation ends and a toast is shown, but unlike
                        // the ret_code path p is not stepped back.
                        if (mRefreshLayout != null) {
                            if (isFirst) {
                                mRefreshLayout.finishRefreshing();
                            } else {
                                mRefreshLayout.finishLoadmore();
                            }
                        }
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response body gets the same handling as a parse failure: the
                    // animation ends and p keeps any load-more advance.
                    if (mRefreshLayout != null) {
                        if (isFirst) {
                            mRefreshLayout.finishRefreshing();
                        } else {
                            mRefreshLayout.finishLoadmore();
                        }
                    }
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (mRefreshLayout != null) {
                    if (isFirst) {
                        mRefreshLayout.finishRefreshing();
                    } else {
                        mRefreshLayout.finishLoadmore();
                        // A network failure on load-more undoes the p++ from onLoadMore; a failed
                        // refresh leaves p at 1.
                        p--;
                    }
                }
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getNetComment() {
        String trim = mEdDesc.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input is rejected with a toast and no
        // request is sent.
        if (TextUtils.isEmpty(trim)) {
            Toast.makeText(mContext, "评论不能为空", Toast.LENGTH_SHORT).show();
        } else {
        RequestParams params = new RequestParams();
        params.addFormDataPart("ID", ""+ID);
        params.addFormDataPart("UserID", ""+ MyApplication.UserBean.ID);
        params.addFormDataPart("Content", ""+trim);
            // Every comment is posted with Type "1", along with the item ID, the user's ID and the
            // trimmed content.
            params.addFormDataPart("Type", "1");
        limitLogin();
        HttpRequest.post("http://app.service.example/api/Index/comment", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    // The post reply is parsed with NewReviewBean only to read ret_code and
                    // message.
                    NewReviewBean mNewReviewBean = GsonUtils.get(response, NewReviewBean.class);
                    if (mNewReviewBean != null) {
                        if (mNewReviewBean.ret_code==0){
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                // The keyboard is hidden through the decor view's window token;
                                // once the layout listener sees the close, OnKeyBoardListner hides
                                // the input bar.
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);}
                            mEdDesc.setText("");
                            // After a successful post the list is reloaded from page 1, replacing
                            // whatever pages were loaded.
                            p = 1;
                            getNetNewReview(true);

                        } else {
                            Toast.makeText(mContext, mNewReviewBean.message, Toast.LENGTH_SHORT).show();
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
    }
}
