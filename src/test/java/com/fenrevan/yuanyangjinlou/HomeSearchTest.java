/*
 * Covers SearchActivity and SearchResultActivity. It checks keyword entry and refusal, a history
 * that outlives the activity that wrote it, and clearing that history. It also checks results
 * paged ten at a time, and each result row opening the detail activity for its search type.
 * goldNotices adds five notices so the keyword 金 yields 21 hits on three pages. It is called again
 * after a restart so the new server also holds them. The helpers openSearch and search always
 * return the activity that the click started, using next.
 */
package com.fenrevan.yuanyangjinlou;

import static com.fenrevan.yuanyangjinlou.HomePageTest.drag;
import static com.fenrevan.yuanyangjinlou.HomePageTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevan.yuanyangjinlou.activity.*;
import com.fenrevan.yuanyangjinlou.bean.SearchHistoryBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Store;

/** Search, its history and its results. */
public class HomeSearchTest extends AppTest {

    @Test
    public void searchKeepsHistoryAndPagesResults() {
        // Must run before the first search, so the extra notices count toward the first two pages.
        goldNotices();
        SearchActivity search = openSearch(login("dianzhang", "123456"));
        // Before any search, the history is empty and the empty view shows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());
        SearchResultActivity result = search(search, "金");
        ListView history = search.findViewById(R.id.list_view);
        assertEquals("金", ((SearchHistoryBean) history.getAdapter().getItem(0)).getHistory());
        // The keyword box is cleared once a search is started.
        assertEquals("", ((EditText) search.findViewById(R.id.ed_sousuo)).getText().toString());
        // A freshly built SearchActivity lists one history row, so the history is stored outside
        // the activity instance.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.list_view)).getAdapter().getCount());

        ListView lv = result.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 10);
        while (lv.getLastVisiblePosition() < 9) {
            drag(lv, -300);   // a finger drag to the end asks for the next page
        }
        waitFor(() -> lv.getAdapter().getCount() == 20);
        mServer.stop();
        lv.setSelection(19);
        // The third page, asked for while the server is down, fails.
        settle();   // the third page fails
        mServer = ApiServer.start(PORT);
        goldNotices();
        lv.setSelection(19);   // and is asked for again
        // 21 means the third page held the single remaining hit.
        waitFor(() -> lv.getAdapter().getCount() == 21);

        // rows by searType: image-text, video, fun quiz, professional exam, after-class quiz, product (page 2)
        lv.performItemClick(null, 0, 0);
        // Image-text rows pass their id as an int extra named "url", here 201.
        assertEquals(201, opened(result, TuWenZhiLiaoXQActivity.class).getIntExtra("url", 0));
        lv.performItemClick(null, 2, 2);
        assertEquals(101, opened(result, ShiPinXiangQingActivity.class).getIntExtra("id", 0));
        lv.performItemClick(null, 5, 5);
        opened(result, QuWeiDaTiActivity.class);
        lv.performItemClick(null, 6, 6);
        assertEquals("3", opened(result, ZhuanYeKaoShiActivity.class).getStringExtra("type"));
        View exam = lv.getAdapter().getView(6, null, lv);
        assertEquals("专业考试", text(exam, R.id.tv_type_desc));
        // Binding row 0 into the view just used for the exam row shows the type label is reset to
        // empty, not left over from the reused view.
        assertEquals("", text(lv.getAdapter().getView(0, exam, lv), R.id.tv_type_desc));   // the row reused for an image-text
        lv.performItemClick(null, 8, 8);
        Intent quiz = opened(result, KeHouXiaoCeActivity.class);
        assertEquals(41, quiz.getIntExtra("ExamID", 0));
        assertEquals(3, quiz.getIntExtra("type", 0));
        lv.performItemClick(null, 13, 13);
        assertEquals(6, opened(result, XinPingXiangQingActivity.class).getIntExtra("ID", 0));

        // Clearing from one instance empties both that screen and a new one, so the stored history
        // itself is cleared.
        again.findViewById(R.id.tv_qingchuls).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty).getVisibility());
        SearchActivity cleared = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, cleared.findViewById(R.id.empty).getVisibility());
    }

    /**
     * An empty keyword shows a toast and starts no activity. A keyword with no hits shows the
     * empty view.
     */
    @Test
    public void emptyKeywordIsRefusedAndNoHitShowsEmpty() {
        SearchActivity search = openSearch(login("dianzhang", "123456"));
        search.findViewById(R.id.tv_sousuo).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        SearchResultActivity none = search(search, "没有这个词");
        waitFor(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        // Only one notice matches this keyword. Its row opens the notice detail with "ID" 10, and
        // the empty view is GONE.
        SearchResultActivity notice = search(search, "系统维护");
        ListView lv = notice.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(View.GONE, notice.findViewById(R.id.empty).getVisibility());
        lv.performItemClick(null, 0, 0);
        assertEquals(10, opened(notice, GongGaoXiangQingActivity.class).getIntExtra("ID", 0));
    }

    /** Five more notices that match 金: 21 hits, three pages. */
    private void goldNotices() {
        // Titles 金价通知1 to 金价通知5 all contain 金, taking the hit count to 21.
        for (int i = 1; i <= 5; i++) {
            mServer.mStore.add("notices", Store.o("Title", "金价通知" + i));
        }
    }

    private static SearchActivity openSearch(MainActivity main) {
        main.findViewById(R.id.tv_sousuo).performClick();
        return next(main, SearchActivity.class);
    }

    private static SearchResultActivity search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.ed_sousuo)).setText(keyword);
        search.findViewById(R.id.tv_sousuo).performClick();
        return next(search, SearchResultActivity.class);
    }
}
