/*
 * Drives the circle tab in Robolectric against the ApiServer held in mServer. Each test logs in
 * and switches to the circle tab. It then checks that the newest and hottest topic lists load ten
 * rows per page, that a refresh brings them back to ten, that a refresh which fails while the
 * server is stopped still lets the lists be pulled again, and that the main screen drops its
 * receiver for posted topics once it is destroyed. The static helpers read row text, fake
 * pull-down and pull-up gestures on a TwinklingRefreshLayout, and find fragments, including those
 * nested inside CircleFragment; the other circle tests call them.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.LoginActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.base.Constants;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.fragment.CircleFragment;
import com.fenrevan.yuanyangjinlou.fragment.HotFragment;
import com.fenrevan.yuanyangjinlou.fragment.NewFragment;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The circle tab's newest and hottest lists, pull to refresh, load more. */
public class CircleListTest extends AppTest {

    @Test
    public void newestAndHottestListsPageAndRefresh() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.content_rb_quanzi).performClick();
        // NewFragment cannot be found until the circle tab has attached its child fragments, so
        // the null check must come before mListview is read; 10 rows is the first page.
        waitFor(() -> fragment(main, NewFragment.class) != null && fragment(main, NewFragment.class).mListview.getCount() == 10);
        NewFragment newest = fragment(main, NewFragment.class);
        assertEquals("新品龙凤呈祥对戒到店了，实物非常漂亮。", content(newest.mListview, 0));
        assertEquals("培训督导提醒：请按时完成课后小测。", content(newest.mListview, 1));

        // Pulling up at the end of the list adds the next ten rows after the first page, which is
        // why row 11 holds a topic from the second page.
        pullUp(newest.mListview, newest.mRefreshLayout);
        waitFor(() -> newest.mListview.getCount() == 20);
        assertEquals("今天店里来了一位老顾客，给她推荐了古法金镯，顺利成交！", content(newest.mListview, 11));
        // Pulling down replaces the twenty loaded rows with a fresh first page, so the count falls
        // back to 10 rather than staying at 20.
        pullDown(newest.mListview, newest.mRefreshLayout);
        waitFor(() -> newest.mListview.getCount() == 10);

        // The second indicator child selects ViewPager page index 1, which holds HotFragment; the
        // assertion below checks that position.
        fragment(main, CircleFragment.class).mIndicator.getChildAt(1).performClick();
        HotFragment hot = fragment(main, HotFragment.class);
        waitFor(() -> hot.mListview.getCount() == 10);
        assertEquals(1, fragment(main, CircleFragment.class).mViewPager.getCurrentItem());
        // topic 12 has 5 likes and 12 comments, topic 1 two likes and a comment
        assertEquals("新品龙凤呈祥对戒到店了，实物非常漂亮。", content(hot.mListview, 0));
        assertEquals("今天店里来了一位老顾客，给她推荐了古法金镯，顺利成交！", content(hot.mListview, 1));
        pullUp(hot.mListview, hot.mRefreshLayout);
        waitFor(() -> hot.mListview.getCount() == 20);

        MyApplication.UserBean = null; // no user: a pull only stops its spinner
        pullDown(hot.mListview, hot.mRefreshLayout);
        pullUp(newest.mListview, newest.mRefreshLayout);
        // After both pulls have run with no user, each list's translationY must be back at 0.
        assertEquals(0, hot.mListview.getTranslationY(), 0);
        assertEquals(0, newest.mListview.getTranslationY(), 0);
    }

    @Test
    public void failedRefreshLetsTheListBePulledAgain() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.content_rb_quanzi).performClick();
        waitFor(() -> fragment(main, HotFragment.class) != null && fragment(main, HotFragment.class).mListview.getCount() == 10);
        NewFragment newest = fragment(main, NewFragment.class);
        HotFragment hot = fragment(main, HotFragment.class);
        // Both refreshes fail once the server is stopped. ShadowToast.reset clears the first
        // toast, so the second wait can only pass on the hot list's own failure toast.
        mServer.stop();
        pullDown(newest.mListview, newest.mRefreshLayout);
        waitForToast("网络连接失败");
        ShadowToast.reset();
        pullDown(hot.mListview, hot.mRefreshLayout);
        waitForToast("网络连接失败");

        // The restarted server listens on the same PORT. Both pull-ups must then load a second
        // page, which proves that neither failed refresh left its layout stuck.
        mServer = ApiServer.start(PORT);
        pullUp(newest.mListview, newest.mRefreshLayout);
        pullUp(hot.mListview, hot.mRefreshLayout);
        waitFor(() -> newest.mListview.getCount() == 20 && hot.mListview.getCount() == 20);
    }

    @Test
    public void closedMainScreenLeavesNoReceiverBehind() {
        // The controller is built here instead of through login so that the test can drive pause,
        // stop and destroy itself.
        LoginActivity login = typeLogin("dianzhang", "123456").get();
        waitFor(login::isFinishing);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        main.get().findViewById(R.id.content_rb_quanzi).performClick();
        waitFor(() -> fragment(main.get(), NewFragment.class) != null);
        Intent posted = new Intent(Constants.FABIAO_HUATI);
        // Counts the receivers registered on the application for the FABIAO_HUATI action: one
        // while the circle tab is open, none after destroy.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(posted).size());
        main.pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(posted).size());
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a visible child, so any position
     * can be read even when it is scrolled off screen.
     */
    static String content(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Scrolls the list to its top, then drags the finger down: the layout refreshes. */
    static void pullDown(ListView list, TwinklingRefreshLayout layout) {
        // Waiting until canScrollVertically(-1) is false makes sure the drag starts with the list
        // at its top.
        list.setSelection(0);
        waitFor(() -> !list.canScrollVertically(-1));
        drag(layout, 50, 550);
    }

    /** Scrolls the list to its end, then drags the finger up: the layout loads more. */
    static void pullUp(ListView list, TwinklingRefreshLayout layout) {
        // setSelection is repeated inside the condition because the count can still grow while the
        // test waits. The wait ends once the list cannot scroll further down.
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return !list.canScrollVertically(1);
        });
        drag(layout, 550, 50);
    }

    /**
     * Sends DOWN, MOVE, MOVE and UP at x 100, 10 ms apart, and recycles each event after it is
     * dispatched. For fromY 550 and toY 50 the y values are 550, 500 (a tenth of the distance), 50
     * and 50.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {fromY, fromY + (toY - fromY) / 10, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            if (f instanceof CircleFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c)) return type.cast(c);
                }
            }
        }
        return null;
    }
}
