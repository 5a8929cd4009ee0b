/*
 * Drives the fun-quiz flow under Robolectric: from the main screen a click opens the level grid, a
 * level's button opens the exam, answers are set and submitted, and the result screen reports the
 * outcome. The levels helper is the shared entry point and hands back the grid only once three
 * rows are laid out. Each test logs in, walks through it, then reopens it to see how a pass or a
 * fail changed the level's label. The tests cover three cases: a passed level gives its points and
 * cannot be started again, a locked later level only shows a toast, and a wrong answer fails the
 * attempt and leaves the level open.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.ChePingBaoGaoActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.QuWeiDaTiActivity;
import com.fenrevan.yuanyangjinlou.activity.YueKaoKaoShiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExamQuizTest extends AppTest {

    /**
     * Clicks the quiz tile on main and takes the started QuWeiDaTiActivity; it returns only after
     * the grid holds three child rows, so callers can use getChildAt(0) to getChildAt(2) at once.
     */
    private static QuWeiDaTiActivity levels(MainActivity main) {
        main.findViewById(R.id.miv_quwei).performClick();
        QuWeiDaTiActivity quiz = next(main, QuWeiDaTiActivity.class);
        GridView grid = quiz.findViewById(R.id.gv_dati);
        waitFor(() -> grid.getChildCount() == 3);
        return quiz;
    }

    @Test
    public void passingALevelGivesItsPointsAndMarksItPassed() {
        MainActivity main = login("dianzhang", "123456");
        QuWeiDaTiActivity quiz = levels(main);
        GridView grid = quiz.findViewById(R.id.gv_dati);
        // The header's three levels of ten questions each match the three rows that levels waits
        // for.
        assertEquals("共3关,每关10道题", text(quiz, R.id.tv_number));
        // Row 1 is the second level, and its button starts the exam for this account.
        grid.getChildAt(1).findViewById(R.id.tv_chuanguan).performClick();
        YueKaoKaoShiActivity exam = next(quiz, YueKaoKaoShiActivity.class);
        waitFor(() -> text(exam, R.id.tv_timu).startsWith("1 、钻石4C"));
        // Ticking all four boxes answers the first, multiple-choice question; both tests count it
        // as right, so all four are its answer.
        for (int id : new int[]{R.id.content_cb_a, R.id.content_cb_b, R.id.content_cb_c, R.id.content_cb_d}) {
            ((CheckBox) exam.findViewById(id)).setChecked(true);
        }
        // Question 2 is true-or-false, and 'error' is its right answer here; the report shows only
        // two questions are served.
        exam.findViewById(R.id.tv_next).performClick();
        exam.findViewById(R.id.content_rb_error).performClick();
        // tv_deal submits; the report is taken only after the exam screen is finishing, because it
        // is started as the exam closes.
        exam.findViewById(R.id.tv_deal).performClick();
        waitFor(exam::isFinishing);
        ChePingBaoGaoActivity report = next(exam, ChePingBaoGaoActivity.class);
        assertEquals("恭喜你 通关成功", text(report, R.id.tv_jieguo));
        assertEquals("获得10积分", text(report, R.id.tv_jieguo_desc));
        // Two questions, both right: all four boxes for the first and 'error' for the second.
        assertEquals("共2道题,亲,你全答对了哦!", text(report, R.id.tv_jieguo_desc2));

        QuWeiDaTiActivity again = levels(main);
        TextView second = ((GridView) again.findViewById(R.id.gv_dati)).getChildAt(1).findViewById(R.id.tv_chuanguan);
        assertEquals("已闯关", second.getText().toString());
        GridView grid2 = again.findViewById(R.id.gv_dati);
        // A fresh view for position 2 (level 3) is passed to getView(1, ...) as the convertView,
        // so the adapter must rebind that recycled row to the passed level 2; its button must then
        // start nothing.
        View third = grid2.getAdapter().getView(2, null, grid2);
        grid2.getAdapter().getView(1, third, grid2).findViewById(R.id.tv_chuanguan).performClick();   // level 3's row, reused for level 2
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void lockedLevelAndFailedAttempt() {
        MainActivity main = login("dianzhang", "123456");
        QuWeiDaTiActivity quiz = levels(main);
        GridView grid = quiz.findViewById(R.id.gv_dati);
        // Row 2 is the third level, locked while the second is not passed: the click shows a toast
        // and starts no activity.
        grid.getChildAt(2).findViewById(R.id.tv_chuanguan).performClick();
        assertEquals("上一关还没通过!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(quiz).getNextStartedActivity());

        grid.getChildAt(1).findViewById(R.id.tv_chuanguan).performClick();
        YueKaoKaoShiActivity exam = next(quiz, YueKaoKaoShiActivity.class);
        waitFor(() -> text(exam, R.id.tv_timu).startsWith("1 、"));
        for (int id : new int[]{R.id.content_cb_a, R.id.content_cb_b, R.id.content_cb_c, R.id.content_cb_d}) {
            ((CheckBox) exam.findViewById(id)).setChecked(true);
        }
        exam.findViewById(R.id.tv_next).performClick();
        // 'correct' is the wrong answer to question 2, since 'error' scored in the first test, so
        // one of two is right and the level fails.
        exam.findViewById(R.id.content_rb_correct).performClick();
        exam.findViewById(R.id.tv_deal).performClick();
        waitFor(exam::isFinishing);
        ChePingBaoGaoActivity report = next(exam, ChePingBaoGaoActivity.class);
        assertEquals("真遗憾 通关失败", text(report, R.id.tv_jieguo));
        assertEquals("共2道题,答对了1道,还有1道题未答对哦!", text(report, R.id.tv_jieguo_desc2));
        // A freshly loaded grid still offers level 2 as not yet passed.
        TextView second = ((GridView) levels(main).findViewById(R.id.gv_dati)).getChildAt(1).findViewById(R.id.tv_chuanguan);
        assertEquals("去闯关", second.getText().toString());
    }
}
