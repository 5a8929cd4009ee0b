/*
 * Covers the video side of the study section against the ApiServer in mServer, adding a third
 * sub-category and a video to its Store before category 11 is opened. The first test checks tabs
 * and paging to an eleventh item. It then opens a free video whose screen plays from the server,
 * shows a threaded comment and starts a quiz, and checks the study record row written after
 * leaving. Last, it checks that a 500-point video is refused and leaves no log. The second test
 * checks the points dialog of a 50-point video, that a paid video later opens directly, a refusal
 * for short points and a page retried after a network failure.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenrevan.yuanyangjinlou.activity.KeHouXiaoCeActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.ShiPinDaQuanActivity;
import com.fenrevan.yuanyangjinlou.activity.ShiPinXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.StudyRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import stubserver.ApiServer;
import stubserver.Store;

/** A video category's tabs and paging, the points check, the video screen and its study log. */
public class StudyVideoTest extends AppTest {

    @Test
    public void tabsLoadMoreAndVideoScreenWithCommentsQuizAndStudyLog() {
        MainActivity main = login("dianzhang", "123456");
        mServer.mStore.add("subCats", Store.o("ID", 35, "ItemName", "保养", "Cat", 11));   // a third tab
        mServer.mStore.add("videos", Store.o("VideoName", "饰品的日常保养", "VideoType", 11, "ConType", 35, "Duration", 300, "CreateTime", Store.day(-60)));
        ShiPinDaQuanActivity list = category(main, 11, "产品知识");
        ViewPager pager = list.findViewById(R.id.viewpager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.moretab_indicator)).getChildAt(0);
        assertEquals("入门|进阶|保养|", texts(tabs));
        GridView first = grid(pager, 0), second = grid(pager, 1);
        waitFor(() -> second.getCount() == 3);
        assertEquals(10, first.getCount());

        // Reaching the last cell asks for the next page, which adds one item for 11 in all.
        toEnd(first);
        waitFor(() -> first.getCount() == 11);
        assertEquals("产品知识第8讲", name(first, 10));
        assertEquals("黄金的成色与纯度", name(first, 2));
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> pager.getChildCount() == 3 && grid(pager, 2).getCount() == 1);   // the third tab starts at its first page

        first.performItemClick(null, 2, 0);   // free: no dialog
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // open takes the started intent and builds the video screen from it; the controller is
        // kept so the screen's lifecycle can be ended later.
        ActivityController<ShiPinXiangQingActivity> video = open(list, ShiPinXiangQingActivity.class);
        ShiPinXiangQingActivity screen = video.get();
        waitFor(() -> "黄金的成色与纯度".equals(text(screen, R.id.tv_name)));
        ShadowVideoView player = shadowOf((VideoView) screen.findViewById(R.id.video_view));
        // The URI ends with 101, the same id the study record row passes, and the shadow state
        // shows playback was started.
        assertTrue(player.getVideoURIString().endsWith("/Public/video/101.mp4"));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        ListView comments = screen.findViewById(R.id.listview);
        assertEquals(1, comments.getAdapter().getCount());
        // The comment and its reply share one TextView: author, two spaces, a loosely matched
        // time, then the text, a newline and the reply.
        assertTrue(texts(comments.getAdapter().getView(0, null, comments)).matches("孙督导  .+\\|讲得很清楚\n王店长回复孙督导: 谢谢督导\\|"));

        screen.findViewById(R.id.tv_quiz).performClick();
        Intent quiz = shadowOf(screen).getNextStartedActivity();
        assertEquals(KeHouXiaoCeActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(41, quiz.getIntExtra("ExamID", 0));
        // The quiz starts with ExamID 41 and type 3, while the lesson in StudyQuizTest passes type
        // 4.
        assertEquals(3, quiz.getIntExtra("type", 0));

        screen.findViewById(R.id.iv_fanhui).performClick();
        assertTrue(screen.isFinishing());
        // Ending the lifecycle lets the screen's exit work run before the record is opened.
        video.pause().stop().destroy();
        Activity record = Robolectric.buildActivity(StudyRecordActivity.class).setup().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The whole row text is matched, including the watched position and the view count
            // shown for this video.
            return texts(record.findViewById(R.id.recyclerView)).contains("黄金的成色与纯度|已观看至00:08:00|已浏览次数:4|");
        });

        Intent paid = new Intent(main, ShiPinXiangQingActivity.class).putExtra("id", 113);   // 500 points, opened as search does
        ActivityController<ShiPinXiangQingActivity> refused = Robolectric.buildActivity(ShiPinXiangQingActivity.class, paid).setup();
        waitForToast("积分不够");
        refused.pause().stop().destroy();
        settle();
        // The count is taken after settle, and it must find no study log for video 113 after the
        // refused open.
        assertEquals(0, mServer.mStore.count("studyLogs", l -> Store.i(l, "DataID") == 113));
    }

    @Test
    public void paidVideoAsksOnceShortPointsRefusedQuizButtonWithoutQuiz() {
        MainActivity main = login("dianzhang", "123456");
        ShiPinDaQuanActivity sales = category(main, 12, "销售技巧");
        GridView grid = grid(sales.findViewById(R.id.viewpager), 0);
        waitFor(() -> grid.getCount() == 4);
        assertEquals("如何介绍婚嫁系列", name(grid, 2));

        grid.performItemClick(null, 2, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("观看该视频需要扣除50积分,你确定观看吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 取消
        waitFor(() -> true);
        // Choosing cancel starts nothing.
        assertNull(shadowOf(sales).getNextStartedActivity());

        grid.performItemClick(null, 2, 0);
        // Waiting for a dialog other than the first proves that the second tap showed a new one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 确定
        waitFor(() -> shadowOf(sales).peekNextStartedActivity() != null);
        ShiPinXiangQingActivity screen = next(sales, ShiPinXiangQingActivity.class);
        waitFor(() -> "如何介绍婚嫁系列".equals(text(screen, R.id.tv_name)));
        screen.findViewById(R.id.tv_quiz).performClick();
        // This video has no quiz, so its quiz button only shows a toast.
        assertEquals("没有添加试题", ShadowToast.getTextOfLatestToast());

        // reset clears the latest dialog, so the null check below proves the third tap showed
        // none.
        ShadowAlertDialog.reset();
        grid.performItemClick(null, 2, 0);   // paid now: straight in
        waitFor(() -> shadowOf(sales).peekNextStartedActivity() != null);
        assertEquals(106, shadowOf(sales).getNextStartedActivity().getIntExtra("id", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ShiPinDaQuanActivity basics = category(main, 11, "产品知识");
        GridView first = grid(basics.findViewById(R.id.viewpager), 0);
        waitFor(() -> first.getCount() == 10);
        // The cell shows a 500-point cost, and tapping it gives the short-points toast and starts
        // nothing.
        assertEquals("所需积分: 500", text(first.getAdapter().getView(3, null, first), R.id.tv_jifen));
        first.performItemClick(null, 3, 0);
        waitForToast("积分不够");
        assertNull(shadowOf(basics).getNextStartedActivity());

        // Stopping the server makes the next page's request fail with a network-error toast; the
        // new server is started on the same port.
        mServer.stop();
        toEnd(first);
        waitForToast("网络错误");
        mServer = ApiServer.start(PORT);
        first.scrollListBy(-10);
        first.scrollListBy(10);   // back at the end, the page that failed is asked for again
        waitFor(() -> first.getCount() == 11);
    }

    /** A cell of the Study tab's video grid, as the tab sends it. */
    private static ShiPinDaQuanActivity category(MainActivity main, int id, String title) {
        Intent intent = new Intent(main, ShiPinDaQuanActivity.class).putExtra("id", id).putExtra("title", title);
        ShiPinDaQuanActivity list = Robolectric.buildActivity(ShiPinDaQuanActivity.class, intent).setup().get();
        ViewPager pager = list.findViewById(R.id.viewpager);
        // Waits until the first tab's grid has items, so callers can read it at once.
        waitFor(() -> pager.getChildCount() > 0 && grid(pager, 0).getCount() > 0);
        return list;
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so a second call without a new start
     * gets null and fails here.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Relies on the pager's children being in page order, which holds while pages are only added
     * in order.
     */
    private static GridView grid(ViewPager pager, int page) {
        return (GridView) pager.getChildAt(page);
    }

    /**
     * Scrolls by half the grid's height until the last item is visible, so the grid must be laid
     * out with a non-zero height.
     */
    private static void toEnd(GridView grid) {
        while (grid.getLastVisiblePosition() < grid.getCount() - 1) {
            grid.scrollListBy(grid.getHeight() / 2);
        }
    }

    /**
     * Builds cell i anew through the adapter and reads its tv_name text.
     */
    private static String name(GridView grid, int i) {
        return text(grid.getAdapter().getView(i, null, grid), R.id.tv_name);
    }
}
