/*
 * Shows the result of one exam record passed in through the starting Intent: a title for the exam
 * type, a success or failure message with its icons, and a question count summary. onCreate reads
 * the record and a code extra before initData runs, and code 102 hides the score-related parts.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.TextRecordBean;

public class ChePingBaoGaoActivity extends BaseActivity  implements View.OnClickListener {

    private ImageView mIvFanhui;
    private TextView mTvRedTitle;
    private TextView mIvTitle;
    private ImageView mIvJieguo;
    private TextView mTvJieguo;
    private TextView mTvJieguoDesc;
    private ImageView mIvXingxing;
    private TextView mTvJieguoDesc2;
    private int code;
    private TextRecordBean.DataBean.ListBean mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chepingbaogao);
        mData = getIntent().getParcelableExtra("kaoshijilu");
        // code defaults to 0 when absent; only 102 changes what is shown.
        code = getIntent().getIntExtra("code", 0);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvRedTitle = (TextView) findViewById(R.id.tv_red_title);
        mIvTitle = (TextView) findViewById(R.id.iv_title);
        mIvJieguo = (ImageView) findViewById(R.id.iv_jieguo);
        mTvJieguo = (TextView) findViewById(R.id.tv_jieguo);
        mTvJieguoDesc = (TextView) findViewById(R.id.tv_jieguo_desc);
        mIvXingxing = (ImageView) findViewById(R.id.iv_xingxing);
        mTvJieguoDesc2 = (TextView) findViewById(R.id.tv_jieguo_desc2);
    }

    private void initData() {
        // Reads the same extra again, so mData here matches the value read in onCreate; a missing
        // record leaves every view at its layout default.
        mData = getIntent().getParcelableExtra("kaoshijilu");
        if (mData != null) {
            int type = mData.getExamType();
            // Only exam types 1 to 4 set a title; any other value keeps the layout's title text.
            switch (type) {
                case 1:
                    mTvRedTitle.setText("趣味考试");
                    break;
                case 2:
                    mTvRedTitle.setText("月考");
                    break;
                case 3:
                    mTvRedTitle.setText("专业考试");
                    break;
                case 4:
                    mTvRedTitle.setText("模拟考试");
                    break;
            }
            int status = mData.getState();
            int score = mData.getScore();
            // State 0 is the success branch; every other state is shown as a failure.
            if (status == 0) {
                mTvJieguo.setText("恭喜你 通关成功");
                mTvJieguoDesc.setText("获得" + score + "积分");
                mIvJieguo.setImageResource(R.drawable.ico_success);
                // The summary line stays hidden unless the record has at least one question.
                if (mData.getTotalNums() > 0) {
                    mTvJieguoDesc2.setVisibility(View.VISIBLE);
                    mTvJieguoDesc2.setText("共" + mData.getTotalNums() + "道题,亲,你全答对了哦!");
                }
                mIvXingxing.setImageResource(R.drawable.ico_xingxing);
            } else {
                mTvJieguo.setText("真遗憾 通关失败");
                mTvJieguoDesc.setText("未能获得积分 再接再厉哦");
                mIvJieguo.setImageResource(R.drawable.img_shibai);
                if (mData.getTotalNums() > 0) {
                    mTvJieguoDesc2.setVisibility(View.VISIBLE);
                    // getNumber is used as the count of wrong answers, so 10 questions with
                    // getNumber 3 reads as 7 correct and 3 wrong.
                    mTvJieguoDesc2.setText("共" + mData.getTotalNums() + "道题,答对了" + (mData.getTotalNums() - mData.getNumber()) + "道,还有"
                            + mData.getNumber() + "道题未答对哦!");
                }
                mIvXingxing.setImageResource(R.drawable.ico_xingxing2);
            }
            // Code 102 hides the headline, the points line and the star image, but keeps the
            // result icon and the question summary.
            if (code == 102) {
                mTvJieguo.setVisibility(View.GONE);
                mTvJieguoDesc.setVisibility(View.GONE);
                mIvXingxing.setVisibility(View.GONE);
            }
        }
    }

    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }
}
