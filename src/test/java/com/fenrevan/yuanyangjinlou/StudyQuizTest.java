/*
 * Reaches the quiz of lesson 201 the way a user does, through the lesson's quiz button. It checks
 * answering, navigation, hand-in and the report built from the graded sitting. The helpers build
 * on each other: lesson logs in and taps until an activity starts, quiz takes that activity and
 * waits for question text, and explanation waits for and takes the activity a report starts.
 * checked and card turn check boxes and the answer card into short strings, so each state takes
 * one assertion.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.JieXiActivity;
import com.fenrevan.yuanyangjinlou.activity.KeHouCePingActivity;
import com.fenrevan.yuanyangjinlou.activity.KeHouXiaoCeActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.TuWenZhiLiaoXQActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The after-class quiz of lesson 201 (single choice A, multiple choice A,B,D, true/false 对),
 * handed in and graded by the stand-in, its report with the answer card, and the explanations.
 */
public class StudyQuizTest extends AppTest {

    @Test
    public void answerInOrderHandInReportAndExplanations() {
        KeHouXiaoCeActivity quiz = quiz();
        assertEquals("1 、18K金的含金量约为？", text(quiz, R.id.tv_timu));
        assertEquals("75%", text(quiz, R.id.content_cb_a));
        // Going up from the first question only shows a toast.
        quiz.findViewById(R.id.tv_up).performClick();
        assertEquals("这是第一页", ShadowToast.getTextOfLatestToast());
        quiz.findViewById(R.id.content_cb_a).performClick();
        quiz.findViewById(R.id.tv_next).performClick();
        assertEquals("2 、黄金饰品可以用以下哪些方法保养？(多选)", text(quiz, R.id.tv_timu));
        // The second question starts with no box checked, so choices are not carried over from the
        // first.
        assertEquals("", checked(quiz));
        quiz.findViewById(R.id.content_cb_a).performClick();
        quiz.findViewById(R.id.content_cb_b).performClick();
        quiz.findViewById(R.id.tv_next).performClick();
        assertEquals("3 、陈列时同类商品应集中摆放。", text(quiz, R.id.tv_timu));
        assertEquals(View.GONE, quiz.findViewById(R.id.ll).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.rg).getVisibility());
        quiz.findViewById(R.id.content_rb_correct).performClick();

        quiz.findViewById(R.id.tv_up).performClick();
        // Coming back shows A and B still checked, so each question keeps its own answer.
        assertEquals("AB", checked(quiz));
        quiz.findViewById(R.id.tv_next).performClick();
        assertTrue(((RadioButton) quiz.findViewById(R.id.content_rb_correct)).isChecked());
        quiz.findViewById(R.id.tv_next).performClick();
        assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast());

        quiz.findViewById(R.id.tv_deal).performClick();   // all answered: no question asked
        waitFor(quiz::isFinishing);
        // The quiz finishes itself and starts the report, and next takes that started activity.
        KeHouCePingActivity report = next(quiz, KeHouCePingActivity.class);
        waitFor(() -> ((GridView) report.findViewById(R.id.gv_test_result)).getAdapter() != null);
        // With two of three right, 67 agrees with 2/3 of 100 rounded to the nearest whole.
        assertEquals("67", text(report, R.id.it_fenshu));
        assertEquals("2道/3道", text(report, R.id.tv_timushu));
        // Choosing A and B without D marks question 2 wrong.
        assertEquals("1对 2错 3对", card(report));

        report.findViewById(R.id.tv_cuoti).performClick();
        JieXiActivity wrong = explanation(report);
        assertEquals("错题解析", text(wrong, R.id.iv_title));
        assertEquals("2 、 黄金饰品可以用以下哪些方法保养？(多选)", text(wrong, R.id.tv_timu));
        // The explanation line gives the right answer, the user's answer and a verdict, with
        // letters joined by commas.
        assertEquals("正确答案为A,B,D, 你的答案为A,B, 回答错误", text(wrong, R.id.tv_timujiexi));
        assertEquals("不要用硬物刷洗。", text(wrong, R.id.tv_dajx_desc));

        // All explanations start at question 1, and two next taps reach question 3.
        report.findViewById(R.id.tv_quanbu).performClick();
        JieXiActivity all = explanation(report);
        assertEquals("全部解析", text(all, R.id.iv_title));
        assertEquals("正确答案为A, 你的答案为A, 回答正确", text(all, R.id.tv_timujiexi));
        all.findViewById(R.id.tv_next).performClick();
        all.findViewById(R.id.tv_next).performClick();
        assertEquals("3 、 陈列时同类商品应集中摆放。", text(all, R.id.tv_timu));
        assertEquals("正确答案为对, 你的答案为对, 回答正确", text(all, R.id.tv_timujiexi));

        GridView card = report.findViewById(R.id.gv_test_result);
        // A tap on card cell 2 opens a single explanation for question 3, under a title unlike
        // either button's.
        card.performItemClick(null, 2, 0);
        JieXiActivity one = explanation(report);
        assertEquals("解析", text(one, R.id.iv_title));
        assertEquals("3 、 陈列时同类商品应集中摆放。", text(one, R.id.tv_timu));
    }

    @Test
    public void unansweredHandInAsksFirstAndCountsNothing() {
        KeHouXiaoCeActivity quiz = quiz();
        quiz.findViewById(R.id.content_cb_c).performClick();
        quiz.findViewById(R.id.content_cb_c).performClick();   // chosen, then taken back
        // C was checked and then unchecked, so question 1 is still unanswered and the dialog
        // counts all 3 questions as undone.
        quiz.findViewById(R.id.tv_deal).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("你还有3题没有完成,确实交卷吗?", text(ask.getWindow().getDecorView(), R.id.tv_hint));
        // Confirming in the dialog hands in anyway.
        ask.findViewById(R.id.tv_queding).performClick();
        waitFor(quiz::isFinishing);
        KeHouCePingActivity report = next(quiz, KeHouCePingActivity.class);
        waitFor(() -> ((GridView) report.findViewById(R.id.gv_test_result)).getAdapter() != null);
        // With nothing answered the score is 0, and each card cell has neither the green nor the
        // red colour.
        assertEquals("0", text(report, R.id.it_fenshu));
        assertEquals("0道/3道", text(report, R.id.tv_timushu));
        assertEquals("1未 2未 3未", card(report));

        report.findViewById(R.id.tv_quanbu).performClick();
        JieXiActivity all = explanation(report);
        // For an unanswered question the line states the right answer and that no answer was
        // given.
        assertEquals("正确答案为A , 你没有作答", text(all, R.id.tv_timujiexi));
    }

    @Test
    public void buttonsWaitForTheQuestionsAndAMissingReportIsToldOf() {
        TuWenZhiLiaoXQActivity lesson = lesson();
        KeHouXiaoCeActivity quiz;
        synchronized (mServer.mStore) {   // holds the stand-in: Study/homework has not answered yet
            quiz = next(lesson, KeHouXiaoCeActivity.class);
            // Next and hand-in are tapped before the questions load; afterwards the test shows the
            // quiz is still at question 1 and no report was started.
            quiz.findViewById(R.id.tv_next).performClick();
            quiz.findViewById(R.id.tv_deal).performClick();
        }
        waitFor(() -> !text(quiz, R.id.tv_timu).isEmpty());
        assertEquals("1 、18K金的含金量约为？", text(quiz, R.id.tv_timu));
        assertNull(shadowOf(quiz).getNextStartedActivity());

        Robolectric.buildActivity(KeHouCePingActivity.class,
                new Intent(quiz, KeHouCePingActivity.class).putExtra("ExamLogID", "999")).setup();   // no such sitting
        waitForToast("请求失败");
    }

    /** Lesson 201's quiz, as a user reaches it, once its first question shows. */
    private static KeHouXiaoCeActivity quiz() {
        KeHouXiaoCeActivity quiz = next(lesson(), KeHouXiaoCeActivity.class);
        // Waiting on the question text makes sure the questions have loaded before the caller taps
        // anything.
        waitFor(() -> !text(quiz, R.id.tv_timu).isEmpty());
        return quiz;
    }

    /** Lesson 201, once its quiz button has started the quiz. */
    private static TuWenZhiLiaoXQActivity lesson() {
        MainActivity main = login("dianzhang", "123456");
        TuWenZhiLiaoXQActivity lesson = Robolectric.buildActivity(TuWenZhiLiaoXQActivity.class,
                new Intent(main, TuWenZhiLiaoXQActivity.class).putExtra("url", 201)).setup().get();
        // The quiz button is tapped again and again until it starts something, as it only does so
        // once the lesson's quiz data has arrived; peek leaves the intent for next to take.
        waitFor(() -> {
            lesson.findViewById(R.id.tv_quiz).performClick();
            return shadowOf(lesson).peekNextStartedActivity() != null;
        });
        // The lesson starts the quiz with type 4, while the video screen in StudyVideoTest passes
        // type 3.
        assertEquals(4, shadowOf(lesson).peekNextStartedActivity().getIntExtra("type", 0));
        return lesson;
    }

    /**
     * Peeks so the wait doesn't use up the intent, then next takes it.
     */
    private static JieXiActivity explanation(Activity report) {
        waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        return next(report, JieXiActivity.class);
    }

    /**
     * Collects the letters of checked boxes in A to D order: A and B checked gives "AB", and none
     * checked gives an empty string.
     */
    private static String checked(Activity quiz) {
        String s = "";
        int[] ids = {R.id.content_cb_a, R.id.content_cb_b, R.id.content_cb_c, R.id.content_cb_d};
        for (int i = 0; i < ids.length; i++) {
            s += ((CheckBox) quiz.findViewById(ids[i])).isChecked() ? "ABCD".charAt(i) : "";
        }
        return s;
    }

    /** The report's answer card: number and 对 / 错 / 未 (unanswered) by the cell's colour. */
    private static String card(Activity report) {
        GridView grid = report.findViewById(R.id.gv_test_result);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView no = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name);
            int c = no.getCurrentTextColor();
            // Only the number's text colour decides the mark, compared against the green and red
            // colour resources.
            String mark = c == report.getResources().getColor(R.color.secondaryGreenColor) ? "对"
                    : c == report.getResources().getColor(R.color.secondaryRedColor) ? "错" : "未";
            // Cells are joined by single spaces with none before the first, giving for example "1对
            // 2错 3对".
            sb.append(i == 0 ? "" : " ").append(no.getText()).append(mark);
        }
        return sb.toString();
    }

}
