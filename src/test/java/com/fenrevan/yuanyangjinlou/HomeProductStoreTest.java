/*
 * Drives the new-product and new-store screens end to end against the stub ApiServer: each test
 * logs in, clicks through from MainActivity, and asserts on adapter counts, texts and toasts.
 * Stopping mServer makes one page load fail. A new server is then started on PORT and assigned
 * back to mServer, so later steps talk to the running one. The grid helper finds a category tab's
 * grid through the fragment whose "type" argument is the tab index plus one. The asserted counts
 * (10 per page, 11 gold products, 11 comments, 12 stores) come from the stub's seeded data.
 */
package com.fenrevan.yuanyangjinlou;

import static com.fenrevan.yuanyangjinlou.HomePageTest.drag;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.*;
import com.fenrevan.yuanyangjinlou.bean.NewReviewBean;
import com.fenrevan.yuanyangjinlou.bean.NewStoreJoinBean;
import com.fenrevan.yuanyangjinlou.fragment.XinPingZhanShiFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** New products, their likes and comments; new stores. */
public class HomeProductStoreTest extends AppTest {

    /**
     * The gold tab's first page fills at least 10 cells. Scrolling to cell 9 asks for the next
     * page, and a count of 11 afterwards shows the second page held one product. The diamond tab
     * holds a single product, which is less than a full page.
     */
    @Test
    public void productTabsPageAndDetailTakesLikes() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.tv_xinpin_more).performClick();
        XinPingZhanShiActivity show = next(main, XinPingZhanShiActivity.class);
        TabLayout tabs = show.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("黄金", tabs.getTabAt(0).getText().toString());
        GridView gold = grid(show, 0);
        waitFor(() -> gold.getAdapter().getCount() >= 10);
        // With the server down, the request that scrolling to the end starts fails and shows the
        // network-error toast.
        mServer.stop();
        gold.setSelection(9);
        waitForToast("网络错误");
        mServer = ApiServer.start(PORT);
        // Moving back to the top and then to the end again repeats the end-of-list scroll, so the
        // failed page is asked for a second time.
        gold.setSelection(0);
        gold.setSelection(9);
        waitFor(() -> gold.getAdapter().getCount() == 11);
        tabs.getTabAt(1).select();
        GridView diamond = grid(show, 1);
        waitFor(() -> diamond.getAdapter().getCount() == 1);
        // Counts the "yD" log lines that mark a product-page request. After a short page, a second
        // of idle time must add none.
        long asked = ShadowLog.getLogsForTag("yD").stream().filter(l -> l.msg.startsWith("getNetNewProducts:")).count();
        runFor(1000);   // left untouched: no page is asked for after a short one
        assertEquals(asked, ShadowLog.getLogsForTag("yD").stream().filter(l -> l.msg.startsWith("getNetNewProducts:")).count());

        // Position 10 is the product that came on the second gold page. Its detail shows 11
        // comments, one image and 1 like.
        gold.performItemClick(null, 10, 10);
        XinPingXiangQingActivity detail = next(show, XinPingXiangQingActivity.class);
        TextView likes = detail.findViewById(R.id.tv_dianzan);
        waitFor(() -> text(detail, R.id.tv_pinglun).equals("11"));
        assertEquals("福满堂足金手镯", text(detail, R.id.tv_title));
        assertEquals("1/1", text(detail, R.id.tv_number));
        assertEquals("1", likes.getText().toString());
        // The like button toggles: the first click takes the count from 1 to 2, and the second
        // click brings it back to 1.
        likes.performClick();
        waitFor(() -> likes.getText().toString().equals("2"));
        likes.performClick();
        waitFor(() -> likes.getText().toString().equals("1"));
    }

    /**
     * Comments load 10 per page and pull up to load more, with the eleventh on the second pull.
     * Sending with an empty box is refused by a toast before any request. After a successful send,
     * the list reloads from the first page.
     */
    @Test
    public void allCommentsPageAndNewCommentShowsFirst() {
        MainActivity main = login("dianzhang", "123456");
        // Opens the detail straight from an intent carrying "ID" 1, skipping the product grid.
        android.content.Intent open = new android.content.Intent(main, XinPingXiangQingActivity.class).putExtra("ID", 1);
        XinPingXiangQingActivity detail = org.robolectric.Robolectric.buildActivity(XinPingXiangQingActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.tv_pinglun).equals("11"));
        detail.findViewById(R.id.tv_pinglun).performClick();
        QuanBuPingLunActivity all = next(detail, QuanBuPingLunActivity.class);
        ListView list = all.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 10);
        View layout = all.findViewById(R.id.refreshLayout);
        // Dragging the refresh layout up by 600 pixels is the pull-up gesture that asks for the
        // next page.
        drag(layout, -600);
        waitFor(() -> list.getAdapter().getCount() == 11);
        drag(layout, -600);
        waitForToast("没有更多了");

        all.findViewById(R.id.tv_shuru).performClick();
        all.findViewById(R.id.tv_fasong).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) all.findViewById(R.id.ed_desc)).setText("款式很新颖");
        all.findViewById(R.id.tv_fasong).performClick();
        // A count back at 10 shows the list was reloaded from page one rather than appended to.
        // Item 0 is the new comment, filed under the logged-in manager's name.
        waitFor(() -> list.getAdapter().getCount() == 10
                && "款式很新颖".equals(((NewReviewBean.DataBean) list.getAdapter().getItem(0)).Content));
        assertEquals("王店长", ((NewReviewBean.DataBean) list.getAdapter().getItem(0)).UserName);
    }

    /**
     * Store list paging with a failed load, a store's detail, and adding a store as the manager
     * account.
     */
    @Test
    public void storesPageOpenAndManagerAddsOne() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.tv_xindian_more).performClick();
        XinDianJiaMengActivity stores = next(main, XinDianJiaMengActivity.class);
        GridView grid = stores.findViewById(R.id.gd_shipin);
        waitFor(() -> grid.getAdapter().getCount() == 10);
        mServer.stop();
        // This screen reports the failed load with its own toast text, which differs from the
        // product grid's.
        drag(stores.findViewById(R.id.refreshLayout), -600);
        waitForToast("网络连接失败");
        mServer = ApiServer.start(PORT);
        drag(stores.findViewById(R.id.refreshLayout), -600);
        // 12 after the retry means the second page of stores held two.
        waitFor(() -> grid.getAdapter().getCount() == 12);

        grid.performItemClick(null, 0, 0);
        XinDianXiangQingActivity store = next(stores, XinDianXiangQingActivity.class);
        waitFor(() -> text(store, R.id.tv_dianming).equals("新街口店"));
        assertEquals("江苏省南京市秦淮区新街口10号", text(store, R.id.tv_dizhi));
        assertEquals("1/1", text(store, R.id.tv_number));

        // The add button shows for dianzhang. staffSeeNoAddStoreButton checks that it is INVISIBLE
        // for xiaowang.
        assertEquals(View.VISIBLE, stores.findViewById(R.id.iv).getVisibility());
        stores.findViewById(R.id.iv).performClick();
        AddNewStoreAcitivity add = next(stores, AddNewStoreAcitivity.class);
        // With every field empty, the store-name check refuses the submit first.
        add.findViewById(R.id.tv_tijiao).performClick();
        assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_stename)).setText("滨江店");
        ((EditText) add.findViewById(R.id.et_dpc)).setText("浙江省杭州市");
        ((EditText) add.findViewById(R.id.et_address)).setText("滨江区江南大道1号");
        ((EditText) add.findViewById(R.id.et_content)).setText("新开业门店");
        add.findViewById(R.id.tv_tijiao).performClick();
        waitForToast("提交成功");
        // After a successful submit, the add screen finishes and the store grid reloads one page
        // of 10 with the new store on top.
        waitFor(() -> add.isFinishing() && grid.getAdapter().getCount() == 10
                && "滨江区江南大道1号".equals(((NewStoreJoinBean.DataBean) grid.getAdapter().getItem(0)).getAddress()));
    }

    /**
     * A staff account opens the same store list but gets no add button.
     */
    @Test
    public void staffSeeNoAddStoreButton() {
        MainActivity main = login("xiaowang", "123456");
        main.findViewById(R.id.tv_xindian_more).performClick();
        assertEquals(View.INVISIBLE, next(main, XinDianJiaMengActivity.class).findViewById(R.id.iv).getVisibility());
    }

    /** The grid of the k-th category tab. */
    private static GridView grid(XinPingZhanShiActivity show, int k) {
        // A one-element array lets the lambda record the grid, since a captured local must be
        // effectively final.
        GridView[] found = new GridView[1];
        waitFor(() -> {
            for (Fragment f : show.getSupportFragmentManager().getFragments()) {
                // Skips fragments whose view is not yet created. If two fragments match, the later
                // one in the manager's list wins.
                if (f instanceof XinPingZhanShiFragment && f.getView() != null && f.getArguments().getInt("type") == k + 1) {
                    found[0] = f.getView().findViewById(R.id.gd_shipin);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
