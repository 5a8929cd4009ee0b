/*
 * Tests the exam-record screen reached from the My tab: its three counters, the date-group headers
 * over rows, paging as the list is scrolled, and a record's report with its wrong-answer
 * walk-through. The records helper logs in an account and returns once the count text is filled
 * and the adapter holds one entry more than the expected records. The head helper accounts for
 * that extra entry by shifting its index by one. The accounts are picked for their data: one with
 * four records, one with none, and one with twelve, ten of which arrive on the first page.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.JieXiActivity;
import com.fenrevan.yuanyangjinlou.activity.KaoShiJiLuActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.TextRecordCePingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

public class ExamRecordTest extends AppTest {

    /**
     * The adapter count is rows + 1 because position 0 holds no record; childCount > min(rows, 1)
     * waits for two laid-out children when any record exists, or one when there are none.
     */
    private static KaoShiJiLuActivity records(String account, int rows) {
        MainActivity main = login(account, "123456");
        main.findViewById(R.id.content_rb_my).performClick();
        waitFor(() -> main.findViewById(R.id.fragment_my_rl_kaoShiJiLu) != null);
        main.findViewById(R.id.fragment_my_rl_kaoShiJiLu).performClick();
        KaoShiJiLuActivity a = next(main, KaoShiJiLuActivity.class);
        ListView lv = a.findViewById(R.id.listview);
        waitFor(() -> !text(a, R.id.activity_kaoshi_jilu_tv_ciShu).isEmpty() && lv.getAdapter().getCount() == rows + 1
                && lv.getChildCount() > Math.min(rows, 1));
        return a;
    }

    /** The group header over record i ("" when it has none). */
    private static String head(ListView lv, int i) {
        // A null convertView inflates a fresh row, so the header's visibility depends only on
        // record i; i + 1 skips the extra entry at position 0.
        TextView t = lv.getAdapter().getView(i + 1, null, lv).findViewById(R.id.tv_head);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void countsGroupsAndARecordsReport() {
        KaoShiJiLuActivity a = records("dianzhang", 4);
        assertEquals("4次", text(a, R.id.activity_kaoshi_jilu_tv_ciShu));
        assertEquals("月考1次", text(a, R.id.activity_kaoshi_jilu_tv_yueKao));
        assertEquals("专业考试:2次", text(a, R.id.activity_kaoshi_jilu_tv_zhuanYeKao));
        ListView lv = a.findViewById(R.id.listview);
        // A header shows only where a group starts: record 0 opens 'within seven days', record 2
        // opens 'earlier', and records 1 and 3 have none.
        assertEquals("七天之内,,更早,", head(lv, 0) + "," + head(lv, 1) + "," + head(lv, 2) + "," + head(lv, 3));

        // Child 1 is record 0, just below the extra first entry.
        lv.getChildAt(1).findViewById(R.id.rlt_item_main).performClick();
        TextRecordCePingActivity report = next(a, TextRecordCePingActivity.class);
        GridView card = report.findViewById(R.id.gv_test_result);
        waitFor(() -> card.getChildCount() == 6);
        assertEquals("67", text(report, R.id.it_fenshu));
        assertEquals("综合模拟一", text(report, R.id.tv_title2));
        // Four of six right gives the score 67, which is 4/6 as a percentage, rounded.
        assertEquals("4道/6道", text(report, R.id.tv_timushu));

        report.findViewById(R.id.tv_cuoti).performClick();
        // The wrong-answer screen starts asynchronously, so the test peeks until an activity has
        // been started.
        waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        JieXiActivity wrong = next(report, JieXiActivity.class);
        assertEquals("错题解析", text(wrong, R.id.iv_title));
        assertEquals("4 、 18K金的含金量约为？", text(wrong, R.id.tv_timu));
        assertEquals("正确答案为A, 你的答案为B, 回答错误", text(wrong, R.id.tv_timujiexi));
        wrong.findViewById(R.id.tv_next).performClick();
        // The second wrong question was left blank, so the text reports no answer given.
        assertEquals("正确答案为B , 你没有作答", text(wrong, R.id.tv_timujiexi));
    }

    @Test
    public void withoutRecordsNoFurtherPageIsAskedFor() {
        KaoShiJiLuActivity a = records("xiaowang", 0);
        assertEquals("0次", text(a, R.id.activity_kaoshi_jilu_tv_ciShu));
        // With the server down for a second, any request for a further page would fail with the
        // network-failure toast; its absence shows no page past the empty first one was requested.
        mServer.stop();
        runFor(1000);
        mServer = ApiServer.start(PORT);
        assertNotEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        KaoShiJiLuActivity a = records("jingxiao", 10);
        assertEquals("12次", text(a, R.id.activity_kaoshi_jilu_tv_ciShu));
        ListView lv = a.findViewById(R.id.listview);
        // Selecting position 10 (record 9, the last of the first page) reaches the end and loads
        // the last two records: 12 records plus the first entry make 13.
        lv.setSelection(10);
        waitFor(() -> lv.getAdapter().getCount() == 13);
        assertEquals("更早", head(lv, 5));
        // Record 10, the first of the second page, shows no header, so grouping carries on across
        // the page join.
        assertEquals("", head(lv, 10));
    }
}
