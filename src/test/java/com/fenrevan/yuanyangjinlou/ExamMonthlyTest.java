/*
 * Tests monthly exams opened from the miv_yuekao tile. Covers answering questions, handing in with
 * the warning that counts unanswered questions, the score and answer card, the wrong-answer
 * review, a countdown that hands the exam in when it runs out, paging through the month list, and
 * leaving by the back key, including a hand-in that fails and is retried. monthly waits for the
 * list's two rows to be laid out, take opens row 0 and waits for question 1, and confirm clicks
 * tv_queding on the latest dialog.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.JieXiActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.YueKaoActivity;
import com.fenrevan.yuanyangjinlou.activity.YueKaoCePingActivity;
import com.fenrevan.yuanyangjinlou.activity.YueKaoKaoShiActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;

public class ExamMonthlyTest extends AppTest {

    private static YueKaoActivity monthly(MainActivity main) {
        main.findViewById(R.id.miv_yuekao).performClick();
        YueKaoActivity list = next(main, YueKaoActivity.class);
        ListView lv = list.findViewById(R.id.listview);
        // Two laid-out rows: row 0 can still be taken, and row 1 is used up.
        waitFor(() -> lv.getChildCount() == 2);
        return list;
    }

    /** Opens row 0, "本月月考" (5 questions, 30 minutes), and waits for its first question. */
    private static YueKaoKaoShiActivity take(YueKaoActivity list) {
        ListView lv = list.findViewById(R.id.listview);
        // The click uses the laid-out view of row 0, so monthly must have waited for the children
        // to exist.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        YueKaoKaoShiActivity exam = next(list, YueKaoKaoShiActivity.class);
        waitFor(() -> text(exam, R.id.tv_timu).startsWith("1 、"));
        return exam;
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_queding).performClick();
    }

    @Test
    public void handInShowsScoreAnswerCardAndWrongAnswers() {
        YueKaoKaoShiActivity exam = take(monthly(login("dianzhang", "123456")));
        assertEquals("1 、足金的含金量不低于多少？", text(exam, R.id.tv_timu));
        ((CheckBox) exam.findViewById(R.id.content_cb_a)).setChecked(true);
        exam.findViewById(R.id.tv_next).performClick();
        ((CheckBox) exam.findViewById(R.id.content_cb_a)).setChecked(true);
        exam.findViewById(R.id.tv_deal).performClick();
        // Only the first two of five questions have A ticked, so the dialog counts 3 left.
        assertEquals("你还有3题没有完成,确实交卷吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString());
        confirm();
        waitFor(exam::isFinishing);

        YueKaoCePingActivity result = next(exam, YueKaoCePingActivity.class);
        assertEquals("20", text(result, R.id.it_fenshu));
        assertEquals("1道/5道", text(result, R.id.tv_timushu));
        GridView card = result.findViewById(R.id.gv_test_result);
        waitFor(() -> card.getChildCount() == 5);
        TextView first = card.getChildAt(0).findViewById(R.id.tv_name), second = card.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("1", first.getText().toString());
        // On the answer card, question 1 is shown in green and question 2 in red. Question 2 was
        // answered with A alone, while its correct answer is A,B,C,D.
        assertEquals(result.getResources().getColor(R.color.secondaryGreenColor), first.getCurrentTextColor());
        assertEquals(result.getResources().getColor(R.color.secondaryRedColor), second.getCurrentTextColor());

        result.findViewById(R.id.tv_cuoti).performClick();
        // The review screen is started later, so the test waits for peekNextStartedActivity before
        // taking it with next.
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        JieXiActivity wrong = next(result, JieXiActivity.class);
        assertEquals("错题解析", text(wrong, R.id.iv_title));
        assertEquals("2 、 钻石4C包括哪些？(多选)", text(wrong, R.id.tv_timu));
        assertEquals("正确答案为A,B,C,D, 你的答案为A, 回答错误", text(wrong, R.id.tv_timujiexi));
    }

    @Test
    public void countdownRunsAndItsEndHandsIn() {
        YueKaoKaoShiActivity exam = take(monthly(login("dianzhang", "123456")));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Two seconds of clock time bring the 30-minute timer just under 00:30:00, showing
        // 00:29:5x.
        waitFor(() -> text(exam, R.id.tv_time).startsWith("00:29:5"));
        ((CheckBox) exam.findViewById(R.id.content_cb_a)).setChecked(true);   // ticked, then time runs out
        // Thirty more minutes go past the time limit. The exam then hands itself in with the one
        // ticked answer, and the result shows 1 of 5.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        waitFor(exam::isFinishing);
        YueKaoCePingActivity result = next(exam, YueKaoCePingActivity.class);
        assertEquals("1道/5道", text(result, R.id.tv_timushu));
    }

    @Test
    public void scrollingAddsTheNextMonthsAndComingBackStartsAtTheFirst() {
        moreMonths();
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.miv_yuekao).performClick();
        ActivityController<YueKaoActivity> list = Robolectric.buildActivity(YueKaoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView lv = list.get().findViewById(R.id.listview);
        waitFor(() -> lv.getCount() == 10 && lv.getChildCount() > 0);
        mServer.stop();   // the second page fails first, and comes with the next scroll to the end
        // Selecting row 9 reaches the end of the first page, which asks for the second page.
        lv.setSelection(9);
        waitForToast("网络错误");
        mServer = ApiServer.start(PORT);
        moreMonths();
        // Going back to row 0 and then to row 9 makes a new scroll to the end.
        lv.setSelection(0);
        lv.setSelection(9);
        waitFor(() -> lv.getCount() == 12);
        assertTrue(lv.getFirstVisiblePosition() > 0);
        // After pause, resume and settle, the list is back to its first page of 10.
        list.pause().resume();
        settle();
        assertEquals(10, lv.getCount());
    }

    /** Ten more monthly exams: twelve in all, so the second page holds two. */
    private void moreMonths() {
        for (int k = 0; k < 10; k++) {
            // Each copy of exam ID 12 is added with its ID field removed, so none of the copies
            // carries ID 12.
            JsonObject extra = mServer.mStore.byId("exams", 12).deepCopy();
            extra.remove("ID");
            mServer.mStore.add("exams", extra);
        }
    }

    @Test
    public void leavingHandsInAndUsedUpExamIsRefused() {
        MainActivity main = login("dianzhang", "123456");
        YueKaoActivity list = monthly(main);
        ListView lv = list.findViewById(R.id.listview);
        // Row 1 is the used-up exam; tapping it shows a toast and starts nothing.
        assertEquals("已考", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_is_test)).getText().toString());
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        assertEquals("该试题已经不能考了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        YueKaoKaoShiActivity exam = take(list);
        ((CheckBox) exam.findViewById(R.id.content_cb_a)).setChecked(true);   // ticked, then the back key
        // onKeyDown is called with a back key event. With one question answered, the dialog counts
        // 4 of 5 left.
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("你还有4题没有完成,确实交卷吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString());
        mServer.stop();   // the hand-in fails: the exam stays for another try
        confirm();
        waitForToast("网络错误");
        assertFalse(exam.isFinishing());
        mServer = ApiServer.start(PORT);
        // After the restart, back and confirm hand the exam in again, and this time the screen
        // finishes and shows the score.
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm();
        waitFor(exam::isFinishing);
        assertEquals("20", text(next(exam, YueKaoCePingActivity.class), R.id.it_fenshu));
    }
}
