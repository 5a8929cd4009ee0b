/*
 * Tests the exam list screen ZhuanYeKaoShiActivity, which opens from two home tiles. One shows
 * professional exams with category tabs; the other shows mock exams, whose half-finished attempts
 * can be saved, resumed or restarted. mList keeps the controller of the last opened list so tests
 * can pause and resume it and then check what it reloads. page finds the RecyclerView of the
 * category the user sees, take opens a row and picks an option in any resume-or-restart dialog,
 * and dragUp with moreMocks exercises the second page of results.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.YueKaoCePingActivity;
import com.fenrevan.yuanyangjinlou.activity.YueKaoKaoShiActivity;
import com.fenrevan.yuanyangjinlou.activity.ZhuanYeKaoShiActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

public class ExamMockTest extends AppTest {

    /**
     * Set by open; null before open has been called.
     */
    private ActivityController<ZhuanYeKaoShiActivity> mList;

    private ZhuanYeKaoShiActivity open(MainActivity main, int tile) {
        main.findViewById(tile).performClick();
        mList = Robolectric.buildActivity(ZhuanYeKaoShiActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return mList.get();
    }

    /** The list of the category page that the user sees, once it holds n rows. */
    private static RecyclerView page(ZhuanYeKaoShiActivity a, int n) {
        // A one-element array lets the lambda store the found view, because a captured local must
        // be effectively final.
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Only a fragment with a set user-visible hint and a view counts; if several
                // match, the last one wins.
                if (f.getUserVisibleHint() && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            // Laid-out children are required because row reads them with getChildAt. The item
            // count n shows that the page's data has arrived.
            return rv[0] != null && rv[0].getChildCount() > 0 && rv[0].getAdapter().getItemCount() == n;
        });
        return rv[0];
    }

    private static String row(RecyclerView rv, int i, int id) {
        TextView t = rv.getChildAt(i).findViewById(id);
        // A hidden label reads as an empty string, so tests compare against "" to mean "not
        // shown".
        return t.isShown() ? t.getText().toString() : "";
    }

    /**
     * dialogButton 0 means no dialog is expected, as for professional exams; any other value is
     * the id of the dialog option to click. The wait on the question text makes sure the exam has
     * loaded before it is returned.
     */
    private static YueKaoKaoShiActivity take(ZhuanYeKaoShiActivity a, RecyclerView rv, int i, int dialogButton) {
        rv.getChildAt(i).performClick();
        if (dialogButton != 0) {
            ShadowDialog.getLatestDialog().findViewById(dialogButton).performClick();
        }
        YueKaoKaoShiActivity exam = next(a, YueKaoKaoShiActivity.class);
        waitFor(() -> text(exam, R.id.tv_timu).length() > 0);
        return exam;
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void professionalCategoriesAndAttemptsLeft() {
        ZhuanYeKaoShiActivity a = open(login("dianzhang", "123456"), R.id.miv_zhuanye);
        assertEquals("专项考试", text(a, R.id.tv_title));
        RecyclerView rv = page(a, 2);
        TabLayout tabs = a.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("钻石知识", tabs.getTabAt(1).getText().toString());
        assertEquals("黄金专业考试(一)", row(rv, 0, R.id.tv_yuefen));
        assertEquals("已考", row(rv, 0, R.id.tv_is_test));
        // An attempt already used up only shows a toast and starts no activity.
        rv.getChildAt(0).performClick();
        assertEquals("该试题已经不能考了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        YueKaoKaoShiActivity exam = take(a, rv, 1, 0);
        assertEquals("1 、黄金饰品可以用以下哪些方法保养？(多选)", text(exam, R.id.tv_timu));

        tabs.getTabAt(1).select();
        // The second category's page holds a single exam.
        assertEquals("钻石专业考试", row(page(a, 1), 0, R.id.tv_yuefen));
    }

    @Test
    public void mockExamLeftHalfWayIsSavedResumedAndHandedIn() {
        ZhuanYeKaoShiActivity a = open(login("dianzhang", "123456"), R.id.miv_monikaoshi);
        assertEquals("模拟考试", text(a, R.id.tv_title));
        RecyclerView rv = page(a, 2);
        // An untouched mock exam shows no progress label.
        assertEquals("", row(rv, 0, R.id.tv_tishi1));
        YueKaoKaoShiActivity exam = take(a, rv, 0, R.id.tv_resume);
        ((CheckBox) exam.findViewById(R.id.content_cb_a)).setChecked(true);
        exam.findViewById(R.id.tv_next).performClick();
        ((CheckBox) exam.findViewById(R.id.content_cb_b)).setChecked(true);
        // Back opens the save dialog, and tv_queding saves the attempt and closes the exam.
        exam.findViewById(R.id.iv_fanhui).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertEquals("保存并退出", ((TextView) save.findViewById(R.id.tv_queding)).getText().toString());
        save.findViewById(R.id.tv_queding).performClick();
        assertTrue(exam.isFinishing());

        // After the list is paused and resumed, the test waits for row 0's label to report the
        // saved, unfinished attempt.
        mList.pause().resume();
        waitFor(() -> "未考完".equals(row(rv, 0, R.id.tv_tishi1)));
        YueKaoKaoShiActivity other = take(a, rv, 1, R.id.tv_resume);   // another mock exam, saved at its question 1
        other.findViewById(R.id.iv_fanhui).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        // Resuming the first mock exam must open at question 2 with B ticked and A not, exactly as
        // it was left. tv_up goes back to question 1, where A is still ticked.
        YueKaoKaoShiActivity resumed = take(a, rv, 0, R.id.tv_resume);
        assertEquals("2 、钻石4C包括哪些？(多选)", text(resumed, R.id.tv_timu));
        assertTrue(checked(resumed, R.id.content_cb_b) && !checked(resumed, R.id.content_cb_a));
        resumed.findViewById(R.id.tv_up).performClick();
        assertTrue(checked(resumed, R.id.content_cb_a));

        resumed.findViewById(R.id.tv_deal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        waitFor(resumed::isFinishing);
        // After the hand-in the result counts one of six, and the reloaded list shows row 0
        // without a progress label again.
        assertEquals("1道/6道", text(next(resumed, YueKaoCePingActivity.class), R.id.tv_timushu));
        mList.pause().resume();
        waitFor(() -> "".equals(row(rv, 0, R.id.tv_tishi1)));
    }

    @Test
    public void restartDropsTheSavedProgress() {
        ZhuanYeKaoShiActivity a = open(login("dianzhang", "123456"), R.id.miv_monikaoshi);
        RecyclerView rv = page(a, 2);
        YueKaoKaoShiActivity exam = take(a, rv, 1, R.id.tv_resume);
        exam.findViewById(R.id.content_rb_error).performClick();
        exam.findViewById(R.id.tv_next).performClick();
        exam.findViewById(R.id.iv_fanhui).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();

        // The tv_restart option discards the saved answer: the exam starts again at question 1
        // with the error option unchecked.
        YueKaoKaoShiActivity again = take(a, rv, 1, R.id.tv_restart);
        assertEquals("1 、千足金的含金量不低于99.9%。", text(again, R.id.tv_timu));
        assertFalse(((android.widget.RadioButton) again.findViewById(R.id.content_rb_error)).isChecked());
    }

    @Test
    public void draggingToTheEndAddsThePageAndComingBackShowsEachOnce() {
        // Twelve mock exams in the first category, so the first page shows ten.
        moreMocks();
        RecyclerView rv = page(open(login("dianzhang", "123456"), R.id.miv_monikaoshi), 10);
        rv.scrollToPosition(9);
        mServer.stop();   // the second page fails first, and comes with the next drag
        dragUp(rv);
        waitForToast("网络错误");
        mServer = ApiServer.start(PORT);
        // The restarted server in mServer gets the ten extra exams added again.
        moreMocks();
        dragUp(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertTrue(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);   // stays where it was
        RecyclerView.Adapter loaded = rv.getAdapter();
        mList.pause().resume();
        // The test waits for pause and resume to set a new adapter, then expects only the first
        // page of 10.
        waitFor(() -> rv.getAdapter() != loaded);
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    /** Ten more mock exams of the first category: twelve in all, so the second page holds two. */
    private void moreMocks() {
        // Each copy of exam ID 32 is added with its ID field removed, so none of the copies
        // carries ID 32.
        for (int k = 0; k < 10; k++) {
            JsonObject extra = mServer.mStore.byId("exams", 32).deepCopy();
            extra.remove("ID");
            mServer.mStore.add("exams", extra);
        }
    }

    /**
     * DOWN at y 300, MOVE to y 100 after 100 ms, UP after 1000 ms: a 200 px upward drag on the
     * list.
     */
    private static void dragUp(RecyclerView rv) {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
