/*
 * Shows the review of a finished quiz one question at a time, using the question list passed in
 * the "result" extra, plus "title" and "type" extras. The index field selects the current
 * question. The previous and next buttons move it within bounds, reset every option icon, then
 * call setAnalysisResult to draw again. Type "1" questions use four option rows marked A to D. All
 * other types use a right/wrong pair, where "A" means right and "B" means wrong. Drawing marks the
 * correct answer first and then the user's answer, so a wrong pick overwrites its row with an
 * error icon.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.TestBean;
import com.fenrevan.yuanyangjinlou.bean.TestCotentBean;

import java.util.List;

public class JieXiActivity extends BaseActivity {


    private TextView contentATv;
    private TextView contentBTv;
    private TextView contentCTv;
    private TextView contentDTv;
    private RadioGroup rg;
    private LinearLayout ll;
    private TextView upTv;
    private TextView nextTv;
    private TextView qustionTv;
    private List<TestBean> testBeans;
    private TextView resultHintTv;
    private TextView analysisTv;
    /**
     * Position in testBeans; starts at 0 and the button handlers keep it between 0 and size - 1.
     */
    private int index;
    private ImageView backIv;
    private TextView correctRB;
    private TextView errorRB;
    private TextView titleTv;
    private String title;
    private TextView examTitleTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiexi);
        // Views are looked up before initData, because initData writes to them and draws the first
        // question.
        initView();
        initData();
        initEvent();


    }

    private void initView() {
        contentATv = (TextView) findViewById(R.id.content_rb_a);
        contentBTv = (TextView) findViewById(R.id.content_rb_b);
        contentCTv = (TextView) findViewById(R.id.content_rb_c);
        contentDTv = (TextView) findViewById(R.id.content_rb_d);
        correctRB = (TextView) findViewById(R.id.content_rb_correct);
        errorRB = (TextView) findViewById(R.id.content_rb_error);
        qustionTv = (TextView) findViewById(R.id.tv_timu);
        resultHintTv = (TextView) findViewById(R.id.tv_timujiexi);
        analysisTv = (TextView) findViewById(R.id.tv_dajx_desc);

        upTv = (TextView) findViewById(R.id.tv_up);
        nextTv = (TextView) findViewById(R.id.tv_next);

        rg = (RadioGroup) findViewById(R.id.rg);
        ll = (LinearLayout) findViewById(R.id.ll);

        titleTv = (TextView) findViewById(R.id.iv_title);
        backIv = (ImageView) findViewById(R.id.iv_fanhui);
        examTitleTv = (TextView) findViewById(R.id.tv_qwdt);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
        TestCotentBean testCotentBean = (TestCotentBean) getIntent().getSerializableExtra("result");
        title = getIntent().getStringExtra("title");
        testBeans = testCotentBean.data;

        // Navigation is enabled only when there is more than one question; otherwise the buttons
        // keep the state set in the layout.
        if (testBeans.size() > 1) {
            upTv.setEnabled(true);
            nextTv.setEnabled(true);
        }

        setAnalysisResult();
        // Type 0, which is also the default when the extra is missing, type 1 and any other value
        // each give a different screen heading.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            titleTv.setText("错题解析");
        } else if (type == 1) {
            titleTv.setText("全部解析");
        } else {
            titleTv.setText("解析");
        }
        examTitleTv.setText(title);
        Log.d("yD", "initData:" + testBeans);
    }

    private void setAnalysisResult() {
        TestBean bean = testBeans.get(index);
        qustionTv.setText(bean.Questionno + " 、 " + bean.Question);
        // INVISIBLE rather than GONE keeps the hidden group's space, so the layout does not shift
        // between question types.
        if ("1".equals(bean.Type)) {
            ll.setVisibility(View.VISIBLE);
            rg.setVisibility(View.INVISIBLE);
        } else {
            rg.setVisibility(View.VISIBLE);
            ll.setVisibility(View.INVISIBLE);
        }
        if ("1".equals(bean.Type)) {

            contentATv.setText(bean.Option_one);
            contentBTv.setText(bean.Option_two);
            contentCTv.setText(bean.Option_three);
            contentDTv.setText(bean.Option_four);
            String result;
            // Correctness is an exact string comparison, so a multi-answer result must match the
            // answer's letters, order and commas.
            if (bean.Answer.equals(bean.Result)) {
                result = "正确";
            } else {
                result = "错误";
            }
            String temp;
            // An empty Result replaces the user's answer and verdict with a "not answered" hint;
            // the verdict computed above is then not shown.
            if (TextUtils.isEmpty(bean.Result)) {
                temp = " , 你没有作答";
            } else {
                temp = ", 你的答案为" + bean.Result + ", 回答" + result;
            }
            resultHintTv.setText("正确答案为" + bean.Answer + temp);
            setCorrectAndErrorStatus(bean.Answer, bean.Result);
        } else {
            String result;
            if (bean.Answer.equals(bean.Result)) {
                result = "正确";
            } else {
                result = "错误";
            }
            String result1;
            // Judge answers are stored as letters: "A" is shown as right and any other value as
            // wrong, for both the user's answer and the correct one.
            if ("A".equals(bean.Result)) {
                result1 = "对";
            } else {
                result1 = "错";
            }
            String result2;
            if ("A".equals(bean.Answer)) {
                result2 = "对";
            } else {
                result2 = "错";
            }
            String s;
            if (TextUtils.isEmpty(bean.Result)) {
                s = " , 你没有作答";
            } else {
                s = ", 你的答案为" + result1 + ", 回答" + result;
            }
            resultHintTv.setText("正确答案为" + result2 + s);
            // Paints the correct choice first, then the user's. With Answer "A" and Result "B",
            // the right row gets the yellow-circle icon and the wrong row the red one. A matching
            // Result repaints the same row as correct. An empty Result matches no letter, so
            // nothing more is drawn.
            setJudgeStatus(bean.Answer, true);
            setJudgeStatus(bean.Result, bean.Answer.equals(bean.Result));
        }
        analysisTv.setText(bean.Analyze);
    }

    /**
     * Both strings are comma-separated letters. For answer "A,C" and result "A,B", the first loop
     * marks A and C as correct. The second marks A correct again and B as an error, because
     * contains finds "A" but not "B" in the whole answer string. An empty result splits to one
     * empty string, which matches no letter.
     */
    public void setCorrectAndErrorStatus(String answer, String result) {
        String[] split = answer.split(",");
        String[] split1 = result.split(",");
        for (int i = 0; i < split.length; i++) {
            setChoiceStaus(split[i], true);
        }
        for (int i = 0; i < split1.length; i++) {
            String s1 = split1[i];
            setChoiceStaus(s1, answer.contains(s1));
        }
    }

    /**
     * Only "A" (the right row) and "B" (the wrong row) are drawn; any other value changes nothing.
     * setBounds is required because setCompoundDrawables draws with the drawable's own bounds.
     */
    public void setJudgeStatus(String s, boolean isCorrect) {
        if ("A".equals(s)) {
            Drawable drawable;
            if (isCorrect) {
                drawable = getResources().getDrawable(R.drawable.yellowcircle_right);
            } else {
                drawable = getResources().getDrawable(R.drawable.red_right);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            correctRB.setCompoundDrawables(drawable, null, null, null);
        }
        if ("B".equals(s)) {
            Drawable drawable;
            if (isCorrect) {
                drawable = getResources().getDrawable(R.drawable.yellowcircle_wrong);
            } else {
                drawable = getResources().getDrawable(R.drawable.red_wrong);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            errorRB.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Maps each letter to its option row and picks the right or error icon; values other than A to
     * D are ignored.
     */
    public void setChoiceStaus(String s, boolean isCorrect) {
        if ("A".equals(s)) {
            Drawable drawable;
            Log.d("yD", "setChoiceStaus A");
            if (isCorrect) {
                drawable = getResources().getDrawable(R.drawable.a_right);
            } else {
                drawable = getResources().getDrawable(R.drawable.a_error);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contentATv.setCompoundDrawables(drawable, null, null, null);
        }
        if ("B".equals(s)) {
            Drawable drawable;
            Log.d("yD", "setChoiceStaus B");
            if (isCorrect) {
                drawable = getResources().getDrawable(R.drawable.b_right);
            } else {
                drawable = getResources().getDrawable(R.drawable.b_error);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contentBTv.setCompoundDrawables(drawable, null, null, null);
        }
        if ("C".equals(s)) {
            Drawable drawable;
            Log.d("yD", "setChoiceStaus C");
            if (isCorrect) {
                drawable = getResources().getDrawable(R.drawable.c_right);
            } else {
                drawable = getResources().getDrawable(R.drawable.c_error);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contentCTv.setCompoundDrawables(drawable, null, null, null);
        }
        if ("D".equals(s)) {
            Drawable drawable;
            Log.d("yD", "setChoiceStaus D");
            if (isCorrect) {
                drawable = getResources().getDrawable(R.drawable.d_right);
            } else {
                drawable = getResources().getDrawable(R.drawable.d_error);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            contentDTv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void initEvent() {
        upTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icons are reset before drawing because setAnalysisResult only repaints letters
                // found in the answer or result, and the previous question's marks would otherwise
                // stay.
                if (index != 0) {
                    index--;
                    resetSatus();
                    setAnalysisResult();
                }
            }
        });
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last question, so index never reaches testBeans.size().
                if (index != testBeans.size() - 1) {
                    index++;
                    resetSatus();
                    setAnalysisResult();
                }
            }
        });

    }

    /**
     * Restores the default selector icons on the four option rows and the plain yellow icons on
     * the right/wrong pair, clearing every mark set by the previous question.
     */
    private void resetSatus() {

        Drawable drawable = getResources().getDrawable(R.drawable.a_xuanze_selector);
        Drawable drawable1 = getResources().getDrawable(R.drawable.b_xuanze_selector);
        Drawable drawable2 = getResources().getDrawable(R.drawable.c_xuanze_selector);
        Drawable drawable3 = getResources().getDrawable(R.drawable.d_xuanze_selector);
        Drawable drawable4 = getResources().getDrawable(R.drawable.yellow_right);
        Drawable drawable5 = getResources().getDrawable(R.drawable.yellow_wrong);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());

        contentATv.setCompoundDrawables(drawable, null, null, null);
        contentBTv.setCompoundDrawables(drawable1, null, null, null);
        contentCTv.setCompoundDrawables(drawable2, null, null, null);
        contentDTv.setCompoundDrawables(drawable3, null, null, null);
        correctRB.setCompoundDrawables(drawable4, null, null, null);
        errorRB.setCompoundDrawables(drawable5, null, null, null);
    }
}
