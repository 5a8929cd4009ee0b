/*
 * Shows one message's topic in detail: a header with the author, role label, text, up to two
 * images and like count, followed by a paged list of comments with their replies always expanded.
 * onCreate reads the message bean from the intent, binds the views, fills the header from
 * whichever content branch the message type selects, and requests page one. Pull-to-refresh and
 * load-more reuse loadData, whose callback either replaces or appends the adapter's list and
 * tracks the next page in a static counter. Posting a comment, liking, reporting and replying all
 * send requests keyed by the same topic ID, and each success reloads page one.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.HuatiXqOnGroupClickListener;
import com.fenrevan.yuanyangjinlou.adapter.OnKeyListenerAdapter;
import com.fenrevan.yuanyangjinlou.adapter.TBaseHttpRequestCallback;
import com.fenrevan.yuanyangjinlou.adapter.TOnClickListener;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.bean.HuaTiXQBean;
import com.fenrevan.yuanyangjinlou.bean.MyMessageBean;
import com.fenrevan.yuanyangjinlou.interface_.ICallBack;
import com.fenrevan.yuanyangjinlou.interface_.MethodCallback;
import com.fenrevan.yuanyangjinlou.utils.AppUtils;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.StringUtils;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;
import com.fenrevan.yuanyangjinlou.view.CircleImageView;
import com.fenrevan.yuanyangjinlou.view.ClassView;
import com.fenrevan.yuanyangjinlou.view.FeedbackDialog;
import com.fenrevan.yuanyangjinlou.view.MyRefreshView;
import com.fenrevan.yuanyangjinlou.view.RecallDialog;
import com.fenrevan.yuanyangjinlou.view.RecallView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Activity acting as its own click listener for the header's back, more, like, likers and image
 * views; every request derives the topic ID from the message type held in bean.
 */
public class MessageTaiXiangQing extends BaseActivity implements View.OnClickListener {

    /**
     * Blocks a second comment submission while one is in flight; it is cleared on empty input and
     * in both the response and failure callbacks. Being static, it is shared by every instance of
     * this activity.
     */
    public static boolean isCommeting = false;
    /**
     * Page number the next load-more request asks for. A successful first-page load resets it to 2
     * and each successful load-more increments it, so after page 1 and two more pages it holds 4.
     * Failed requests leave it unchanged. Being static, it persists across instances.
     */
    private static int pageNum = 2;
    private ImageView mFanHui;
    private TwinklingRefreshLayout mRefreshLayout;
    private ExpandableListView mCommitList;
    private ImageView mHead;
    private TextView mUserName;
    private TextView mTime;
    private TextView mContent;
    private RecallDialog mRecallDialog;
    private MyExpandableListViewAdapter mExpandableAdapter;
    private ImageView mImage1;
    private ImageView mImage2;
    /**
     * Message passed in through the intent; its mesType decides whether con_one, con_two or
     * con_three supplies the content and the ID.
     */
    private MyMessageBean.DataBean bean;

    private CheckBox mZan;
    private EditText mPingLun;
    private ClassView mClazzTv;
    private View mHeadView;
    private ImageView mMore;
    /**
     * Image URLs of the message content, set only when the chosen branch has at least one image;
     * it stays null otherwise, which makes image clicks do nothing.
     */
    private List<String> imgs;
    private ImageView mGengDuo;
    /**
     * Likers returned with each page of comments; it drives the avatar row and is handed to the
     * likers list screen.
     */
    private ArrayList<HuaTiXQBean.MorePraiseBean> mMorePraise;
    private LinearLayout mHorizontalZan;
    private TextView mFeedback;
    private FeedbackDialog mFeedbackDialog;

    /**
     * Caches the views of a comment row so recycled rows skip repeated lookups.
     */
    public static class GroupViewHolder {
        public TextView mName, mTime, mCall;
        public View rootView;
        public CircleImageView mHead;
        public ClassView mClassTv;
        public TextView mContent;

        public GroupViewHolder(View rootView) {
            this.rootView = rootView;
            mHead = (CircleImageView) rootView
                    .findViewById(R.id.item_expandablelistview_group_img_touXiang);
            mName = (TextView) rootView.findViewById(R.id.item_expandablelistview_group_tv_mingZi);
            mTime = (TextView) rootView.findViewById(R.id.item_expandablelistview_group_tv_shiJian);
            mClassTv = (ClassView) rootView.findViewById(R.id.itm_expandablelistview_group_tv_jiBie);
            mCall = (TextView) rootView.findViewById(R.id.item_expandablelistview_group_tv_huiFu);
            mContent = (TextView) rootView.findViewById(R.id.item_expandablelistview_group_tv_neiRong);
        }
    }

    /**
     * Caches the views of a reply row; the ids share the group layout's names but are looked up
     * inside the child layout.
     */
    public static class ChildViewHolder {
        public View rootView;
        public TextView mTime;
        public CircleImageView mHead;
        public RecallView mContent;

        public ChildViewHolder(View rootView) {
            this.rootView = rootView;
            mHead = (CircleImageView) rootView.findViewById(R.id.item_expandablelistview_group_img_touXiang);
            mContent = (RecallView) rootView.findViewById(R.id.item_expandablelistview_group_tv_neiRong);
            mTime = (TextView) rootView.findViewById(R.id.item_expandablelistview_group_tv_shiJian);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_tai_xiang_qing);
        // Requires the launching intent to carry a bundle extra named bundle holding a
        // serializable bean; without it this line throws.
        bean = (MyMessageBean.DataBean) getIntent().getBundleExtra("bundle").getSerializable("bean");

        // Views must be bound before listeners are attached and data is filled in, and initData
        // must create the adapter before loadData's callback uses it.
        initView();
        initEvent();
        initData();
        loadData(true, null);
    }

    /**
     * Fills the header from the message. For mesType 1 it reads con_one's res, for 2 con_two's rep
     * and for any other value con_three's pra, taking the content, praise count and up to two
     * image URLs. With one URL only the first image is shown; with three or more only the first
     * two are loaded, though imgs keeps the full list for the viewer.
     */
    private void initData() {
        String content = "";
        String img1 = "";
        String img2 = "";
        int goodCount = 0;
        if (bean.getMesType() == 1) {
            if (bean.getCon_one() != null) {
                content = bean.getCon_one().getRes().getContent();
                goodCount = bean.getCon_one().getRes().getPraiseNums();
                if (bean.getCon_one().getRes().getImgUrl() != null && bean.getCon_one().getRes().getImgUrl().size() > 0) {
                    imgs = bean.getCon_one().getRes().getImgUrl();
                    if (bean.getCon_one().getRes().getImgUrl().size() > 1) {
                        mImage1.setVisibility(View.VISIBLE);
                        mImage2.setVisibility(View.VISIBLE);
                        img1 = bean.getCon_one().getRes().getImgUrl().get(0);
                        img2 = bean.getCon_one().getRes().getImgUrl().get(1);
                    } else {
                        mImage1.setVisibility(View.VISIBLE);
                        img1 = bean.getCon_one().getRes().getImgUrl().get(0);
                    }
                } else {
                    mImage1.setVisibility(View.GONE);
                    mImage2.setVisibility(View.GONE);
                }
            }

        } else if (bean.getMesType() == 2) {
            if (bean.getCon_two() != null) {
                content = bean.getCon_two().getRep().getContent();
                goodCount = bean.getCon_two().getRep().getPraiseNums();
                if (bean.getCon_two().getRep().getImgUrl1() != null && bean.getCon_two().getRep().getImgUrl1().size() > 0) {
                    imgs = bean.getCon_two().getRep().getImgUrl1();
                    if (bean.getCon_two().getRep().getImgUrl1().size() > 1) {
                        mImage1.setVisibility(View.VISIBLE);
                        mImage2.setVisibility(View.VISIBLE);
                        img1 = bean.getCon_two().getRep().getImgUrl1().get(0);
                        img2 = bean.getCon_two().getRep().getImgUrl1().get(1);

                    } else {
                        mImage1.setVisibility(View.VISIBLE);
                        img1 = bean.getCon_two().getRep().getImgUrl1().get(0);
                    }
                }
            }
        } else {
            if (bean.getCon_three() != null && bean.getCon_three().getPra() != null) {
                content = bean.getCon_three().getPra().getContent();
                goodCount = bean.getCon_three().getPra().getPraiseNums ();
                if (bean.getCon_three().getPra() != null && bean.getCon_three().getPra().getImgUrl().size() > 0) {
                    imgs = bean.getCon_three().getPra().getImgUrl();
                    if (bean.getCon_three().getPra().getImgUrl().size() > 1) {
                        mImage1.setVisibility(View.VISIBLE);
                        mImage2.setVisibility(View.VISIBLE);
                        img1 = bean.getCon_three().getPra().getImgUrl().get(0);
                        img2 = bean.getCon_three().getPra().getImgUrl().get(1);

                    } else {
                        mImage1.setVisibility(View.VISIBLE);
                        img1 = bean.getCon_three().getPra().getImgUrl().get(0);
                    }
                }
            }
        }

        // A slot that got no URL is loaded with the empty string it was initialised to.
        UiUtils.glide(this, img1, mImage1);
        UiUtils.glide(this, img2, mImage2);

        mUserName.setText(bean.getUserName());
        UiUtils.glide(this, bean.getUserImg(), mHead);
        // Maps user type codes 2 through 9 to their role labels; any other code gets the fallback
        // label.
        switch (bean.getUserType()) {
            case 2:
                mClazzTv.setText("员工");
                break;
            case 3:
                mClazzTv.setText("店长");
                break;
            case 4:
                mClazzTv.setText("经销商");
                break;
            case 5:
                mClazzTv.setText("大区经理");
                break;
            case 6:
                mClazzTv.setText("省级代理商");
                break;
            case 7:
                mClazzTv.setText("省区经理");
                break;
            case 8:
                mClazzTv.setText("营运督导");
                break;
            case 9:
                mClazzTv.setText("培训督导");
                break;
            default:
                mClazzTv.setText("其他");
                break;
        }
        mClazzTv.setClass(bean.getGrade());
        mTime.setText(bean.getCreateTime());
        mContent.setText(content);
        // Initial like count from the message; it is replaced by the likers list size once the
        // first page loads.
        mZan.setText(goodCount + "");

        mExpandableAdapter = new MyExpandableListViewAdapter();
        mCommitList.setAdapter(mExpandableAdapter);

        // The header inflated in initView scrolls as the list's first row.
        mCommitList.addHeaderView(mHeadView);

        mCommitList.setDivider(null);
        mCommitList.setOnGroupClickListener(new HuatiXqOnGroupClickListener());
    }

    private void initView() {
        mFanHui = (ImageView) findViewById(R.id.iv_return);
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        mMore = (ImageView) findViewById(R.id.more);


        // The header layout is inflated detached so initData can add it to the list as a header
        // view.
        mHeadView = View.inflate(this, R.layout.view_huatixiangqing_head, null);
        mHead = (ImageView) mHeadView
                .findViewById(R.id.item_expandablelistview_group_img_touXiang);
        mUserName = (TextView) mHeadView.findViewById(R.id.user_name);
        mImage1 = (ImageView) mHeadView
                .findViewById(R.id.image1);
        mImage2 = (ImageView) mHeadView
                .findViewById(R.id.image2);
        mClazzTv = (ClassView) mHeadView.findViewById(R.id.tv_clazz);

        mTime = (TextView) mHeadView.findViewById(R.id.item_expandablelistview_group_tv_shiJian);
        mContent = (TextView) mHeadView.findViewById(R.id.item_expandablelistview_group_tv_neiRong);
        mZan = (CheckBox) mHeadView.findViewById(R.id.box_zan);
        mGengDuo = (ImageView) mHeadView.findViewById(R.id.more2);
        mHorizontalZan = (LinearLayout) mHeadView.findViewById(R.id.horizontal_zan);

        mCommitList = (ExpandableListView) findViewById(R.id.commit_list);
        // Removing the group indicator hides the expand arrow, since the adapter keeps every group
        // expanded.
        mCommitList.setGroupIndicator(null);
        mPingLun = (EditText) findViewById(R.id.commit);
        mRefreshLayout.setHeaderView(new MyRefreshView(UiUtils.getContext()));
        mRefreshLayout.setBottomView(new LoadingView(UiUtils.getContext()));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        // Sending from the keyboard posts the comment
        mPingLun.setOnKeyListener(new OnKeyListenerAdapter(this, new MethodCallback() {
            @Override
            public void method() {
                AppUtils.hideKeybord(mContext, mPingLun);
                pinglun();
            }
        }));
    }

    /**
     * Posts the trimmed text of the comment box as a type 3 comment on the current topic. Empty
     * input shows a prompt and resets the guard; on success the box is cleared and page one is
     * reloaded so the new comment appears. A call made while a previous post is pending returns
     * without doing anything.
     */
    public void pinglun() {
        if (!isCommeting) {
            isCommeting = true;
            String commit = mPingLun.getText().toString().trim();
            if (StringUtils.isEmpty(commit)) {
                isCommeting = false;
                Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
            } else {
                RequestParams parms = new RequestParams();
                // Same ID choice as topicId(): KindID for types 1 and 2, LoserID otherwise.
                if (bean.getMesType() == 1) {
                    parms.addFormDataPart("ID", bean.getCon_one().getKindID());
                } else if (bean.getMesType() == 2) {
                    parms.addFormDataPart("ID", bean.getCon_two().getKindID());
                } else {
                    parms.addFormDataPart("ID", bean.getCon_three().getLoserID());
                }

                parms.addFormDataPart("UserID", MyApplication.UserBean.ID);
                parms.addFormDataPart("Content", commit);
                parms.addFormDataPart("Type", 3);
                limitLogin();
                HttpRequest.post("http://app.forum-host.example/api/Index/comment", parms, new BaseHttpRequestCallback() {
                    @Override
                    public void onResponse(String response, Headers headers) {
                        // The guard is released before parsing, so a new post is allowed whether
                        // or not the server accepted this one.
                        isCommeting = false;
                        // This local bean shadows the message field only inside the callback.
                        HuaTiXQBean bean = GsonUtils.get(response, HuaTiXQBean.class);
                        if (bean != null && bean.getRet_code() == 0) {
                            Toast.makeText(MessageTaiXiangQing.this, "评论成功", Toast.LENGTH_SHORT).show();
                            loadData(true, null);
                            mPingLun.setText("");
                        } else {
                            Toast.makeText(MessageTaiXiangQing.this, "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        isCommeting = false;
                        Toast.makeText(MessageTaiXiangQing.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Header views and top-bar views all route to onClick below.
     */
    private void initEvent() {
        mFanHui.setOnClickListener(this);
        mGengDuo.setOnClickListener(this);
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mZan.setOnClickListener(this);
        mHorizontalZan.setOnClickListener(this);
    }

    /**
     * Pull-down reloads page one and pull-up requests pageNum; the layout is passed along so the
     * callback can stop its animation.
     */
    private TwinklingRefreshLayout.OnRefreshListener mRefreshListener = new TwinklingRefreshLayout.OnRefreshListener() {

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            loadData(false, refreshLayout);
        }

        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            loadData(true, refreshLayout);
        }
    };


    /**
     * Requests one page of 10 comments for the topic. When isFirst is true it asks for page 1 and
     * the callback replaces the list; when false it asks for pageNum and the callback appends.
     * refreshLayout is null for programmatic reloads, so no animation is ended.
     */
    public void loadData(final boolean isFirst, final TwinklingRefreshLayout refreshLayout) {
        RequestParams parms = new RequestParams();
        if (bean.getMesType() == 1) {
            parms.addFormDataPart("ID", bean.getCon_one().getKindID());
        } else if (bean.getMesType() == 2) {
            parms.addFormDataPart("ID", bean.getCon_two().getKindID());
        } else {
            parms.addFormDataPart("ID", bean.getCon_three().getLoserID());
        }
        // A refresh starts at page 1, loading more continues at the next page
        if (isFirst) {
            parms.addFormDataPart("p", 1);
        } else {
            parms.addFormDataPart("p", pageNum);
        }
        parms.addFormDataPart("num", 10);
        limitLogin();
        HttpRequest.get("http://app.forum-host.example/api/Forum/forumDetail", parms,
                new BaseCallback(isFirst, refreshLayout));
    }

    /**
     * Handles a page response. When ret_code is 0 it replaces or appends the comments and
     * refreshes the likers; then, on success or failure alike, it ends the matching refresh or
     * load-more animation if a layout was given.
     */
    public class BaseCallback extends BaseHttpRequestCallback {

        private boolean isFrist;
        private TwinklingRefreshLayout mRefreshLayout;

        public BaseCallback(boolean isFrist, TwinklingRefreshLayout refreshLayout) {
            this.isFrist = isFrist;
            this.mRefreshLayout = refreshLayout;
        }

        @Override
        public void onResponse(Response httpResponse, String response, Headers headers) {
            HuaTiXQBean huaTiXQBean = GsonUtils.get(response, HuaTiXQBean.class);
            // bean here is the activity's message field, not the parsed response.
            if (bean != null && huaTiXQBean != null && huaTiXQBean.getRet_code() == 0) {
                if (isFrist) {
                    // Page 1 has just loaded, so the next load-more asks for page 2.
                    pageNum = 2;
                    mExpandableAdapter.setData(huaTiXQBean.getData());
                    mMorePraise = huaTiXQBean.getMorePraise();
                    if (mMorePraise != null) {
                        // The like count shown becomes the number of likers returned; for example,
                        // 7 likers gives 7.
                        mZan.setText(mMorePraise.size() + "");
                    }
                    updateHorizontalZan();
                } else {
                    // Example: after a refresh pageNum is 2; this load fetched page 2 and moves it
                    // to 3.
                    pageNum++;
                    mExpandableAdapter.addData(huaTiXQBean.getData());
                    // Likers are replaced, not merged, on every page.
                    mMorePraise = huaTiXQBean.getMorePraise();
                    updateHorizontalZan();
                }
            }
            if (mRefreshLayout != null) {
                if (isFrist) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            if (mRefreshLayout != null) {
                if (isFrist) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        }
    }

    /**
     * Runs after a like or unlike succeeds. It syncs the checkbox with lous and shifts the
     * displayed count by one: true adds 1 and false subtracts 1, so 5 becomes 6 or 4. It then
     * reloads page one, which resets the count to the likers list size. The count text must hold
     * an integer or parseInt throws.
     */
    private ICallBack<Boolean> mZanCallBack = new ICallBack<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                mZan.setChecked(isLous());
                mZan.setText((Integer.parseInt(mZan.getText().toString()) + (aBoolean ? 1 : -1)) + "");
                loadData(true, null);
            }
        };

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.more2:
            case R.id.horizontal_zan:
                intent = new Intent(this, GengDuoDianZanActivity.class);
                intent.putExtra("list", mMorePraise);
                startActivity(intent);
                break;
            case R.id.box_zan:
                zan(null, mZanCallBack);
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.more:
                // The feedback view is looked up on every click and shown while the report dialog
                // is open; both dialog buttons hide it again.
                mFeedback = (TextView) findViewById(R.id.feedback);
                mFeedback.setVisibility(View.VISIBLE);
                // The report dialog is built once and reused; it is not cancelable, so only its
                // two buttons close it.
                if (mFeedbackDialog == null) {
                    View inflate = LayoutInflater.from(MessageTaiXiangQing.this).inflate(R.layout.pop_shanchu_huati, null);
                    TextView tv = (TextView) inflate.findViewById(R.id.pop_shanchu_huati_tv_tiShi);
                    tv.setText("确定要举报该用户头像或话题违规？");
                    Button cancel = (Button) inflate.findViewById(R.id.pop_shanchu_huati_btn_quXiao);
                    Button sure = (Button) inflate.findViewById(R.id.pop_shanchu_huati_btn_queRen);

                    mFeedbackDialog = new FeedbackDialog(this);
                    mFeedbackDialog.setView(inflate);
                    mFeedbackDialog.setCancelable(false);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mFeedbackDialog.dismiss();
                            mFeedback.setVisibility(View.GONE);
                        }
                    });

                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mFeedbackDialog.dismiss();
                            mFeedback.setVisibility(View.GONE);

                            RequestParams param = new RequestParams();
                            // Reports the current topic by the same ID used for comments and
                            // likes.
                            param.addFormDataPart("ID", topicId());
                            param.addFormDataPart("UserID", MyApplication.UserBean.ID);
                            limitLogin();
                            // Only the response is overridden: ret_code 0 shows the success toast
                            // and anything else shows the failure toast.
                            HttpRequest.get("http://app.forum-host.example/api/Forum/Report", param, new BaseHttpRequestCallback() {
                                @Override
                                public void onResponse(String response, Headers headers) {
                                    HuaTiBean bean = GsonUtils.get(response, HuaTiBean.class);
                                    if (bean != null && bean.getRet_code () == 0) {
                                        Toast.makeText (MessageTaiXiangQing.this, "举报成功", Toast.LENGTH_SHORT).show ();
                                    } else {
                                        Toast.makeText (MessageTaiXiangQing.this, "举报失败", Toast.LENGTH_SHORT).show ();
                                    }
                                }
                            });
                        }
                    });
                }
                mFeedbackDialog.show();
                break;
            case R.id.image1:
                // imgs is null when the message had no images. Both images open the viewer with
                // the full list, not just the clicked image.
                if (imgs != null) {
                    Intent intent1 = new Intent(mContext, TuPianXianshiActivity.class);
                    intent1.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) getImgListBean());
                    startActivity(intent1);
                }
                break;
            case R.id.image2:
                if (imgs != null) {
                    Intent intent1 = new Intent(mContext, TuPianXianshiActivity.class);
                    intent1.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) getImgListBean());
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Wraps each URL from imgs in an ImgUrlBean so the list can travel as a parcelable extra; imgs
     * must be non-null.
     */
    private List<HuaTiBean.ImgUrlBean> getImgListBean() {
        List<HuaTiBean.ImgUrlBean> temp = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            temp.add(new HuaTiBean.ImgUrlBean(imgs.get(i)));
        }
        return temp;
    }

    // Clears the five avatar slots, then fills them with the first likers
    private void updateHorizontalZan() {
        // Assumes the row has at least five ImageView children. Clearing all five first removes
        // avatars left over from a longer earlier list.
        for (int i = 0; i < 5; i++) {
            ImageView iv = (ImageView) mHorizontalZan.getChildAt(i);
            UiUtils.glideHead(mContext, null, iv);
        }
        if (mMorePraise != null && mMorePraise.size() != 0) {
            int size = mMorePraise.size();
            // At most five avatars are shown: 8 likers fill slots 0 to 4, while 3 likers fill
            // slots 0 to 2 and leave 3 and 4 cleared.
            if (mMorePraise.size() > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                HuaTiXQBean.MorePraiseBean moreBean = mMorePraise.get(i);
                ImageView ivHead = (ImageView) mHorizontalZan.getChildAt(i);
                UiUtils.glideHead(mContext, moreBean.getUserImg(), ivHead);
            }
        }

    }

    /**
     * Comments are groups and each comment's reply list supplies its children. A null list means
     * zero groups, and a comment with a null reply list has no children.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        public MyExpandableListViewAdapter(List<HuaTiXQBean.CommentInfo> groupList) {
            this.mGroupList = groupList;
        }

        public MyExpandableListViewAdapter() {
        }

        public List<HuaTiXQBean.CommentInfo> mGroupList;

        /**
         * Replaces the list by reference; null is allowed and shows no comments.
         */
        public void setData(List<HuaTiXQBean.CommentInfo> groupList) {
            mGroupList = groupList;
            notifyDataSetChanged();
        }

        /**
         * Appends a further page. A null page is ignored, and if nothing was loaded yet the page's
         * list itself is adopted.
         */
        public void addData(List<HuaTiXQBean.CommentInfo> groupList) {
            if (groupList != null) {
                if (mGroupList == null) mGroupList = groupList;
                else
                    this.mGroupList.addAll(groupList);
                notifyDataSetChanged();
            }
        }

        /**
         * Adds one comment, creating the list first if none exists.
         */
        public void addData(HuaTiXQBean.CommentInfo info) {
            if (mGroupList == null)
                mGroupList = new ArrayList<>();
            mGroupList.add(info);
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return mGroupList == null ? 0 : mGroupList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            if (mGroupList != null) {
                HuaTiXQBean.CommentInfo info = mGroupList.get(i);
                if (info != null) {
                    List<HuaTiXQBean.ReplyInfo> list = info.getReply();
                    if (list != null) {
                        return list.size();
                    }
                }
            }
            return 0;
        }

        @Override
        public HuaTiXQBean.CommentInfo getGroup(int i) {
            return mGroupList.get(i);
        }

        @Override
        public HuaTiXQBean.ReplyInfo getChild(int i, int i1) {
            HuaTiXQBean.CommentInfo info = mGroupList.get(i);
            if (info != null) {
                List<HuaTiXQBean.ReplyInfo> replyInfo = info.getReply();
                if (replyInfo != null) {
                    return replyInfo.get(i1);
                }
            }
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Binds a comment row, reusing the holder stored in the view's tag. Tapping its reply
         * label opens the shared reply dialog for this comment's ID and author.
         */
        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            // Every comment is shown with its replies expanded
            mCommitList.expandGroup(i);
            GroupViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(MessageTaiXiangQing.this).inflate(R.layout.item_expandablelistview_group, null);
                viewHolder = new GroupViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) view.getTag();
            }
            HuaTiXQBean.CommentInfo info = getGroup(i);
            viewHolder.mCall.setOnClickListener(new TOnClickListener<HuaTiXQBean.CommentInfo>(info) {
                @Override
                public void onClick(View view) {
                    // One reply dialog is created lazily and shared by comment and reply rows.
                    // Whichever row creates it registers the reload of page one after a reply
                    // succeeds.
                    if (mRecallDialog == null) {
                        mRecallDialog = new RecallDialog(mContext);
                        mRecallDialog.setOnRecallCallback(new ICallBack() {
                            @Override
                            public void success(Object o) {
                                loadData(true, null);
                            }
                        });
                    }
                    // t is the comment captured when the listener was created, so a recycled view
                    // still targets the right comment.
                    mRecallDialog.setId(t.getID());
                    mRecallDialog.setUserId(t.getUserID());
                    mRecallDialog.setRecallType(1);
                    mRecallDialog.show();
                }
            });

            UiUtils.glide(mContext, info.getUserImg(), viewHolder.mHead);
            viewHolder.mClassTv.setText(info.getUserTypeClazz());
            viewHolder.mClassTv.setClass(info.getGrade());
            viewHolder.mContent.setText(info.getContent());
            viewHolder.mTime.setText(info.getCreateTime());
            viewHolder.mName.setText(info.getUserName());
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            ChildViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(MessageTaiXiangQing.this).inflate(R.layout.item_expandablelistview_child, null);
                viewHolder = new ChildViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) view.getTag();
            }

            HuaTiXQBean.ReplyInfo replyInfo = getChild(i, i1);
            final HuaTiXQBean.CommentInfo groupinfo = getGroup(i);
            // Captured before the listener is created so the dialog targets the parent comment's
            // ID.
            final int groupID = groupinfo.getID();
            if (replyInfo != null) {
                viewHolder.mContent.setText(replyInfo.getReplyCont());
                viewHolder.mTime.setText(replyInfo.getCreateTime());
                UiUtils.glide(mContext, replyInfo.getUserImg(), viewHolder.mHead);
                viewHolder.mContent.setReplyContent(replyInfo.getUserName(),
                        replyInfo.getToUserName(), replyInfo.getReplyCont());
                // Replying to a reply is posted under the parent comment
                viewHolder.rootView.setOnClickListener(new TOnClickListener<HuaTiXQBean.ReplyInfo>(replyInfo) {
                    @Override
                    public void onClick(View view) {
                        if (mRecallDialog == null) {
                            mRecallDialog = new RecallDialog(mContext);
                            mRecallDialog.setOnRecallCallback(new ICallBack() {
                                @Override
                                public void success(Object o) {
                                    loadData(true, null);
                                }
                            });
                        }
                        mRecallDialog.setId(groupID);
                        // The user ID is the reply author's, while the ID is the parent comment's.
                        mRecallDialog.setUserId(t.getUserID());
                        mRecallDialog.setRecallType(1);
                        mRecallDialog.show();
                    }
                });
            }
            return view;
        }

        /**
         * Children are not selectable; reply taps are handled by each row's own click listener
         * instead.
         */
        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }
    }

    /**
     * Holds 1 after a successful like and 0 after a successful unlike or by default; zan() reads
     * it to choose between liking and unliking.
     */
    private int lous;
    private int PraiseNums;

    /**
     * Toggles the like on the current topic, calling the like endpoint when not liked and the
     * cancel endpoint otherwise. Only a ret_code 0 response updates lous and PraiseNums, notifies
     * the optional adapter and calls back with true for a like or false for an unlike. Any other
     * response leaves state unchanged.
     */
    public void zan(BaseAdapter adapter, ICallBack<Boolean> back) {
        if (!isLous()){
            limitLogin();
            RequestParams parms = new RequestParams();
            parms.addFormDataPart("ID",topicId());
            parms.addFormDataPart("UserID",MyApplication.UserBean.ID);
            HttpRequest.get("http://app.forum-host.example/api/Forum/Fabulous", parms, new TBaseHttpRequestCallback<BaseAdapter>(adapter){
                @Override
                public void onResponse(String response, Headers headers) {
                    HuaTiBean bean = GsonUtils.get(response,HuaTiBean.class);
                    if (bean != null && bean.getRet_code ()==0){
                        lous = 1;
                        PraiseNums = PraiseNums + 1;
                        if(t!=null){
                            t.notifyDataSetChanged();
                        }
                        if (back != null) {
                            back.success(true);
                        }
                    }
                }

            });
        }else {
            limitLogin();
            RequestParams parms = new RequestParams();
            parms.addFormDataPart("ID",topicId());
            parms.addFormDataPart("UserID",MyApplication.UserBean.ID);
            HttpRequest.get("http://app.forum-host.example/api/Forum/cancel", parms, new TBaseHttpRequestCallback<BaseAdapter>(adapter){
                @Override
                public void onResponse(String response, Headers headers) {
                    HuaTiBean bean = GsonUtils.get(response,HuaTiBean.class);
                    if (bean != null && bean.getRet_code ()==0){
                        lous = 0;
                        // Keeps the count from going below zero.
                        if (PraiseNums > 0) {
                            PraiseNums = PraiseNums - 1;
                        }
                        if(t!=null){
                            t.notifyDataSetChanged();
                        }
                        if (back != null) {
                            back.success(false);
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns KindID for message types 1 and 2 and LoserID for any other type; the matching con_
     * object must be non-null.
     */
    private int topicId() {
        return bean.getMesType() == 1 ? bean.getCon_one().getKindID() : bean.getMesType() == 2 ? bean.getCon_two().getKindID() : bean.getCon_three().getLoserID();
    }

    public boolean isLous() {
        return lous == 1;
    }

    /**
     * Stores true as 1 and false as 0, the encoding that isLous checks.
     */
    public void setLous(boolean lous) {
        if (lous) {
            this.lous = 1;
        } else {
            this.lous = 0;
        }
    }

}
