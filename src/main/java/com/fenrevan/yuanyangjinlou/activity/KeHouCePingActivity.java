/*
 * Shows the report for one finished exam and opens its analysis. onCreate reads ExamLogID and
 * ExamID from the intent and requests the report, which fills the score, the correct-of-total
 * count and a grid of per-question results. Tapping "all", "wrong only" or a grid cell requests
 * analysis content with a different kind and stores the parsed result in testCotentBean. It then
 * starts JieXiActivity with that result and a type code.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.KeHouPingCeResultAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.KeHouCePingBean;
import com.fenrevan.yuanyangjinlou.bean.TestCotentBean;
import com.fenrevan.yuanyangjinlou.view.IncomeTextView;

import okhttp3.Headers;

/**
 * 课后测评
 */

 public class KeHouCePingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mIvFanhui;
    private TextView mIvTitle;
    private TextView mTvTitle2;
    private TextView mTvTimushu;
    private TextView mTvQuanbu;
    private TextView mTvCuoti;
    //得分
    private IncomeTextView mItFenshu;
    private GridView testResultGv;
    /**
     * Kept as the string from the intent. It is sent as-is with analysis requests and parsed to an
     * int for the report request.
     */
    private String ExamLogID;
    /**
     * Set by the report response. Its getRes list backs both the grid adapter and onItemClick, so
     * a grid position indexes directly into it.
     */
    private KeHouCePingBean testResultBean;
    private TestCotentBean testCotentBean;
    private int ExamID;
    /**
     * Written by onItemClick just before a kind 2 request, the only request that sends it.
     */
    private String QuestionID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_hou_ce_ping);
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mIvTitle = (TextView) findViewById(R.id.iv_title);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title2);
        mItFenshu = (IncomeTextView) findViewById(R.id.it_fenshu);
        mTvTimushu = (TextView) findViewById(R.id.tv_timushu);
        mTvQuanbu = (TextView) findViewById(R.id.tv_quanbu);
        mTvCuoti = (TextView) findViewById(R.id.tv_cuoti);
        testResultGv = (GridView) findViewById(R.id.gv_test_result);
        testResultGv.setOnItemClickListener(this);
    }

    private void initData() {
        ExamLogID = getIntent().getStringExtra("ExamLogID");
        ExamID = getIntent().getIntExtra("ExamID", 0);
        // Integer.valueOf throws NumberFormatException when the extra is missing or not a number,
        // so this screen needs a numeric ExamLogID. A missing ExamID becomes 0.
        postAnswers(Integer.valueOf(ExamLogID));
    }

    private void initEvent() {
        mTvCuoti.setOnClickListener(this);
        mTvQuanbu.setOnClickListener(this);
        mIvFanhui.setOnClickListener(this);

    }

    //kind: 0全部  1错题  2只看某道题（带QuestionID）
    //type: 传给解析页
    private void getAnalysisList(final int kind, final int type) {
        // Kind picks the filter. Kind 0 sends only the two exam ids, kind 1 adds Situation "1",
        // and kind 2 adds the stored QuestionID.
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("ExamID", ExamID);
        params.addFormDataPart("ExamLogID", ExamLogID);
        if (kind == 2) {
            params.addFormDataPart("QuestionID", QuestionID);
        }
        if (kind == 1) {
            params.addFormDataPart("Situation", kind + "");
        }
        HttpRequest.get("http://app.api-host.example/api/Index/FullResolution", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    TestCotentBean testCotentBean = JSON.parseObject(response, TestCotentBean.class);
                    // Only ret_code 0 stores the result and leads to the jump. Other codes are
                    // dropped without a message.
                    if (testCotentBean != null && testCotentBean.ret_code == 0) {
                        KeHouCePingActivity.this.testCotentBean = testCotentBean;
                        jumpAnalysis(type);
                    }
                } else {
                    Toast.makeText(KeHouCePingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(KeHouCePingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 跳解析
     */
    private void jumpAnalysis(int type) {
        Intent intent = new Intent(KeHouCePingActivity.this, JieXiActivity.class);
        // Passes the bean stored by the most recent successful analysis request, with the type
        // code chosen by the caller.
        intent.putExtra("result", testCotentBean);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Type codes passed on are 1 for all answers, 0 for wrong answers only, and 2 for a single
        // question from the grid.
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_quanbu:
                //看全部解析
                getAnalysisList(0, 1);
                break;
            case R.id.tv_cuoti:
                //只看错题解析
                getAnalysisList(1, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The grid has items only after the report response sets testResultBean and the adapter,
        // so this lookup reads the same list the grid shows.
        QuestionID = "" + testResultBean.getRes().get(position).getID();
        getAnalysisList(2, 2);

    }

    //获取测评报告
    private void postAnswers(int examLogId) {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("ExamLogID", examLogId);
        HttpRequest.get("http://app.api-host.example/api/Study/report", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.e("KeHouCePingActivity", response);
                if (response != null) {
                    testResultBean = JSON.parseObject(response, KeHouCePingBean.class);
                    // A non-zero ret_code shows a failure toast, while a null response shows
                    // nothing.
                    if (testResultBean != null && testResultBean.getRet_code() == 0) {
                        KeHouCePingBean.DataBean data = testResultBean.getData();
                        // The score and both counts are turned into text by appending to an empty
                        // string.
                        mItFenshu.setText(data.getScore() + "");
                        mTvTimushu.setText(data.getCorrectNums() + "道" + "/" + data.getTotalNums() + "道");
                        //设置适配
                        KeHouPingCeResultAdapter adapter = new KeHouPingCeResultAdapter(testResultBean.getRes());
                        testResultGv.setAdapter(adapter);
                    } else {
                        Toast.makeText(KeHouCePingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(KeHouCePingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
