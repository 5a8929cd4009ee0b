/*
 * Logs in, opens the study record from the my tab and checks its RecyclerView against the data
 * served to the test. Row 0 is a header with total, video and image-text minutes, and the rows
 * after it are lessons. Tapping a lesson row starts either the video screen or the image-text
 * detail, with that lesson's id. Finger drags and a plain scroll then drive paging, which must
 * stop at 13 items.
 */
package com.fenrevan.yuanyangjinlou;

import static com.fenrevan.yuanyangjinlou.HomePageTest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.ShiPinXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.StudyRecordActivity;
import com.fenrevan.yuanyangjinlou.activity.TuWenZhiLiaoXQActivity;

import org.junit.Test;

/** The study record of the "my" tab: totals, newest first, paging, a record opening its lesson. */
public class MyStudyRecordTest extends AppTest {

    @Test
    public void recordShowsTotalsPagesAndOpensTheLesson() {
        StudyRecordActivity record = open("jingxiao");
        RecyclerView rv = (RecyclerView) record.findViewById(R.id.recyclerView);
        // Eleven items are the header plus ten record rows, so waiting on the count, not just on
        // the adapter, makes sure the first page has arrived.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 11);
        View head = row(rv, 0);
        assertEquals("57min", text(head, R.id.activity_studyrecord_tv_zongShiJian));
        assertEquals("视频学习:42min", text(head, R.id.activity_studyrecord_tv_spXueXi));
        assertEquals("图文学习:15min", text(head, R.id.activity_studyrecord_tv_twXueXi));
        assertEquals("黄金的成色与纯度", text(row(rv, 1), R.id.study_record_gridview_item_tv_spMingZi));
        assertEquals("黄金饰品手册", text(row(rv, 2), R.id.study_record_gridview_item_tv_spMingZi));

        row(rv, 1).performClick();
        Intent video = shadowOf(record).getNextStartedActivity();
        assertEquals(ShiPinXiangQingActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(101, video.getIntExtra("id", 0));
        row(rv, 2).performClick();
        Intent text = shadowOf(record).getNextStartedActivity();
        assertEquals(TuWenZhiLiaoXQActivity.class.getName(), text.getComponent().getClassName());
        // The image-text detail gets its int id under the key "url", while the video screen gets
        // it under "id".
        assertEquals(201, text.getIntExtra("url", 0));

        drag(rv, -100000);   // a finger drag to the end asks for the next page
        drag(rv, 50);
        drag(rv, -100);   // dragged on while it is on its way: not asked for again
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        // This time scrollBy reaches the end, not a drag; no more rows come, so a toast is shown
        // and the count stays at 13.
        rv.scrollBy(0, 100000);
        waitForToast("没有更多数据");
        assertEquals(13, rv.getAdapter().getItemCount());
    }

    /**
     * Taps the my tab, waits for the study record row to be inflated, taps it and takes the
     * StudyRecordActivity that MainActivity started.
     */
    private static StudyRecordActivity open(String account) {
        MainActivity main = login(account, "123456");
        main.findViewById(R.id.content_rb_my).performClick();
        waitFor(() -> main.findViewById(R.id.fragment_my_rl_xueXiJiLu) != null);
        main.findViewById(R.id.fragment_my_rl_xueXiJiLu).performClick();
        return next(main, StudyRecordActivity.class);
    }
}
