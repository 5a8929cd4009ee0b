/*
 * Runs an after-class quiz screen. It reads the exam settings from the launching Intent, fetches
 * the questions and sorts them, then shows them one at a time, either as four check boxes or as a
 * two-button radio group. An answers list runs parallel to the sorted questions, with one entry
 * per question keyed by its ID, and the shared field index points into both lists. Each move to
 * another question first saves the on-screen choice into the current slot, then redraws the
 * question and restores its stored choice. Submitting posts all answers as JSON; on a return code
 * of 0 or 1 it passes the resulting log ID to the evaluation screen and closes this one.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.KeHouTestResultBean;
import com.fenrevan.yuanyangjinlou.base.KeHouXiaoCeBean;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.AnsKeBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * 课后小测
 */

public class KeHouXiaoCeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Exam identifier taken from the Intent, default 0; it is sent with both the fetch request and
     * the submit request.
     */
    private int ExamID;
    private int time;
    private TextView mTvTime;
    private TextView mIvTitle;
    private TextView mTvTitle2;
    private LinearLayout ll;
    private TextView mTvTimu;
    private TextView mTvNext;
    private TextView mTvUp;
    private TextView mTvDeal;
    private CheckBox mContentCbA;
    private CheckBox mContentCbB;
    private CheckBox mContentCbC;
    private CheckBox mContentCbD;
    private RadioButton mCorrectRB;
    private RadioButton mEorrorRB;
    private RadioGroup mRg;
    private String title;
    /**
     * Intent value that is forwarded unchanged as the "Type" form field when answers are
     * submitted.
     */
    private int type;
    private ImageView mIvFanhui;
    private ImageView mIvTest;

    /**
     * Most recently shown dialog; each dialog's buttons dismiss through this field, which every
     * show method reassigns, so it refers to the dialog opened last.
     */
    AlertDialog show;

    private GoogleApiClient client;
    /**
     * Position of the displayed question in testBeanList and of its entry in answers; it starts at
     * 0, and setNext and setPre keep it within the list bounds.
     */
    int index;
    /**
     * Holds one AnsKeBean per question, in the same order as testBeanList; an empty Answer means
     * the question is unanswered.
     */
    private List<AnsKeBean> answers = new ArrayList<>();
    private List<KeHouXiaoCeBean.QuesBean> testBeanList;
    /**
     * Question currently on screen; it stays null until the first successful response, and onClick
     * relies on that to ignore navigation and submit before loading.
     */
    KeHouXiaoCeBean.QuesBean test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_hou_xiao_ce);
        // Views are looked up before initData starts the fetch, because the fetch callback draws
        // into them.
        initView();
        initData();
        initEvent();
    }


    /**
     * Binds the views and registers this activity as the radio group listener; the click listeners
     * are attached later in initEvent.
     */
    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mIvTest = (ImageView) findViewById(R.id.iv_test);
        mIvTitle = (TextView) findViewById(R.id.iv_title);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title2);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTimu = (TextView) findViewById(R.id.tv_timu);
        mContentCbA = (CheckBox) findViewById(R.id.content_cb_a);
        mContentCbB = (CheckBox) findViewById(R.id.content_cb_b);
        mContentCbC = (CheckBox) findViewById(R.id.content_cb_c);
        mContentCbD = (CheckBox) findViewById(R.id.content_cb_d);
        mCorrectRB = (RadioButton) findViewById(R.id.content_rb_correct);
        mEorrorRB = (RadioButton) findViewById(R.id.content_rb_error);

        mRg = (RadioGroup) findViewById(R.id.rg);
        ll = (LinearLayout) findViewById(R.id.ll);
        mTvUp = (TextView) findViewById(R.id.tv_up);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvDeal = (TextView) findViewById(R.id.tv_deal);


        mRg.setOnCheckedChangeListener(this);
    }

    /**
     * Reads the launch extras, where a missing int falls back to 0 and a missing title to null,
     * then starts the question fetch.
     */
    private void initData() {
        ExamID = getIntent().getIntExtra("ExamID", 0);
        LogUtils.e("ExamID", ExamID + "==========");
        time = getIntent().getIntExtra("time", 0);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);


        getTestList();


    }

    private void getTestList() {
        Log.d("yD", "getTestList:" + ExamID);
        RequestParams params = new RequestParams();
        params.addFormDataPart("ExamID", ExamID);
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);

        limitLogin();
        // The callback acts only on a return code of 0. Any other code, or a body that yields no
        // bean, leaves the screen empty with no message; a null body shows a failure toast.
        HttpRequest.get("http://app.example/api/Study/homework", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    KeHouXiaoCeBean bean = GsonUtils.get(response, KeHouXiaoCeBean.class);
                    if (null != bean && bean.getRet_code() == 0) {
                        testBeanList = bean.getQues();
                        // Sorting happens before init so that the answer slots are created in the
                        // displayed order; a KeHouXiaoCeBean instance serves as the comparator.
                        Collections.sort(testBeanList, new KeHouXiaoCeBean());//排序
                        Log.d("yD", "testBeanList:" + testBeanList);
                        init();
                        setTestMsg();
                    }
                } else {
                    Toast.makeText(KeHouXiaoCeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(KeHouXiaoCeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Appends one empty answer per question. For example, questions with IDs 7, 9 and 12 give
     * ("7",""), ("9",""), ("12",""), and getNoAnswerCount reports 3 until choices are saved.
     */
    private void init() {

        for (int i = 0; i < testBeanList.size(); i++) {
            answers.add(new AnsKeBean(testBeanList.get(i).getID() + "", ""));
        }
    }

    /**
     * Draws the question at index; with an empty list nothing is drawn.
     */
    private void setTestMsg() {
        if (!testBeanList.isEmpty()) {
            test = testBeanList.get(index);
            mTvTimu.setText(test.getQuestionno() + " 、" + test.getQuestion());
            //设置图片数据
            if (!TextUtils.isEmpty(test.getImg())) {
                mIvTest.setVisibility(View.VISIBLE);
                //填充数据
                Glide.with(this).load("http://app.example" + test.getImg()).into(mIvTest);
            } else {
                mIvTest.setVisibility(View.GONE);
            }
            // Type 1 shows the four check boxes filled with the option texts; any other type hides
            // them and shows the correct/wrong radio group.
            if (test.getType() == 1) {//选择题
                ll.setVisibility(View.VISIBLE);
                mRg.setVisibility(View.GONE);
                mContentCbA.setText(test.getOption_one());//选择题(A~D)
                mContentCbB.setText(test.getOption_two());//选择题(A~D)
                mContentCbC.setText(test.getOption_three());//选择题(A~D)
                mContentCbD.setText(test.getOption_four());//选择题(A~D)
            } else {//对错题
                ll.setVisibility(View.GONE);
                mRg.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
        mTvDeal.setOnClickListener(this);
        mTvUp.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Until a question is loaded, only the back icon responds, because the other buttons reach
        // saveAnswer, which reads test.
        if (test == null && v.getId() != R.id.iv_fanhui) {//题目还没有加载
            return;
        }
        switch (v.getId()) {
            case R.id.iv_fanhui:
                showDailog("确定要退出当前考试？");
                break;
            case R.id.tv_up:
                setPre();
                break;
            case R.id.tv_next:
                setNext();
                break;
            case R.id.tv_deal:

                // The current choice is saved first so that it counts toward the unanswered total.
                // For example, with 5 questions and 2 still empty, a confirmation naming 2
                // appears; with none empty, the answers post at once.
                saveAnswer();
                int noAnswerCount = getNoAnswerCount();

                if (noAnswerCount > 0) {
                    showPostAnswerDailog("你还有" + noAnswerCount + "题没有完成,确实交卷吗?");
                } else {
                    postAnswers();
                }
                break;
        }
    }

    /**
     * Counts the entries whose Answer is null or empty.
     */
    private int getNoAnswerCount() {
        int count = 0;
        for (int i = 0; i < answers.size(); i++) {
            if (TextUtils.isEmpty(answers.get(i).Answer)) {
                count++;
            }
        }
        return count;
    }

    private void setNext() {
        // Saving must come before the index changes, because saveAnswer writes into answers at the
        // current index.
        saveAnswer();
        if (index < testBeanList.size() - 1) {
            index++;
            setTestMsg();
            setStatus();
        } else {
            Toast.makeText(this, "已经是最后一题了", Toast.LENGTH_SHORT).show();
        }
    }

    private void setPre() {//上一页
        saveAnswer();
        // At index 0 the position stays the same and a toast says this is already the first
        // question.
        if (index > 0) {
            index--;
            setTestMsg();
            setStatus();
        } else {
            Toast.makeText(this, "这是第一页", Toast.LENGTH_SHORT).show();
        }
    }

    private void postAnswers() {
        limitLogin();
        Log.d("yD", "postAnswers:" + type);
        RequestParams params = new RequestParams();
        params.addFormDataPart("ExamID", ExamID);
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        // All answers go into one form field as a JSON array of AnsKeBean objects.
        params.addFormDataPart("local", new Gson().toJson(answers));
        params.addFormDataPart("Type", type);
        Log.d("yD", "params:" + params.toString());
        HttpRequest.post("http://app.example/api/Study/homeworkAssign", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.e("yD", "onResponse:" + response);
                if (response != null) {
                    KeHouTestResultBean bean = GsonUtils.get(response, KeHouTestResultBean.class);
                    // Codes 0 and 1 are both treated as a completed submission; any other code
                    // gives no feedback.
                    if (null != bean && (bean.getRet_code() == 0 || bean.getRet_code() == 1)) {
                        Intent intent = new Intent(KeHouXiaoCeActivity.this, KeHouCePingActivity.class);
                        intent.putExtra("ExamLogID", bean.getExamLogID());
                        intent.putExtra("ExamID", ExamID);
                        startActivity(intent);
                        // Finishing removes the quiz screen, so returning from the result screen
                        // does not reopen it.
                        finish();
                    }
                } else {
                    Toast.makeText(KeHouXiaoCeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(KeHouXiaoCeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void saveAnswer() {
        String answer = "";
        // For multiple choice, the letters are built in A–D order with trailing commas, then one
        // final comma is dropped. A and C checked gives "A,C," and then "A,C"; D alone gives "D"
        // unchanged; nothing checked stays empty.
        if (test.getType() == 1) {
            answer = (mContentCbA.isChecked() ? "A," : "") +
                    (mContentCbB.isChecked() ? "B," : "") +
                    (mContentCbC.isChecked() ? "C," : "") +
                    (mContentCbD.isChecked() ? "D" : "");
            if (!TextUtils.isEmpty(answer)) {
                // This local variable shadows the field only inside the if block, so the later
                // answers.set still writes at the field index.
                int index = answer.lastIndexOf(",");
                if (index == answer.length() - 1) {
                    answer = answer.substring(0, answer.length() - 1);
                }
            }
        } else {
            // True/false answers store "A" for correct and "B" for wrong, or an empty string when
            // neither button is checked.
            if (mCorrectRB.isChecked() || mEorrorRB.isChecked()) {
                if (mCorrectRB.isChecked()) {
                    answer = "A";
                } else {
                    answer = "B";
                }
            }

        }
        Log.d("yD", "saveAnswer:" + answer);
        // Replaces the slot at index with the question's ID as a string paired with the new
        // answer.
        AnsKeBean ansBean = new AnsKeBean(test.getID() + "", answer);
        answers.set(index, ansBean);
    }

    /**
     * Expects test and index to point at the new question already, so it runs after setTestMsg.
     * Every control is cleared first so that marks from the previous question do not carry over.
     * An empty answer splits into a single empty string, so nothing gets checked.
     */
    private void setStatus() {
        AnsKeBean ansBean = answers.get(index);
        String[] selected = ansBean.Answer.split(",");
        mContentCbA.setChecked(false);
        mContentCbB.setChecked(false);
        mContentCbC.setChecked(false);
        mContentCbD.setChecked(false);
        mRg.clearCheck();
        for (int i = 0; i < selected.length; i++) {

            if ("A".equals(selected[i])) {
                mContentCbA.setChecked(true);
            }
            if ("B".equals(selected[i])) {
                mContentCbB.setChecked(true);
            }
            if ("C".equals(selected[i])) {
                mContentCbC.setChecked(true);
            }
            if ("D".equals(selected[i])) {
                mContentCbD.setChecked(true);
            }
        }
        // restore the saved true/false choice
        if (test.getType() != 1) {
            if ("A".equals(ansBean.Answer)) {
                mCorrectRB.setChecked(true);
            } else if ("B".equals(ansBean.Answer)) {
                mEorrorRB.setChecked(true);
            }
        }

    }

    /**
     * Confirm leaves the screen and cancel only closes the dialog; both the back icon and the
     * system back key use this dialog.
     */
    public void showDailog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dailog_colse, null);
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        TextView hintMsg = (TextView) view.findViewById(R.id.tv_hint);
        hintMsg.setText(msg);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                show.dismiss();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                show.dismiss();
                finish();
            }
        });

        builder.setView(view);
        show = builder.show();
    }


    /**
     * Both buttons close the dialog and finish the activity.
     */
    public void showTimeFinihDailog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dailog_colse, null);
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        TextView hintMsg = (TextView) view.findViewById(R.id.tv_hint);
        hintMsg.setText(msg);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                show.dismiss();
                finish();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                show.dismiss();
                finish();
            }
        });

        builder.setView(view);
        show = builder.show();
    }

    /**
     * Confirm submits through postAnswers; cancel returns to the quiz with its answers kept.
     */
    public void showPostAnswerDailog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dailog_colse, null);
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        TextView hintMsg = (TextView) view.findViewById(R.id.tv_hint);
        hintMsg.setText(msg);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                show.dismiss();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                show.dismiss();
                postAnswers();
            }
        });

        builder.setView(view);
        show = builder.show();

    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * System back does not close the screen directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showDailog("确定要退出当前考试？");
    }
}
