/*
 * Shows one forum post, taken from the static UiUtils.sHuaTiInfo, with its comments and replies
 * underneath. The post itself is a header view on an ExpandableListView, and the comments fill the
 * list below it, ten per page. onCreate wires the views (initView), fills the header (initData)
 * and registers clicks (initEvent), then requests page 1. Each request carries a BaseCallback,
 * which either replaces the adapter's groups (refresh) or appends to them (load more), updates the
 * likers row and stops the refresh animation. A single onClick dispatches by view id to report,
 * delete, comment, like, image viewing and liker-list actions; the comment, reply and like actions
 * reload page 1 when they succeed.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.fenrevan.yuanyangjinlou.adapter.TOnClickListener;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.bean.HuaTiXQBean;
import com.fenrevan.yuanyangjinlou.interface_.ICallBack;
import com.fenrevan.yuanyangjinlou.interface_.MethodCallback;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;
import com.fenrevan.yuanyangjinlou.view.CircleImageView;
import com.fenrevan.yuanyangjinlou.view.ClassView;
import com.fenrevan.yuanyangjinlou.view.FeedbackDialog;
import com.fenrevan.yuanyangjinlou.view.MyRefreshView;
import com.fenrevan.yuanyangjinlou.view.PinglunDialog;
import com.fenrevan.yuanyangjinlou.view.RecallDialog;
import com.fenrevan.yuanyangjinlou.view.RecallView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * One onClick method serves every view registered in initView and initEvent, choosing its action
 * by view id.
 */
public class DongTaiXiangQing extends BaseActivity implements View.OnClickListener {
    private ImageView mFanHui;//返回
    /**
     * Holds the same object as UiUtils.sHuaTiInfo, not a copy, so calls such as addViewNums and
     * zan act on the post that the static field also points to.
     */
    private HuaTiBean.DataBean mHuatiInfo;
    private AlertDialog.Builder mBuilder;
    /**
     * Looked up only on the first click of the more button, so it stays null until then;
     * deleteHuati's cancel handler checks for that.
     */
    private TextView mFeedback;
    private TextView tv_title;
    private TextView mTvDelect;
    private ImageView mMore;
    /**
     * Built lazily by whichever of the report or delete paths runs first, then shown again on
     * later clicks. initView makes only one of the more and delete buttons visible, so in a given
     * instance only one of those paths can be reached.
     */
    private FeedbackDialog mFeedbackDialog;
    /**
     * Header row of liker avatars. updateHorizontalZan reads children 0 to 4 as ImageViews, so the
     * layout must hold at least five of them.
     */
    private LinearLayout mHorizontalZan;
    /**
     * Likers from the latest parsed response, replaced on every load; it is passed on as is to
     * GengDuoDianZanActivity and may be null before the first response.
     */
    private ArrayList<HuaTiXQBean.MorePraiseBean> mMorePraise;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //避免可能的异常
        if (UiUtils.sHuaTiInfo == null) {
            finish();
        } else {
            mHuatiInfo = UiUtils.sHuaTiInfo;
            setContentView(R.layout.activity_dongtai_xiangqing);

            // The order matters: initView finds the views that initData and initEvent use, and
            // initData creates the adapter that loadData's callback writes into.
            initView();
            initData();
            initEvent();

            //加载评论列表
            loadData(true, null);
            // Runs once per opened screen, after the first page request has been sent.
            mHuatiInfo.addViewNums();
        }
    }

    private void initData() {
        //头像
        UiUtils.glide(this, mHuatiInfo.getUserImg(), mHead);

        //添加图片
        ArrayList<HuaTiBean.ImgUrlBean> imgUrl = mHuatiInfo.getImgUrl();
        // Picks the image layout from the list size. Null or empty hides both images, one image
        // shows only the first, and two or more show the first two. With three images, for
        // example, only indices 0 and 1 are drawn, but a tap still opens the viewer with all
        // three.
        if (imgUrl == null || imgUrl.size() == 0) {
            mImage1.setVisibility(View.GONE);
            mImage2.setVisibility(View.GONE);

        } else if (imgUrl.size() == 1) {

            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.GONE);

            HuaTiBean.ImgUrlBean bean = imgUrl.get(0);
            UiUtils.glide(this, bean.getImgUrl(), mImage1);
            mImage1.setOnClickListener(this);

        } else {
            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.VISIBLE);

            HuaTiBean.ImgUrlBean bean0 = imgUrl.get(0);
            UiUtils.glide(this, bean0.getImgUrl(), mImage1);

            HuaTiBean.ImgUrlBean bean1 = imgUrl.get(1);
            UiUtils.glide(this, bean1.getImgUrl(), mImage2);
        }

        //姓名
        mUserName.setText(mHuatiInfo.getUserName());

        //班级
        mClazzTv.setText(mHuatiInfo.getUserTypeClazz());
        mClazzTv.setClass(mHuatiInfo.getGrade());

        //时间
        mTime.setText(mHuatiInfo.getCreateTime());

        //内容
        mContent.setText(mHuatiInfo.getContent());

        //点赞
        mZan.setChecked(mHuatiInfo.isLous());
        // Concatenating with an empty string makes the count a String, so the CharSequence
        // overload of setText is used.
        mZan.setText("" + (mHuatiInfo.getPraiseNums()));

        // The adapter starts with no list, so getGroupCount reports zero groups until the first
        // response arrives.
        mExpandableAdapter = new MyExpandableListViewAdapter();
        mCommitList.setAdapter(mExpandableAdapter);
        // As a list header, the post scrolls together with its comments instead of staying fixed
        // above them.
        mCommitList.addHeaderView(mHeadView);

        //去掉默认的分割线
        mCommitList.setDivider(null);
        //去掉指示器的点击事件
        mCommitList.setOnGroupClickListener(new HuatiXqOnGroupClickListener());
    }

    private void initView() {
        mFanHui = findViewById(R.id.iv_return);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mMore = findViewById(R.id.more);
        tv_title = findViewById(R.id.tv_title);
        mTvDelect = findViewById(R.id.tv_delete);
        //头布局
        mHeadView = View.inflate(this, R.layout.view_huatixiangqing_head, null);
        mHead = mHeadView.findViewById(R.id.item_expandablelistview_group_img_touXiang);

        mUserName = mHeadView.findViewById(R.id.user_name);
        mImage1 = mHeadView.findViewById(R.id.image1);
        mImage2 = mHeadView.findViewById(R.id.image2);

        mClazzTv = mHeadView.findViewById(R.id.tv_clazz);

        mTime = mHeadView.findViewById(R.id.item_expandablelistview_group_tv_shiJian);
        mContent = mHeadView.findViewById(R.id.item_expandablelistview_group_tv_neiRong);

        mZan = mHeadView.findViewById(R.id.box_zan);

        mGengDuo = mHeadView.findViewById(R.id.more2);
        mHorizontalZan = mHeadView.findViewById(R.id.horizontal_zan);

        //评论
        mCommitList = findViewById(R.id.commit_list);
        mCommitList.setGroupIndicator(null);
        mPingLun = findViewById(R.id.commit);

        // Pull-down and pull-up both go through mRefreshListener, which calls loadData with the
        // layout so the callback can stop the right animation.
        mRefreshLayout.setHeaderView(new MyRefreshView(UiUtils.getContext()));
        mRefreshLayout.setBottomView(new LoadingView(UiUtils.getContext()));
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mPingLun.setOnClickListener(this);

        //根据来源决定显示举报还是删除
        int from_where = getIntent().getIntExtra("from_where", 1);

        if (from_where == 1) {
            mTvDelect.setVisibility(View.GONE);
            mMore.setVisibility(View.VISIBLE);
            //来自动态
            tv_title.setText("动态详情");

        } else {
            //来自话题详请
            mTvDelect.setVisibility(View.VISIBLE);
            tv_title.setText("话题详情");
            mMore.setVisibility(View.GONE);
        }
    }


    private void initEvent() {
        mFanHui.setOnClickListener(this);
        mGengDuo.setOnClickListener(this);
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mTvDelect.setOnClickListener(this);
        mZan.setOnClickListener(this);
        mHorizontalZan.setOnClickListener(this);
    }

    /**
     * Pull up requests the next page (isFrist false) and pull down reloads page 1 (isFrist true).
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
    //分页
    private static int pageNum = 2;
    private ImageView mHead;
    private ExpandableListView mCommitList;
    private View mHeadView;
    private TwinklingRefreshLayout mRefreshLayout;
    private TextView mUserName;
    private ImageView mImage1;
    private ImageView mImage2;
    private ClassView mClazzTv;
    private TextView mTime;
    private TextView mContent;
    private TextView mPingLun;
    private MyExpandableListViewAdapter mExpandableAdapter;
    private CheckBox mZan;
    private ImageView mGengDuo;

    /**
     * Requests one page of ten comments for this post, page 1 when isFrist is true and pageNum
     * otherwise. refreshLayout is null when the call comes from a dialog callback or from
     * onCreate, and then no refresh animation is stopped.
     */
    public void loadData(final boolean isFrist, final TwinklingRefreshLayout refreshLayout) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("ID", mHuatiInfo.getID());
        if (isFrist) {
            requestParams.addFormDataPart("p", 1);
        } else {
            requestParams.addFormDataPart("p", pageNum);
        }
        requestParams.addFormDataPart("num", 10);

        //加载评论列表
        limitLogin();
        String detail = "http://api.example/api/Forum/forumDetail";
        HttpRequest.get(detail, requestParams, new BaseCallback(isFrist, refreshLayout));

    }

    /**
     * Both the head-view widgets and the activity widgets route here. Each case either finishes
     * the screen, opens a dialog, or starts another activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {//返回
            case R.id.iv_return:
                finish();
                break;
            case R.id.more:
                // The label lives in the activity layout, not in the dialog. It is shown with the
                // report text while the dialog is open, and both dialog buttons hide it again.
                mFeedback = (TextView) findViewById(R.id.feedback);
                mFeedback.setVisibility(View.VISIBLE);
                mFeedback.setText("举报");
                if (mFeedbackDialog == null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pop_shanchu_huati, null);

                    TextView textView = (TextView) view.findViewById(R.id.pop_shanchu_huati_tv_tiShi);
                    textView.setText("确定要举报该用户头像或话题违规？");
                    Button btnQuxiao = (Button) view.findViewById(R.id.pop_shanchu_huati_btn_quXiao);
                    Button btnQueren = (Button) view.findViewById(R.id.pop_shanchu_huati_btn_queRen);

                    mFeedbackDialog = new FeedbackDialog(this);
                    mFeedbackDialog.setView(view);
                    // Not cancelable, so the dialog closes only through its two buttons, which
                    // also hide the label.
                    mFeedbackDialog.setCancelable(false);
                    btnQuxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFeedbackDialog.dismiss();
                            mFeedback.setVisibility(View.GONE);
                        }
                    });
                    btnQueren.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //去服务端
                            mFeedbackDialog.dismiss();
                            mFeedback.setVisibility(View.GONE);


                            RequestParams params = new RequestParams();
                            params.addFormDataPart("ID", mHuatiInfo.getID());
                            // The report carries the post ID and the logged-in user's ID from
                            // MyApplication.UserBean.
                            params.addFormDataPart("UserID", MyApplication.UserBean.ID);
                            //检查用户登录信息
                            limitLogin();
                            //发送请求
                            String complant = "http://api.example/api/Forum/Report";
                            HttpRequest.get(complant, params, new BaseHttpRequestCallback() {
                                @Override
                                public void onResponse(String  response, Headers headers) {
                                    //解析举报结果
                                    HuaTiBean fromJsonObject = GsonUtils.get(response, HuaTiBean.class);
                                    //如果返回正确
                                    if (fromJsonObject != null) {
                                        // ret_code 0 counts as success; any other code is shown as
                                        // an already-reported message, and a response that fails
                                        // to parse is shown as a network failure.
                                        if (fromJsonObject.getRet_code()==0) {
                                            toast("举报成功");
                                        } else {
                                            toast("你已举报过该话题，请勿重复举报！");
                                        }
                                    } else {
                                        toast("网络出现问题啦，举报失败!");
                                    }
                                }
                            });
                        }
                    });
                }
                mFeedbackDialog.show();
                break;
            case R.id.tv_delete:
                //删除
                deleteHuati();
                break;
            case R.id.commit:
                //评论
                final PinglunDialog pinglunDialog = new PinglunDialog(mContext);
                pinglunDialog.setId(mHuatiInfo.getID());
                pinglunDialog.setOnPinglunCallback(new MethodCallback() {
                    @Override
                    public void method() {
                        //评论之后,重新加载数据
                        loadData(true, null);
                    }
                });
                pinglunDialog.show();
                break;
            case R.id.box_zan:
                // On success the checkbox is set from the post object's isLous and getPraiseNums
                // instead of its own toggled state. Page 1 is then reloaded so the likers row is
                // refreshed too.
                mHuatiInfo.zan(null, new ICallBack<Boolean>() {
                    @Override
                    public void success(Boolean aBoolean) {
                        mZan.setChecked(mHuatiInfo.isLous());
                        mZan.setText("" + (mHuatiInfo.getPraiseNums()));

                        loadData(true, null);
                    }
                });
                break;
            case R.id.image1:
                //多图查看
                Intent intent = new Intent(mContext, TuPianXianshiActivity.class);
                intent.putExtra("list", mHuatiInfo.getImgUrl());
                startActivity(intent);
                break;
            case R.id.image2:
                //多图查看
                Intent intent2 = new Intent(mContext, TuPianXianshiActivity.class);
                intent2.putExtra("list", mHuatiInfo.getImgUrl());
                intent2.putExtra("position", 1);
                startActivity(intent2);
                break;
            // The more2 icon and the avatar row open the same full liker list.
            case R.id.more2:
            case R.id.horizontal_zan:
                Intent intent1 = new Intent(DongTaiXiangQing.this, GengDuoDianZanActivity.class);
                intent1.putExtra("list", mMorePraise);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Each request gets its own callback that remembers whether it was a refresh and which layout,
     * if any, started it. The response then knows whether to replace or append the comments and
     * which animation to stop.
     */
    public class BaseCallback extends BaseHttpRequestCallback {
        private TwinklingRefreshLayout mRefreshLayout;
        private boolean isFrist;

        public BaseCallback(boolean isFrist, TwinklingRefreshLayout refreshLayout) {
            this.isFrist = isFrist;
            mRefreshLayout = refreshLayout;
        }

        @Override
        public void onResponse(Response  httpResponse, String response, Headers headers) {

            // If the response fails to parse, the list and pageNum stay unchanged, but the
            // animation below is still stopped.
            HuaTiXQBean bean = GsonUtils.get(response, HuaTiXQBean.class);
            if (bean != null) {
                //设置数据
                if (isFrist) {
                    // Page 1 has just been loaded, so the next load-more must ask for page 2.
                    pageNum = 2;
                    mExpandableAdapter.setData(bean.getData());

                    mMorePraise = bean.getMorePraise();
                    updateHorizontalZan();
                } else {
                    // Advances only when a parsed response arrives. A failed load-more leaves
                    // pageNum as it was, so the next pull asks for the same page again.
                    pageNum++;
                    mExpandableAdapter.addData(bean.getData());

                    mMorePraise = bean.getMorePraise();
                    updateHorizontalZan();
                }
            }
            // Null when loadData was called directly, so no animation needs stopping.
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

    //Expandablelistview的适配器
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        /**
         * May be null, meaning zero groups. After setData it is the list object taken from the
         * response, and addData(List) later appends into that same object.
         */
        public List<HuaTiXQBean.CommentInfo> mGroupList;

        public MyExpandableListViewAdapter(List<HuaTiXQBean.CommentInfo> groups) {
            mGroupList = groups;
        }

        /**
         * Replaces the backing list outright; passing null empties the view.
         */
        public void setData(List<HuaTiXQBean.CommentInfo> groups) {
            this.mGroupList = groups;
            notifyDataSetChanged();
        }

        /**
         * Appends a page. A null page is ignored, and the first non-null page becomes the backing
         * list itself.
         */
        public void addData(List<HuaTiXQBean.CommentInfo> groups) {
            if (groups != null) {
                if (mGroupList == null) {
                    mGroupList = groups;
                } else {
                    mGroupList.addAll(groups);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Appends one comment, creating the backing list if there is none.
         */
        public void addData(HuaTiXQBean.CommentInfo group) {
            if (mGroupList == null) {
                mGroupList = new ArrayList<>();
            }
            mGroupList.add(group);
            notifyDataSetChanged();
        }

        public MyExpandableListViewAdapter() {
        }

        @Override
        //父条目的数量
        public int getGroupCount() {
            // A null list counts as zero groups, so drawing before the first response is harmless.
            return mGroupList == null ? 0 : mGroupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null list, a null comment or a null reply list each count as zero children.
            if (mGroupList == null)
                return 0;
            HuaTiXQBean.CommentInfo group = mGroupList.get(groupPosition);
            if (group == null)
                return 0;
            List<HuaTiXQBean.ReplyInfo> list = group.getReply();
            return list == null ? 0 : list.size();
        }

        @Override
        public HuaTiXQBean.CommentInfo getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        /**
         * Returns null when the comment or its reply list is null; getChildView checks for that
         * before binding.
         */
        @Override
        public HuaTiXQBean.ReplyInfo getChild(int groupPosition, int childPosition) {
            HuaTiXQBean.CommentInfo group = mGroupList.get(groupPosition);
            if (group != null) {
                List<HuaTiXQBean.ReplyInfo> list = group.getReply();
                if (list != null) {
                    return list.get(childPosition);
                }
            }
            return null;
        }

        /**
         * Every id is 0 and hasStableIds returns false, so the list cannot rely on ids to track
         * rows across changes.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Expanding each group as it is drawn keeps every comment's replies visible.
            mCommitList.expandGroup(groupPosition);
            GroupViewHolder holder = null;
            // Reuses a recycled row when possible; its holder is kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(DongTaiXiangQing.this).inflate(R.layout.item_expandablelistview_group, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            HuaTiXQBean.CommentInfo bean = getGroup(groupPosition);
            // A new listener is bound on every draw with the current comment as t, so a recycled
            // row replies to the comment it now shows. The reply targets the comment's ID and its
            // author's user ID, with recall type 1.
            holder.mCall.setOnClickListener(new TOnClickListener<HuaTiXQBean.CommentInfo>(bean) {
                @Override
                public void onClick(View v) {
                    //评论评论人
                    final RecallDialog recallDialog = new RecallDialog(mContext);
                    recallDialog.setOnRecallCallback(new ICallBack() {
                        @Override
                        public void success(Object o) {
                            //回复回调之后: 重新加载数据
                            loadData(true, null);
                        }
                    });
                    recallDialog.setId(t.getID());
                    recallDialog.setUserId(t.getUserID());

                    recallDialog.setRecallType(1);
                    recallDialog.show();
                }
            });

            UiUtils.glide(mContext, bean.getUserImg(), holder.mHead);
            holder.mClassTv.setText(bean.getUserTypeClazz());
            holder.mClassTv.setClass(bean.getGrade());
            holder.mContent.setText(bean.getContent());
            holder.mTime.setText(bean.getCreateTime());
            holder.mName.setText(bean.getUserName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder = null;
            // A recycled view is reused only if its tag is a ChildViewHolder; anything else gets a
            // fresh inflate, so the cast below cannot fail.
            if (convertView == null || !(convertView.getTag() instanceof ChildViewHolder)) {
                convertView = LayoutInflater.from(DongTaiXiangQing.this).inflate(R.layout.item_expandablelistview_child, null);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            HuaTiXQBean.ReplyInfo bean = getChild(groupPosition, childPosition);
            HuaTiXQBean.CommentInfo group = getGroup(groupPosition);

            // Taken from the parent comment: a reply to a reply is still filed under that
            // comment's ID, while its target user is the author of the tapped reply.
            final int groupID = group.getID();
            //得到这个group,将这个行的Id 得出
            if (bean != null) {

                holder.mContent.setText(bean.getReplyCont());
                holder.mTime.setText(bean.getCreateTime());

                //设置头像
                UiUtils.glide(mContext, bean.getUserImg(), holder.mHead);
                holder.mContent.setReplyContent(bean.getUserName(), bean.getToUserName(), bean.getReplyCont());

                holder.rootView.setOnClickListener(new TOnClickListener<HuaTiXQBean.ReplyInfo>(bean) {
                    @Override
                    public void onClick(View v) {
                        // 父view点击事件 进行回复
                        final RecallDialog recallDialog = new RecallDialog(mContext);
                        recallDialog.setOnRecallCallback(new ICallBack() {
                            @Override
                            public void success(Object o) {
                                //回复回调之后: 重新加载数据
                                loadData(true, null);
                            }
                        });
                        //给出父view 的Id
                        recallDialog.setId(groupID);
                        recallDialog.setUserId(t.getUserID());
                        recallDialog.setRecallType(1);
                        recallDialog.show();
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable; taps are handled by the listener on each child's rootView
            // instead.
            return false;
        }
    }

    /**
     * Caches the views of a comment row so that recycled rows skip repeated findViewById calls.
     */
    public static class GroupViewHolder {
        public View rootView;
        public CircleImageView mHead;
        public TextView mCall;
        public TextView mName;
        public TextView mTime;
        public TextView mContent;
        public ClassView mClassTv;

        public GroupViewHolder(View rootView) {
            this.rootView = rootView;
            mHead = rootView.findViewById(R.id.item_expandablelistview_group_img_touXiang);
            mName = rootView.findViewById(R.id.item_expandablelistview_group_tv_mingZi);
            mTime = rootView.findViewById(R.id.item_expandablelistview_group_tv_shiJian);
            mClassTv = rootView.findViewById(R.id.itm_expandablelistview_group_tv_jiBie);
            mCall = rootView.findViewById(R.id.item_expandablelistview_group_tv_huiFu);
            mContent = rootView.findViewById(R.id.item_expandablelistview_group_tv_neiRong);
        }
    }

    /**
     * Caches the views of a reply row. Its content view is a RecallView, which takes the replier's
     * name, the target's name and the text together.
     */
    public static class ChildViewHolder {
        public View rootView;
        public CircleImageView mHead;
        public RecallView mContent;
        public TextView mTime;

        public ChildViewHolder(View rootView) {
            this.rootView = rootView;
            mHead = rootView.findViewById(R.id.item_expandablelistview_group_img_touXiang);
            mContent = rootView.findViewById(R.id.item_expandablelistview_group_tv_neiRong);
            mTime = rootView.findViewById(R.id.item_expandablelistview_group_tv_shiJian);
        }
    }

    //删除话题
    private void deleteHuati() {
        // Reuses mFeedbackDialog: it is built with the delete prompt only if no dialog exists yet,
        // and is shown either way.
        if (mFeedbackDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_shanchu_huati, null);

            TextView textView = (TextView) view.findViewById(R.id.pop_shanchu_huati_tv_tiShi);
            textView.setText("是否确认删除该话题？");
            Button btnQuxiao = (Button) view.findViewById(R.id.pop_shanchu_huati_btn_quXiao);
            Button btnQueren = (Button) view.findViewById(R.id.pop_shanchu_huati_btn_queRen);

            mFeedbackDialog = new FeedbackDialog(this);
            mFeedbackDialog.setView(view);
            mFeedbackDialog.setCancelable(false);
            btnQuxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFeedbackDialog.dismiss();
                    //举报提示只在点过"更多"后才存在
                    if (mFeedback != null) {
                        mFeedback.setVisibility(View.GONE);
                    }
                }
            });
            btnQueren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent with only the post ID, as ForumID.
                    mFeedbackDialog.dismiss();
                    //去服务端
                    limitLogin();

                    String forum = "http://api.example/api/Center/deleteTopic";
                    RequestParams params = new RequestParams();
                    params.addFormDataPart("ForumID", mHuatiInfo.getID());

                    HttpRequest.get(forum, params, new BaseHttpRequestCallback() {
                        @Override
                        public void onResponse(String response, Headers headers) {
                            //解析删除结果
                            HuaTiBean fromJsonObject = GsonUtils.get(response, HuaTiBean.class);
                            //如果返回正确
                            if (fromJsonObject != null) {
                                // ret_code 0 shows a success toast and closes the screen. Any
                                // other code shows a failure toast, and a response that fails to
                                // parse shows nothing.
                                if (fromJsonObject.getRet_code() == 0) {
                                    Toast.makeText(DongTaiXiangQing.this, "删除成功!", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(DongTaiXiangQing.this, "删除失败!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            });
        }

        mFeedbackDialog.show();
    }

    /**
     * Refreshes the five liker avatars from mMorePraise. Every slot is first loaded with a null
     * image source, then up to five likers are drawn in order. For example, 8 likers fill all five
     * slots, while 3 likers fill slots 0 to 2 and leave slots 3 and 4 with the null load instead
     * of an earlier response's avatars.
     */
    private void updateHorizontalZan() {
        for (int i = 0; i < 5; i++) {
            ImageView imageView = (ImageView) mHorizontalZan.getChildAt(i);
            UiUtils.glideHead(mContext, null, imageView);
        }
        if (mMorePraise == null || mMorePraise.size() == 0)
            return;
        int size = mMorePraise.size();
        // The count is capped at five because the row has only five slots; the full list still
        // goes to GengDuoDianZanActivity.
        if (mMorePraise.size() > 5) {
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            HuaTiXQBean.MorePraiseBean bean = mMorePraise.get(i);
            ImageView imageView = (ImageView) mHorizontalZan.getChildAt(i);
            UiUtils.glideHead(mContext, bean.getUserImg(), imageView);
        }
    }
}
