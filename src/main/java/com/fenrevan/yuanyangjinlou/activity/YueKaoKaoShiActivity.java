/*
 * Runs one timed quiz screen. It loads the question list either from the server or from rows saved
 * locally under the same exam id, then shows one question at a time. Each selection is recorded
 * into a list that lines up by position with the questions. Navigation, submission and exit all
 * call saveAnswer first, so the visible selection is written into that list before the position
 * changes or the list is read. Submission posts the answers as a JSON array to one of two
 * endpoints, chosen by the is_interesting extra, and opens a result screen from the response. With
 * the is_Simulation extra set, leaving can instead store the questions, answers and position
 * through ActiveAndroid and shared preferences, and a later launch with the same id resumes from
 * them.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import cn.finalteam.toolsfinal.CountDownTimer;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.AnswerBean;
import com.fenrevan.yuanyangjinlou.bean.IntersetTestBean;
import com.fenrevan.yuanyangjinlou.bean.TestBean;
import com.fenrevan.yuanyangjinlou.bean.TestCotentBean;
import com.fenrevan.yuanyangjinlou.bean.TestResultBean;
import com.fenrevan.yuanyangjinlou.bean.TextRecordBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;
import com.fenrevan.yuanyangjinlou.utils.TimeUtilsz;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YueKaoKaoShiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvFanhui;
    private ImageView mIvTest;
    private TextView mIvTitle;
    private TextView mTvTitle2;
    private TextView mTvTime;
    private TextView mTvTimu;
    private CheckBox mContentCbA;
    private CheckBox mContentCbB;
    private CheckBox mContentCbC;
    private CheckBox mContentCbD;
    private TextView mTvUp;
    private TextView mTvNext;
    private TextView mTvDeal;
    private RadioButton mCorrectRB;
    private RadioButton mEorrorRB;
    private RadioGroup mRg;
    private LinearLayout ll;
    /**
     * Exam id from the intent. It keys the server requests, the ExamID column of saved rows and
     * both preference entries used for resuming.
     */
    private int id;
    /**
     * Duration in minutes; zero means no countdown is started.
     */
    private int time;
    /**
     * Score passed in by the caller and sent unchanged with interest submissions.
     */
    private int score;
    private String title;
    /**
     * Holds one AnswerBean per question, in the same order as testBeanList. saveAnswer replaces
     * entries by position, so this list must already hold as many entries as there are questions.
     */
    private List<AnswerBean> answers=new ArrayList<>();
    private List<TestBean> testBeanList;
    private CountDownTimer countDownTimer;
    /**
     * Position of the question on screen, shared by setTestMsg, saveAnswer and setStatus.
     */
    int index;
    /**
     * Question currently shown. It stays null until setTestMsg runs, which makes saveAnswer do
     * nothing before the questions are loaded.
     */
    TestBean test;
    /**
     * Most recently shown dialog; the button listeners of every dialog dismiss whatever is held
     * here.
     */
    AlertDialog show;
    private boolean isSimulation;//是否是未完成考试
    /**
     * Selects the interest submission endpoint instead of the regular one.
     */
    private boolean isInteresting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuekaokaoshi);
        // Views are bound first because initData may fill them at once from locally saved rows.
        initView();
        initData();
        initEvent();
    }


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
    }

    private void initData() {
        id = getIntent().getIntExtra("id", 0);
        time = getIntent().getIntExtra("time", 0);
        score = getIntent().getIntExtra("score", 0);
        title = getIntent().getStringExtra("title");
        isSimulation = getIntent().getBooleanExtra("is_Simulation", false);

        isInteresting = getIntent().getBooleanExtra("is_interesting", false);

        // Resuming needs all three conditions: the simulation extra, a stored position of 0 or
        // more, and the saved flag for this id. saveTestDataToLocal writes the position and the
        // flag. Resetting the position to -1 or clearing the flag, after a discard or a submit,
        // makes the screen fetch fresh questions.
        int index = SpUtils.getInt(YueKaoKaoShiActivity.this, "current_test_answer_index" + id, -1);
        boolean b = SpUtils.getBoolean(YueKaoKaoShiActivity.this, id + "", false);

        if (isSimulation && index >= 0 && b) {
            // Questions and answers are read back from the rows stored under this ExamID. The
            // saved position is copied into the field because the local variable shadows it.
            testBeanList = new Select().from(TestBean.class).where("ExamID = ?", id).execute();
            answers = new Select().from(AnswerBean.class).where("ExamID = ?", id).execute();
            this.index = index;
            setTestMsg();
            // setStatus puts the saved selections back onto the controls for the resumed question.
            setStatus();
        } else {

            getTestList();
        }


        // No countdown runs in simulation mode or when time is 0. For example, time = 30 gives 30
        // * 60 * 1000 = 1,800,000 ms, ticking once per second.
        if (time != 0 && !isSimulation) {

            countDownTimer = new CountDownTimer(time * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining milliseconds are turned into whole seconds before formatting.
                    mTvTime.setText(TimeUtilsz.formatTime1(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {

                    // On expiry the current selection is stored and the answers are sent through
                    // the regular endpoint, whatever is_interesting says.
                    saveAnswer();
                    postAnswers();

                }
            };
            countDownTimer.start();

        }
    }

    /**
     * Fetches the question list with a GET carrying ExamID. On ret_code 0 it fills the answers
     * list with blanks and shows the question at index, which starts at 0. Any other code, or a
     * body that parses to null, leaves the screen empty without a message.
     */
    private void getTestList() {
        limitLogin();
        Log.d("yD", "getTestList:" + id);
        RequestParams params = new RequestParams();

        params.addFormDataPart("ExamID", id);

        HttpRequest.get("http://quiz.example/api/Index/monthSubject", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {


                    TestCotentBean bean = JSON.parseObject(response, TestCotentBean.class);
                    Log.d("yD", "testCotentBean:" + bean);
                    if (bean != null) {
                        if (bean.ret_code == 0) {
                            testBeanList = bean.data;
                            // init must run before setTestMsg so that the answers list has an
                            // entry for each question before any saveAnswer call.
                            init();
                            setTestMsg();

                        }
                    }

                } else {
                    Toast.makeText(YueKaoKaoShiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                Toast.makeText(YueKaoKaoShiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Appends one blank answer per question, keyed by that question's ID. The blank string is what
     * getNoAnswerCount counts as unanswered.
     */
    private void init() {
        for (int i = 0; i < testBeanList.size(); i ++) {
            answers.add(new AnswerBean(testBeanList.get(i).ID, ""));
        }
    }

//填充显示命题
    private void setTestMsg() {

        // An empty list leaves the previous content on screen; otherwise the question at index is
        // shown.
        if (!testBeanList.isEmpty()) {
            test = testBeanList.get(index);

            mTvTimu.setText(test.Questionno + " 、" + test.Question);
            if (!TextUtils.isEmpty(test.Img)) {
                mIvTest.setVisibility(View.VISIBLE);
                // Img holds a path that is appended to the server host.
                Glide.with(this).load("http://quiz.example" + test.Img).into(mIvTest);
            } else {
                mIvTest.setVisibility(View.GONE);
            }
            // Type "1" is a multiple-choice question that uses the four check boxes. Any other
            // value is treated as a true/false question that uses the radio group.
            if ("1".equals(test.Type)) {//选择题
                ll.setVisibility(View.VISIBLE);
                mRg.setVisibility(View.GONE);

                mContentCbA.setText(test.Option_one);
                mContentCbB.setText(test.Option_two);
                mContentCbC.setText(test.Option_three);
                mContentCbD.setText(test.Option_four);
            } else {//判断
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
        switch (v.getId()) {
            case R.id.iv_fanhui:
                exit();
                break;
            case R.id.tv_up:
                setPre();
                break;
            case R.id.tv_next:
                setNext();
                break;
            // Submit button. The current selection is saved first so that it is included in both
            // the unanswered count and the posted JSON.
            case R.id.tv_deal:

                saveAnswer();
                int noAnswerCount = getNoAnswerCount();

                // With blanks left, the user must confirm in a dialog. The dialog's confirm button
                // then makes the same endpoint choice as below.
                if (noAnswerCount > 0) {
                    showPostAnswerDailog("你还有" + noAnswerCount + "题没有完成,确实交卷吗?");
                } else {

                    if (!isInteresting) {
                        postAnswers();
                    } else {

                        postInterestingAnswers();
                    }
                }

                break;
        }
    }

    /**
     * Counts positions whose Answer is null or empty. For example, answers "A", "" and "B,C" give
     * 1.
     */
    private int getNoAnswerCount() {

        int count = 0;

        for (int i = 0; i < answers.size(); i++) {
            if (TextUtils.isEmpty(answers.get(i).Answer)){
                count++;
            }
        }

        return count;
    }

    //下一个试题
    private void setNext() {
        // Null means the list has not arrived yet, so the button does nothing. The current
        // selection is saved before moving so that it is not lost.
        if (testBeanList != null) {
            saveAnswer();
            // Moves forward only while a next question exists; on the last one a toast is shown
            // instead.
            if (index < testBeanList.size() - 1) {
                index++;

                setTestMsg();
                setStatus();
            } else {
                Toast.makeText(YueKaoKaoShiActivity.this, "已经是最后一题了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setPre() {
        if (testBeanList != null) {
            saveAnswer();
            // Stops at position 0 with a toast.
            if (index > 0) {
                index--;
                setTestMsg();
                setStatus();
            } else {
                Toast.makeText(YueKaoKaoShiActivity.this, "这是第一页", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //提交试题
    private void postAnswers() {

        limitLogin();

        // The answers are serialized before the request is built. The body carries ExamID, UserID
        // and the JSON array in the local field.
        String s = getJsonString();

        Log.d("yD", "postAnswers:" + s);


        RequestParams params = new RequestParams();
        params.addFormDataPart("ExamID", id);
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("local", s);

        HttpRequest.post("http://quiz.example/api/Index/exitExam", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {

                    TestResultBean bean = GsonUtils.get(response, TestResultBean.class);
                    if (bean != null) {
                        if (bean.ret_code == 0) {
                            Log.d("yD", "onResponse answer:" + bean);
                            // Clears the saved flag for this exam so that a later launch fetches
                            // fresh questions instead of resuming.
                            SpUtils.putBoolean(YueKaoKaoShiActivity.this, id + "", false);

                            Intent i = new Intent(YueKaoKaoShiActivity.this, YueKaoCePingActivity.class);
                            // The parsed result is handed on and this screen closes. A non-zero
                            // ret_code keeps the user here with no message.
                            i.putExtra("result", bean);
                            i.putExtra("title", title);
                            i.putExtra("id", id);
                            startActivity(i);
                            finish();

                        }

                    }

                } else {
                    Toast.makeText(YueKaoKaoShiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(YueKaoKaoShiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }


    //提交兴趣考试
    private void postInterestingAnswers() {
        // Interest submissions also send the Score extra alongside the same answers JSON.
        RequestParams params = new RequestParams();
        params.addFormDataPart("ExamID", id);
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("Score", score);
        params.addFormDataPart("local", getJsonString());

        Log.d("yD", "postInterestingAnswers params--------->" + params.toString());

        limitLogin();

        HttpRequest.post("http://quiz.example/api/Interest/Assignment", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.d("yD", "postInterestingAnswers onResponse" + response);
                if (response != null) {

                    IntersetTestBean bean = GsonUtils.get(response, IntersetTestBean.class);
                    if (bean != null) {
                        // Builds the record shown on the report screen from ret_code. Code 0 keeps
                        // the passed score with state 0, 99 gives score 0 and state 1, and 102
                        // gives score 0 and state 2. Any other code leaves the record's defaults.
                        TextRecordBean.DataBean.ListBean listBean = new TextRecordBean.DataBean.ListBean();
                        if (bean.ret_code == 0) {
                            listBean.setScore(score);
                            listBean.setState(0);

                        } else if (bean.ret_code == 99) {
                            listBean.setScore(0);
                            listBean.setState(1);

                        } else if (bean.ret_code == 102) {
                            listBean.setScore(0);
                            listBean.setState(2);
                        }

                        // The report screen opens for every parsed response, whatever the code. It
                        // receives the total question count and the num value from the response.
                        listBean.setExamType(1);
                        listBean.setTotalNums(answers.size());
                        listBean.setNumber(bean.num);
                        Intent ckbg = new Intent(YueKaoKaoShiActivity.this, ChePingBaoGaoActivity.class);
                        ckbg.putExtra("kaoshijilu", listBean);
                        ckbg.putExtra("code", bean.getRet_code());
                        startActivity(ckbg);
                        finish();
                    }

                } else {
                    Toast.makeText(YueKaoKaoShiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(YueKaoKaoShiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reads the visible controls into the answer for the current position. It must run before
     * index changes or answers is read, since the same controls are reused for every question.
     */
    private void saveAnswer() {

        Log.d("yD", "saveAnswer---------->");
        if (test != null) {
            String answer;
            if ("1".equals(test.Type)) {
                // Each checked box adds its letter with a comma, except D, so a trailing comma
                // appears only when D is unchecked. For example, A and C checked gives "A,C," and
                // the trim below yields "A,C"; A, B and D gives "A,B,D" unchanged.
                answer = (mContentCbA.isChecked() ? "A," : "") + (mContentCbB.isChecked() ? "B," : "")
                        + (mContentCbC.isChecked() ? "C," : "") + (mContentCbD.isChecked() ? "D" : "");
                if (!TextUtils.isEmpty(answer)) {
                    // This local index lives only inside the trim block, so the set below still
                    // uses the field index.
                    int index = answer.lastIndexOf(",");
                    if (index == answer.length() - 1) {
                        answer = answer.substring(0, answer.length() - 1);
                    }
                }
            } else {
                if (!mCorrectRB.isChecked() && !mEorrorRB.isChecked()) {
                    answer = "";
                } else {
                    // Correct is stored as "A" and wrong as "B". Neither checked stores an empty
                    // string, which counts as unanswered.
                    answer = mCorrectRB.isChecked() ? "A" : "B";
                }
            }

            Log.d("yD","saveAnswer:"+answer);

            AnswerBean a = new AnswerBean(test.ID, answer);
            // The ExamID is set so the bean can be stored and queried per exam.
            a.setExamID(id);
            // Replaces rather than adds, so the list length stays the same after loading.
            answers.set(index, a);

        }
    }

    //恢复当前题目的选中状态
    private void setStatus() {

        // Restores the controls from the stored answer at index. All of them are reset first so
        // that marks from the previous question do not carry over.
        if (answers != null) {

            AnswerBean a  = answers.get(index);
            Log.d("yD","setStatus:"+a);
            // An empty answer splits to one empty string, so nothing gets checked.
            String[] s = a.Answer.split(",");
            mContentCbA.setChecked(false);
            mContentCbB.setChecked(false);
            mContentCbC.setChecked(false);
            mContentCbD.setChecked(false);

            mRg.clearCheck();

            // Both control groups are set from the same letters whatever the type, and only the
            // visible one is shown. For a true/false question, "A" selects correct and "B" selects
            // wrong.
            if ("A".equals(s[0])) {
                mCorrectRB.setChecked(true);
            }


            if ("B".equals(s[0])) {
                mEorrorRB.setChecked(true);
            }

            // Each letter in a multiple-choice answer checks its box; "A,C" checks A and C.
            for (int i = 0; i < s.length; i++) {
                if ("A".equals(s[i])) {
                    mContentCbA.setChecked(true);
                }

                if ("B".equals(s[i])) {
                    mContentCbB.setChecked(true);
                }


                if ("C".equals(s[i])) {
                    mContentCbC.setChecked(true);
                }

                if ("D".equals(s[i])) {
                    mContentCbD.setChecked(true);
                }

            }


        }

    }

    /**
     * Generic confirm dialog. Cancel only dismisses; confirm dismisses and closes the screen.
     */
    public void showDailog(String msg, String ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dailog_colse, null);
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        TextView hintMsg = (TextView) view.findViewById(R.id.tv_hint);
        hintMsg.setText(msg);
        tv_queding.setText(ok);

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
     * Exit dialog for simulation mode; both buttons close the screen.
     */
    public void showSaveDailog(String msg, String ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dailog_colse, null);
        TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        TextView hintMsg = (TextView) view.findViewById(R.id.tv_hint);
        hintMsg.setText(msg);
        tv_queding.setText(ok);

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel discards progress. The position is reset to -1 and the flag to false, so
                // initData will not resume this exam.
                SpUtils.putInt(YueKaoKaoShiActivity.this, "current_test_answer_index" + id, -1);

                SpUtils.putBoolean(YueKaoKaoShiActivity.this, id + "", false);

                show.dismiss();
                finish();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm stores the questions, answers and position so the next launch can
                // resume.
                saveTestDataToLocal();

                show.dismiss();
                finish();
            }
        });
        builder.setView(view);
        show = builder.show();

    }



    /**
     * Persists the exam for resuming. It removes the rows already stored under this ExamID, then
     * writes one TestBean and one AnswerBean per position. It relies on answers having an entry
     * for every question.
     */
    private void saveTestDataToLocal() {

        if (testBeanList != null) {
            // Stores the visible selection first so that the current question is saved too.
            saveAnswer();
            // 先删除该考试之前保存的数据
            for (int i = 0; i < testBeanList.size(); i++) {
                new Delete().from(TestBean.class).where("ExamID = ?", id).execute();
                new Delete().from(AnswerBean.class).where("ExamID  = ?", id).execute();
            }

            // 然后再插入新的数据
            for (int i = 0; i < testBeanList.size(); i++) {

                // Each question is copied into a new bean that carries the exam id, so the rows
                // can be found by ExamID on resume.
                TestBean t = new TestBean(id,
                        testBeanList.get(i).ID,
                        testBeanList.get(i).getQuestionno(),
                        testBeanList.get(i).getQuestion(),
                        testBeanList.get(i).getType(),
                        testBeanList.get(i).getImg(),
                        testBeanList.get(i).getOption_one(),
                        testBeanList.get(i).getOption_two(),
                        testBeanList.get(i).getOption_three(),
                        testBeanList.get(i).getOption_four(),
                        testBeanList.get(i).getAnswer(),
                        testBeanList.get(i).getAnalyze(),
                        testBeanList.get(i).getResult()
                );

                t.save();

                // The answer at the same position is stored with the exam id, which keeps it
                // paired by order with its question.
                AnswerBean a = new AnswerBean(id, answers.get(i).getID(), answers.get(i).getAnswer());

                a.save();

            }

            // The position and flag are written last; initData resumes only when both are set.
            SpUtils.putInt(YueKaoKaoShiActivity.this, "current_test_answer_index" + id, index);

            SpUtils.putBoolean(YueKaoKaoShiActivity.this, id + "", true);

        }
    }


    /**
     * Notice dialog whose two buttons both close the screen.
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
     * Confirmation before submitting. Cancel keeps the user on the current question; confirm
     * submits through the endpoint picked by isInteresting.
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

                if (!isInteresting) {
                    postAnswers();
                } else {

                    postInterestingAnswers();
                }

            }
        });
        builder.setView(view);
        show = builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onFinish does not submit after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("yD", "isSimulation: " + isSimulation);
        // Back is routed to exit. The method returns false for every key and does not call the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    /**
     * Saves the current selection and asks before leaving. The regular mode offers to submit, and
     * simulation mode offers to save and exit. Both messages state the unanswered count.
     */
    private void exit() {
        saveAnswer();
        final int noAnswerCount = getNoAnswerCount();
        if (!isSimulation) {
            showPostAnswerDailog("你还有" + noAnswerCount + "题没有完成,确实交卷吗?");
        } else {


            showSaveDailog("你还有" + noAnswerCount + "题没有完成,确实交卷吗?", "保存并退出");
        }
    }





    /**
     * Serializes answers in order into an array of objects with ID and Answer keys. For example,
     * answers "A,C" and "" give two objects in that order. A JSONException is printed, and that
     * position gets no object.
     */
    public String getJsonString() {
        JSONArray j = new JSONArray();

        for (int i = 0; i < answers.size(); i++) {
            JSONObject j1 = new JSONObject();
            try {
                j1.put("ID", answers.get(i).getID());
                j1.put("Answer", answers.get(i).getAnswer());
                j.put(i, j1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return j.toString();
    }
}
