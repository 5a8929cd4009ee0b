/*
 * Tests the screens behind three home tiles. The notice list is checked through refresh,
 * load-more, a network failure and one notice's detail. The hall of fame puts its top three into
 * fixed slots and the rest into a list ranked by points. The points-rules page is also checked. It
 * reuses HomePageTest's drag and text helpers, and restarts the server on PORT after stopping it.
 */
package com.fenrevan.yuanyangjinlou;

import static com.fenrevan.yuanyangjinlou.HomePageTest.drag;
import static com.fenrevan.yuanyangjinlou.HomePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.*;

import org.junit.Test;

import stubserver.ApiServer;

/** Activity notices; the hall of fame and the points rules. */
public class HomeNoticeTest extends AppTest {

    @Test
    public void noticesPageRefreshAndOpenOne() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.miv_gonggao).performClick();
        HuoDongGongGaoActivity notices = next(main, HuoDongGongGaoActivity.class);
        ListView list = notices.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("积分商城上新", text(row, R.id.tv_desc));
        assertEquals("多款礼品可兑换", text(row, R.id.tv_desc2));
        // Only the date's shape is checked: four digits, dash, two, dash, two.
        assertTrue(text(row, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d"));
        View layout = notices.findViewById(R.id.refreshLayout);
        // With the server down the pull-down fails with the network toast; after a restart,
        // dragging up loads the two remaining notices (10 to 12) and a pull-down resets to the
        // first page of 10.
        mServer.stop();
        drag(layout, 600);
        waitForToast("网络连接失败");
        mServer = ApiServer.start(PORT);
        drag(layout, -600);
        waitFor(() -> list.getAdapter().getCount() == 12);
        drag(layout, 600);
        waitFor(() -> list.getAdapter().getCount() == 10);

        list.performItemClick(null, 1, 1);
        GongGaoXiangQingActivity notice = next(notices, GongGaoXiangQingActivity.class);
        // Detail text is read through the decor view and waited on until the notice's title
        // arrives.
        waitFor(() -> text(notice.getWindow().getDecorView(), R.id.tv_title).equals("月考安排通知"));
        assertEquals("月考共3次机会，请合理安排时间。", text(notice.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void hallOfFameRanksByPointsAndRulesShow() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.miv_mingren).performClick();
        CelebrityHallActivity hall = next(main, CelebrityHallActivity.class);
        View root = hall.getWindow().getDecorView();
        // The top three fill the pic1 to pic3 slots; 980 points puts this user first.
        waitFor(() -> text(root, R.id.pic1_name).equals("赵大区"));
        assertEquals("大区经理", text(root, R.id.pic1_job));
        assertEquals("980", text(root, R.id.pic1_integral));
        assertEquals("广东省广州市越秀区", text(root, R.id.pic1_shopname));
        assertEquals("陈经销", text(root, R.id.pic2_name));
        assertEquals("孙督导", text(root, R.id.pic3_name));
        ListView rest = hall.findViewById(R.id.listview);
        // The list holds only the places after third, so its first row shows rank 4.
        assertEquals(3, rest.getAdapter().getCount());
        View fourth = rest.getAdapter().getView(0, null, rest);
        assertEquals("4", text(fourth, R.id.tv_shuzhi));
        assertEquals("王店长", text(fourth, R.id.tv_name));
        assertEquals("300", text(fourth, R.id.tv_jifen1));

        main.findViewById(R.id.miv_guize).performClick();
        // The rules page is checked by layout position: its text is the second child of the
        // content root's first child.
        ViewGroup rules = (ViewGroup) ((ViewGroup) next(main, JiFenGuiZheActivity.class).findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) rules.getChildAt(1)).getText().toString().contains("每日签到"));
    }
}
