/*
 * Shows the result of a finished test and opens answer explanations on request. The exam and
 * attempt ids come from the launching intent, and EvaluationReport fills the score, title,
 * correct-count line and a grid of per-question results. The "all", "wrong" and grid-item taps
 * each call FullResolution with different parameters, keep the parsed bean in testCotentBean, and
 * then start JieXiActivity with it and a type code. The grid only gets items once the report has
 * loaded, so testResultBean is set before any item can be tapped.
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

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.adapter.TestRecordPingCeResultAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.TestCotentBean;
import com.fenrevan.yuanyangjinlou.bean.TestRecordResultBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.view.IncomeTextView;

import java.util.List;

import okhttp3.Headers;

/**
 * 课后测评 界面
 */
public class TextRecordCePingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mIvFanhui;

    private TextView mIvTitle;

    private TextView mTvTitle2;

    private IncomeTextView mItFenshu;

    private TextView mTvTimushu;

    private TextView mTvQuanbu;

    private TextView mTvCuoti;
    /**
     * Both ids default to 0 when the intent lacks them and are sent with every request from this
     * screen.
     */
    private int ExamLogID;
    private int ExamID;
    private TestRecordResultBean testResultBean;
    private GridView testResultGv;
    /**
     * Set by a grid tap just before the single-question request, which reads it when situation is
     * 2.
     */
    private String QuestionID;
    private TestCotentBean testCotentBean;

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
        // Read in initData after initView, so the views exist when the report callback fills them.
        ExamLogID = getIntent().getIntExtra("ExamLogID", 0);
        ExamID = getIntent().getIntExtra("ExamID", 0);
        getData();

    }


    private void initEvent() {
        mTvCuoti.setOnClickListener(this);
        mTvQuanbu.setOnClickListener(this);
        mIvFanhui.setOnClickListener(this);
    }


    /**
     * 获取解析结果
     */

    private void getAnalysisList(final int situation, final int type) {

        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("ExamID", ExamID);
        params.addFormDataPart("ExamLogID", ExamLogID);
        // situation selects the query: 2 adds the tapped question's id, 1 adds Situation=1 for
        // wrong answers, and 0 sends only the two ids for the full set.
        if (situation == 2) {
            params.addFormDataPart("QuestionID", QuestionID);
        }
        if (situation == 1) {
            params.addFormDataPart("Situation", situation + "");
        }
        HttpRequest.get("http://app.example-edu.example/api/Index/FullResolution", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (null != response) {
                    TestCotentBean bean = GsonUtils.get(response, TestCotentBean.class);
                    if (null != bean) {
                        // Only a ret_code of 0 stores the bean and opens the explanation screen;
                        // any other code shows nothing.
                        if (bean.ret_code == 0) {
                            testCotentBean = bean;
                            jumpAnalysis(type);
                        }
                    }
                } else {
                    Toast.makeText(TextRecordCePingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(TextRecordCePingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The type extra records which button or tap led here: 1 for all, 0 for wrong answers, 2 for
     * one question.
     */
    private void jumpAnalysis(int type) {
        Intent intent = new Intent(TextRecordCePingActivity.this, JieXiActivity.class);
        intent.putExtra("result", testCotentBean);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_quanbu:
                // "All" sends no filter and type 1.
                getAnalysisList(0, 1);
                break;
            case R.id.tv_cuoti:
                // "Wrong" sends Situation 1 and type 0.
                getAnalysisList(1, 0);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight into the record list the grid adapter was built from, so the
        // tapped cell's question id is sent.
        QuestionID = testResultBean.record.get(position).ID + "";
        getAnalysisList(2, 2);

    }

    private void getData() {
        limitLogin();

        RequestParams params = new RequestParams();
        params.addFormDataPart("ExamLogID", ExamLogID);
        params.addFormDataPart("ExamID", ExamID);
        Log.d("dbg", "getData:" + params.toString());
        HttpRequest.get("http://app.example-edu.example/api/Index/EvaluationReport", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.d("dbg", "response:" + response);

                if (null != response) {
                    // The parsed report is kept in the field because onItemClick later reads its
                    // record list.
                    testResultBean = GsonUtils.get(response, TestRecordResultBean.class);
                    if (null != testResultBean) {

                        mItFenshu.setText(testResultBean.Score + "");
                        // Title and total question count come from the first element of data, so
                        // the list needs at least one entry.
                        mTvTitle2.setText(testResultBean.data.get(0).Title);
                        // Shows correct over total, e.g. records with Situation 1, 0, 1 and Nums 5
                        // give "2道/5道".
                        mTvTimushu.setText(getCorrectNum(testResultBean.record) + "道/" + testResultBean.data.get(0).Nums + "道");
                        TestRecordPingCeResultAdapter adapter = new TestRecordPingCeResultAdapter(testResultBean.record);
                        testResultGv.setAdapter(adapter);

                    } else {
                        Toast.makeText(TextRecordCePingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(TextRecordCePingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Counts entries whose Situation equals 1; an empty list gives 0.
     */
    private int getCorrectNum(List<TestRecordResultBean.AnswerResultBean> recordResultList) {
        int num = 0;
        for (int i = 0; i < recordResultList.size(); i++) {
            if (recordResultList.get(i).Situation == 1) {
                num++;
            }
        }

        return num;

    }
}
