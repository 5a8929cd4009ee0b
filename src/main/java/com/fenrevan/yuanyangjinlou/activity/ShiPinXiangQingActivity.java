/*
 * Plays one training video and lists its comments, fetched by the int extra "id" together with the
 * user's ID. The detail answer sets the name, the summary, the comment list (drawn by the inline
 * adapter as two-line rows), the exam ID for the quiz button and the start time of viewing. The
 * video plays only when a URL is present. On destroy, playback stops and, if the detail loaded,
 * the elapsed whole minutes are posted as a study log. The quiz button opens KeHouXiaoCeActivity
 * with the exam ID when there is one; otherwise it shows a toast.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.VideoDetailBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.List;

import okhttp3.Headers;

/**
 * 视频详情: plays one video (int "id"), shows its name, summary and comments; 课后小测; study log on leaving a shown video.
 */
public class ShiPinXiangQingActivity extends BaseActivity {

    private ImageView iv_fanhui;
    private VideoView mVideoView;
    private TextView tv_name;
    private TextView tv_summary;
    private TextView tv_quiz;
    private ListView mListView;
    /**
     * Holds the comments from the last detail answer. It is null until that answer arrives, and
     * the adapter's getCount treats null as an empty list.
     */
    private List<VideoDetailBean.CommentBean> mComments;
    private int id;
    /**
     * 0 means no exam; it is set from the top level of the detail answer, not from data.
     */
    private int ExamID;
    /**
     * Starts true, so a tap before the answer arrives reaches the ExamID == 0 branch (暂无试题). After
     * the answer it equals ExamID != 0, so the two checks always agree.
     */
    private boolean isHasTest = true;
    /**
     * Set in milliseconds only when the detail loads; it stays 0 otherwise, which onDestroy uses
     * to skip the study log.
     */
    long startTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipin_xiangqing);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        tv_quiz = (TextView) findViewById(R.id.tv_quiz);
        mListView = (ListView) findViewById(R.id.listview);
        mVideoView.setMediaController(new MediaController(this));
        // mAdapter is created in its field initializer, which runs at construction before
        // onCreate, so it is not null here.
        mListView.setAdapter(mAdapter);
        // A missing extra gives 0, which is sent as the video ID.
        id = getIntent().getIntExtra("id", 0);
    }

    private void initData() {
        getVideoDetail();
    }

    private void initEvent() {
        tv_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasTest) {
                    if (ExamID == 0) {
                        Toast.makeText(ShiPinXiangQingActivity.this, "暂无试题", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(ShiPinXiangQingActivity.this, KeHouXiaoCeActivity.class);
                        intent.putExtra("ExamID", ExamID);
                        intent.putExtra("type", 3);
                        mContext.startActivity(intent);
                    }
                } else {
                    Toast.makeText(ShiPinXiangQingActivity.this, "没有添加试题", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getVideoDetail() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("ID", id);
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.training.example/api/Study/videoDetail", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                VideoDetailBean bean = GsonUtils.get(response, VideoDetailBean.class);
                if (bean == null) {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                } else if (bean.ret_code != 0 || bean.data == null) {
                    Toast.makeText(mContext, bean.message, Toast.LENGTH_SHORT).show();
                } else {
                    // The duration is counted from the arrival of the detail, not from the start
                    // of playback, so buffering and pauses until onDestroy are included.
                    startTime = System.currentTimeMillis();
                    ExamID = bean.ExamID;
                    isHasTest = bean.ExamID != 0;
                    tv_name.setText(bean.data.VideoName);
                    tv_summary.setText(bean.data.Summarize);
                    // The list is replaced as a whole, and notifyDataSetChanged makes the ListView
                    // redraw from the new one.
                    mComments = bean.comment;
                    mAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(bean.data.VideoUrl)) {
                        // VideoUrl is a server-relative path, so it is prefixed with the training
                        // server root before parsing.
                        mVideoView.setVideoURI(Uri.parse("http://app.training.example" + bean.data.VideoUrl));
                        mVideoView.start();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView can be bound before any data
            // arrives.
            return mComments == null ? 0 : mComments.size();
        }

        @Override
        public Object getItem(int position) {
            return mComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Uses the platform's two-line row layout: text1 holds the author and time, text2
                // the comment and its replies.
                convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
            }
            VideoDetailBean.CommentBean comment = mComments.get(position);
            // A null comment text becomes empty, so any replies are still appended.
            StringBuilder content = new StringBuilder(comment.Content == null ? "" : comment.Content);
            if (comment.reply != null) {
                for (VideoDetailBean.CommentBean.ReplyBean reply : comment.reply) {
                    // Each reply gets its own line. The comment "Nice" with one reply from U1 to
                    // U2 saying "Thanks" renders as "Nice\nU1回复U2: Thanks".
                    content.append("\n").append(reply.UserName).append("回复").append(reply.toUserName)
                            .append(": ").append(reply.ReplyCont);
                }
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(comment.UserName + "  " + comment.CreateTime);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(content);
            return convertView;
        }
    };

    private void recordStudy() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("ID", id);
        params.addFormDataPart("Type", 1);
        // study duration in minutes
        params.addFormDataPart("Duration", (System.currentTimeMillis() - startTime) / 1000 / 60);
        // The Duration above uses integer division, which truncates: 150 000 ms gives 150 s and
        // then 2 minutes, and a view shorter than a minute logs 0.
        HttpRequest.post("http://app.training.example/api/Study/studyLog", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    // The answer is parsed as VideoDetailBean only to read ret_code, and success
                    // is only written to the log.
                    VideoDetailBean bean = GsonUtils.get(response, VideoDetailBean.class);
                    if (bean != null && bean.ret_code == 0) {
                        Log.d("yD", "record success--->");
                    }
                } else {
                    Toast.makeText(ShiPinXiangQingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(ShiPinXiangQingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
        if (startTime > 0) recordStudy();   // only for a video that was shown
    }
}
