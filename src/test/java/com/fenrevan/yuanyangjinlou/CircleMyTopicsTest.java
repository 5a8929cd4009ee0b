/*
 * Logs in as daqu and opens My topics from the topic count on the profile tab. Checks that the
 * user's eleven topics page in two loads, including a load-more that fails while the server is
 * stopped. Then opens the first topic, deletes it through the confirmation dialog, and checks that
 * neither My topics nor the circle tab's newest list still shows it. row reads any TextView of a
 * row through the adapter.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.DongTaiXiangQing;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.WoDeHuaTiActivity;
import com.fenrevan.yuanyangjinlou.fragment.NewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** My topics (daqu has 11), opening one and deleting it. */
public class CircleMyTopicsTest extends AppTest {

    @Test
    public void myTopicsPageOpenAndDelete() {
        MainActivity main = login("daqu", "123456");
        main.findViewById(R.id.content_rb_my).performClick();
        // The profile view may not exist until the tab's fragment is shown, so the null check
        // comes before the count text, which has to reach "11".
        waitFor(() -> main.findViewById(R.id.fragment_my_tv_tieZiShu) != null
                && "11".equals(((TextView) main.findViewById(R.id.fragment_my_tv_tieZiShu)).getText().toString()));
        main.findViewById(R.id.fragment_my_tv_tieZiShu).performClick();
        ActivityController<WoDeHuaTiActivity> mine = Robolectric.buildActivity(WoDeHuaTiActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView list = mine.get().findViewById(R.id.listView);
        // Ten rows are the first page; the eleventh only arrives with a pull-up.
        waitFor(() -> list.getCount() == 10);
        assertEquals("表扬南山店本月销售冠军！", row(list, 0, R.id.wodehuati_listview_ietm_tv_zhuTi));
        assertEquals("共2张图片", row(list, 0, R.id.wodehuati_listview_ietm_tv_tuPianShuLiang));
        // With the server stopped the first pull-up ends in the failure toast. After a restart on
        // the same PORT, a second pull-up must still load the eleventh row.
        mServer.stop();
        CircleListTest.pullUp(list, mine.get().findViewById(R.id.refreshLayout));
        waitForToast("网络连接失败");
        mServer = ApiServer.start(PORT);
        CircleListTest.pullUp(list, mine.get().findViewById(R.id.refreshLayout));
        waitFor(() -> list.getCount() == 11);
        assertEquals("大区月度优秀员工评选开始报名。", row(list, 10, R.id.wodehuati_listview_ietm_tv_zhuTi));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The list screen is paused and stopped here so that restart, start and resume below can
        // bring it back once the detail screen has finished.
        mine.pause().stop();
        DongTaiXiangQing detail = next(mine.get(), DongTaiXiangQing.class);
        assertEquals("话题详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.more).getVisibility());
        detail.findViewById(R.id.tv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除该话题？", ((TextView) ask.findViewById(R.id.pop_shanchu_huati_tv_tiShi)).getText().toString());
        ask.findViewById(R.id.pop_shanchu_huati_btn_queRen).performClick();
        waitForToast("删除成功!");
        assertTrue(detail.isFinishing());
        assertFalse(ask.isShowing());

        // The wait expects the list to shrink to 10 with a different topic at row 0, which shows
        // the deleted topic is gone from the reloaded list.
        mine.restart().start().resume();
        waitFor(() -> list.getCount() == 10 && "本周大区培训的重点是钻石4C，请各店长组织学习。".equals(row(list, 0, R.id.wodehuati_listview_ietm_tv_zhuTi)));
        main.findViewById(R.id.content_rb_quanzi).performClick();
        waitFor(() -> CircleListTest.fragment(main, NewFragment.class) != null
                && CircleListTest.fragment(main, NewFragment.class).mListview.getCount() == 10);
        ListView newest = CircleListTest.fragment(main, NewFragment.class).mListview;
        // Every row of the newest list is checked so the deleted topic's text appears nowhere.
        for (int i = 0; i < newest.getCount(); i++) {
            assertTrue(!"表扬南山店本月销售冠军！".equals(CircleListTest.content(newest, i)));
        }
    }

    /**
     * Works like CircleListTest.content, but takes any TextView id.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
