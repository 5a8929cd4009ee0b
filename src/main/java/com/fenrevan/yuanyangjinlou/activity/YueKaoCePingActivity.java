/*
 * Shows the result of a finished monthly test, passed in through the Intent as "result", "title"
 * and "id": the score, correct count over total, and a grid of per-question records. Three actions
 * lead to the analysis screen: the full list, wrong answers only, and a single question tapped in
 * the grid. All three call getAnalysisList, whose type chooses extra request fields and whose page
 * is only passed along. On a reply with ret_code 0, the parsed TestCotentBean goes into
 * testCotentBean and jumpAnalysis opens JieXiActivity with it.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fenrevan.yuanyangjinlou.adapter.AnswerResultAdapter;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.TestCotentBean;
import com.fenrevan.yuanyangjinlou.bean.TestResultBean;
import com.fenrevan.yuanyangjinlou.view.IncomeTextView;

import okhttp3.Headers;

public class YueKaoCePingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mIvFanhui;
    private TextView mTvTitle2;
    private IncomeTextView mItFenshu;
    private TextView mTvTimushu;
    private TextView mTvQuanbu;
    private GridView testResultGv;
    private TextView mTvCuoti;
    private TestResultBean testResultBean;
    private String title;
    /**
     * The exam id read from the Intent, 0 when the extra is absent, and sent as ExamID.
     */
    private int id;
    /**
     * Set only by onItemClick, just before getAnalysisList reads it for type 2.
     */
    private String QuestionID;
    private TestCotentBean testCotentBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuekaoceping);
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title2);
        mItFenshu = (IncomeTextView) findViewById(R.id.it_fenshu);
        mTvTimushu = (TextView) findViewById(R.id.tv_timushu);
        mTvQuanbu = (TextView) findViewById(R.id.tv_quanbu);
        mTvCuoti = (TextView) findViewById(R.id.tv_cuoti);
        testResultGv = (GridView) findViewById(R.id.gv_test_result);
        testResultGv.setOnItemClickListener(this);
    }

    private void initData() {
        testResultBean = (TestResultBean) getIntent().getSerializableExtra("result");
        title = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", 0);
        mItFenshu.setText(testResultBean.Score+"");
        mTvTitle2.setText(title);
        // Counts records whose Situation is the string "1". Putting the literal first means a null
        // Situation is simply not counted. For example, 3 such records out of 5 produce a "3道/5道"
        // label.
        int trueNums = 0;//答对的数量
        for (int i = 0; i < testResultBean.record.size(); i++) {
            if ("1".equals(testResultBean.record.get(i).Situation)) {
                trueNums++;
            }
        }
        mTvTimushu.setText(trueNums + "道/" + testResultBean.record.size() + "道");
        // The grid uses the same record list, so a grid position is also an index into
        // testResultBean.record, which onItemClick relies on.
        AnswerResultAdapter answerResultAdapter = new AnswerResultAdapter(testResultBean.record);
        testResultGv.setAdapter(answerResultAdapter);

    }

    private void initEvent() {
        mTvCuoti.setOnClickListener(this);
        mTvQuanbu.setOnClickListener(this);
        mIvFanhui.setOnClickListener(this);
    }
    //网络请求获取解析列表
    private void getAnalysisList(final int type, final int page) {
        // Type 0 sends only ExamID and ExamLogID, type 1 also sends Situation, and type 2 also
        // sends QuestionID. page is never sent; it only reaches jumpAnalysis.
        limitLogin();
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("ExamID",id);
        requestParams.addFormDataPart("ExamLogID",testResultBean.ExamLogID);
        if (type==2){
            requestParams.addFormDataPart("QuestionID",QuestionID);
        }
        if (type==1){
            // Inside this branch type is 1, so Situation is always sent as "1".
            requestParams.addFormDataPart("Situation",type + "");
        }
        HttpRequest.get("http://app.example/api/Index/FullResolution", requestParams, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String t, Headers headers) {
                Log.d("yD", "onResponse:" + t);
                if (t != null) {
                    TestCotentBean fullResolutionBean = JSON.parseObject(t, TestCotentBean.class);
                    Log.d("yD", "onResponse1:" + fullResolutionBean);
                    if (fullResolutionBean != null && fullResolutionBean.ret_code == 0) {
                        // Stored in the field because jumpAnalysis reads the field, not a
                        // parameter. Each successful reply overwrites the previous one.
                        testCotentBean = fullResolutionBean;
                        jumpAnalysis(page);
                    }
                } else {
                    Toast.makeText(YueKaoCePingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(YueKaoCePingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
    // 跳转到解析页面
    private void jumpAnalysis(int page) {
        Intent intent = new Intent(this, JieXiActivity.class);
        // This putExtra call compiles only because TestCotentBean is Serializable or Parcelable.
        intent.putExtra("result", testCotentBean);
        // The page value is sent under the key "type". The full list sends 1, wrong-only sends 0
        // and a single question sends 2, so this value is not the request type used in
        // getAnalysisList.
        intent.putExtra("type", page);
        intent.putExtra("title",title);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_quanbu:
                // Request type 0 with page 1: no extra filter, and the analysis screen receives 1.
                getAnalysisList(0,1);
                break;
            case R.id.tv_cuoti:
                // Request type 1 with page 0: filtered by Situation, and the analysis screen
                // receives 0.
                getAnalysisList(1,0);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as a record index; this holds because the grid
        // adapter was built from this same list.
        QuestionID = testResultBean.record.get(position).ID;
        getAnalysisList(2,2);
    }
}
