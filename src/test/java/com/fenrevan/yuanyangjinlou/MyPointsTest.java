/*
 * Tests the points features reached from the "my" tab. These are the goods grid in
 * WoDeJiFenActivity, a good's page and its exchange, the my-exchanges list with paging and retry,
 * and the points detail grouped by month. The helpers chain: openMy waits for the points value,
 * points opens the screen, and goods waits for a first page of 11 grid items. Position 0 of the
 * grid shows the remaining points, and goods start at position 1. The ListView row helper scrolls
 * a position into view before returning its child.
 */
package com.fenrevan.yuanyangjinlou;

import static com.fenrevan.yuanyangjinlou.HomePageTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.JiFenMingXiActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.ShangPinXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.WoDeDuiHuanActivity;
import com.fenrevan.yuanyangjinlou.activity.WoDeJiFenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.ApiServer;
import stubserver.Store;

/** Points of the "my" tab: the goods, a good's page and its exchange, my exchanges, the points detail. */
public class MyPointsTest extends AppTest {

    /**
     * Adds ten goods to the seeded twelve, making 22. The grid then grows 11, 21, 23: the header
     * plus pages of 10, 10 and 2.
     */
    @Test
    public void exchangeDeductsPointsAndShowsInMyExchanges() {
        for (int k = 13; k <= 22; k++) {
            mServer.mStore.add("goods", Store.o("GoodsName", "礼品" + k, "Score", 100, "PrimaryScore", 150));
        }
        MainActivity main = openMy("dianzhang");
        WoDeJiFenActivity points = points(main);
        RecyclerView rv = goods(points);
        assertEquals("剩余积分:300", text(row(rv, 0), R.id.activity_wodejifen_tv_shengYuJiFen));
        assertEquals("品牌保温杯", text(row(rv, 1), R.id.wodejifen_gridview_tv_spMing));
        drag(rv, -100000);   // a finger swipe to the end of the grid, a page at a time
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        drag(rv, -100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 23);

        // Position 1 is the first good, priced 120. Its page loads goodsDetail with ID 1, and
        // exchanging it leaves 300 − 120 = 180.
        ShangPinXiangQingActivity good = open(points, rv, 1);
        assertEquals("120", text(good.getWindow().getDecorView(), R.id.tv_new_price));
        assertTrue(shadowOf((WebView) good.findViewById(R.id.web)).getLastLoadedUrl().endsWith("/api/Center/goodsDetail?ID=1"));
        good.findViewById(R.id.tv_duihuan).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_content).startsWith("礼品兑换申请成功"));

        ListView list = exchanges(main);
        // My exchanges now has 3 rows, with the new one first and still in the 申请中 state.
        waitFor(() -> list.getCount() == 3);
        assertEquals("品牌保温杯", text(row(list, 0), R.id.tv_item_title));
        assertEquals("申请中", text(row(list, 0), R.id.tv_state));
        // A newly opened points screen shows the server's lowered balance.
        assertEquals("剩余积分:180", text(row(goods(points(main)), 0), R.id.activity_wodejifen_tv_shengYuJiFen));
    }

    @Test
    public void exchangeWithTooFewPointsShowsTheMessageAndKeepsThem() {
        MainActivity main = openMy("dianzhang");
        WoDeJiFenActivity points = points(main);
        // The good at position 7 costs 500, more than the 300 held, so the exchange is refused and
        // the balance stays 300.
        ShangPinXiangQingActivity good = open(points, goods(points), 7);
        assertEquals("500", text(good.getWindow().getDecorView(), R.id.tv_new_price));
        good.findViewById(R.id.tv_duihuan).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("积分不足,无法兑换", text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        assertEquals("剩余积分:300", text(row(goods(points(main)), 0), R.id.activity_wodejifen_tv_shengYuJiFen));
    }

    /** A failed second page is asked for again; once all came, nothing more is asked (none fail). */
    @Test
    public void myExchangesPageToTheEndThenStopAsking() {
        // daqu has 11 exchanges, so the first page is 10 and the second holds one.
        ListView list = exchanges(openMy("daqu"));
        waitFor(() -> list.getCount() == 10);
        mServer.stop();
        // Scrolling to row 9 while the server is down makes the second-page request fail.
        row(list, 9);
        waitForToast("网络错误");
        mServer = ApiServer.start(PORT);
        // Clears the toasts so the last assertion sees only toasts shown after the retry.
        ShadowToast.reset();
        row(list, 0);
        row(list, 9);
        waitFor(() -> list.getCount() == 11);
        assertEquals("丝巾", text(row(list, 10), R.id.tv_item_title));
        // With all 11 rows loaded, the server is down for 1.5 seconds. No error toast shows that
        // no further page was asked for.
        mServer.stop();
        runFor(1500);
        mServer = ApiServer.start(PORT);
        assertNotEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsDetailIsGroupedByYearAndMonth() {
        WoDeJiFenActivity points = points(openMy("dianzhang"));
        points.findViewById(R.id.activity_wodejifen_tv_jiFenMingXi).performClick();
        ListView list = (ListView) next(points, JiFenMingXiActivity.class).findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 10);
        // Days ago of the seeded detail entries, newest first. Expected month headers are computed
        // from them so the test holds on any date.
        int[] daysAgo = {1, 2, 2, 5, 9, 15, 20, 30, 40, 500};
        SimpleDateFormat ym = new SimpleDateFormat("yyyy年,MM月");
        String now = ym.format(new Date());
        String prev = "";
        for (int k = 0; k < daysAgo.length; k++) {
            // 500 days is 43,200,000,000 ms, which exceeds int range, so the L makes the product a
            // long.
            String date = ym.format(new Date(System.currentTimeMillis() - daysAgo[k] * 86400000L));
            View row = row(list, k);
            TextView mouth = (TextView) row.findViewById(R.id.tv_mouth);
            // A header shows only when a row's month differs from the row above.
            assertEquals(date.equals(prev) ? View.GONE : View.VISIBLE, mouth.getVisibility());
            if (!date.equals(prev)) {
                // A header shows "本月" for the current month, or the full year and month when the
                // year changed from the row above. The first row counts as a year change, since
                // prev is empty. Otherwise it shows the bare month number: substring(6, 8) of
                // "yyyy年,03月" is "03", which becomes "3月".
                boolean newYear = !prev.startsWith(date.substring(0, 5));
                assertEquals(date.equals(now) ? "本月" : newYear ? date : Integer.parseInt(date.substring(6, 8)) + "月",
                        mouth.getText().toString());
            }
            prev = date;
        }
        // Row 2 is an exchange that spent 80 points.
        assertEquals("兑换商品消费积分", text(row(list, 2), R.id.tv_title));
        assertEquals("-80", text(row(list, 2), R.id.tv_count));
    }

    private static MainActivity openMy(String account) {
        MainActivity main = login(account, "123456");
        main.findViewById(R.id.content_rb_my).performClick();
        // Reads through the decor view and waits only for the points to leave "0", without looking
        // up MyFragment.
        waitFor(() -> !"0".equals(text(main.getWindow().getDecorView(), R.id.fragment_my_tv_xianShiJiFen)));
        return main;
    }

    private static WoDeJiFenActivity points(MainActivity main) {
        main.findViewById(R.id.fragment_my_tv_jiFen).performClick();
        return next(main, WoDeJiFenActivity.class);
    }

    private static RecyclerView goods(WoDeJiFenActivity points) {
        RecyclerView rv = (RecyclerView) points.findViewById(R.id.activity_wodejifen_gr_shangPin);
        // 11 items are the points header plus the first page of 10 goods. The adapter may still be
        // null right after the screen opens.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 11);
        return rv;
    }

    private static ShangPinXiangQingActivity open(Activity points, RecyclerView rv, int position) {
        row(rv, position).performClick();
        return next(points, ShangPinXiangQingActivity.class);
    }

    private static ListView exchanges(MainActivity main) {
        main.findViewById(R.id.fragment_my_rl_woDeDuiHuan).performClick();
        return (ListView) next(main, WoDeDuiHuanActivity.class).findViewById(R.id.listview);
    }

    private static View row(ListView list, int position) {
        list.setSelection(position);
        // ListView holds children only for visible rows, so this waits until the position is on
        // screen. The child index is then the position minus the first visible position.
        waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }


    private static String text(Dialog d, int id) {
        // String.valueOf gives "null" instead of throwing if the view's text is null.
        return String.valueOf(((TextView) d.findViewById(id)).getText());
    }
}
