/*
 * Drives the image-text screens against the ApiServer held in mServer; the tests both add rows to
 * its Store and lock it. The first test opens category 21 directly and checks its tabs and first
 * grid. It then stops the server so the next page fails, restarts it and checks the retry, a tab
 * switch and a cell click. The second opens lesson 202 and locks the Store so the quiz button is
 * tapped before the lesson's data arrives. It then follows the page's PDF link to the cached file
 * and PDFActivity, and finds the lesson in a new study record.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.PDFActivity;
import com.fenrevan.yuanyangjinlou.activity.StudyRecordActivity;
import com.fenrevan.yuanyangjinlou.activity.TuWenZhiLiaoActivity;
import com.fenrevan.yuanyangjinlou.activity.TuWenZhiLiaoXQActivity;
import com.fenrevan.yuanyangjinlou.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ApiServer;
import stubserver.Store;

/**
 * An image-text category's tabs and paging; the lesson page, its PDF link, quiz button and study
 * log. PdfRenderer can't run under Robolectric (no shadow; native), so the PDF is checked up to the file
 * and the start of PDFActivity.
 */
public class StudyImgTextTest extends AppTest {

    @Test
    public void tabsPagingAndCellOpensLesson() {
        MainActivity main = login("dianzhang", "123456");
        thirdTab();
        Intent intent = new Intent(main, TuWenZhiLiaoActivity.class).putExtra("id", 21).putExtra("title", "产品手册");
        TuWenZhiLiaoActivity list = Robolectric.buildActivity(TuWenZhiLiaoActivity.class, intent).setup().get();
        ViewPager pager = list.findViewById(R.id.viewpager);
        // Only two grids exist at first: by its default offscreen limit of one, ViewPager builds
        // the current page and its neighbour, and the third page appears only after tab 1 is
        // selected.
        waitFor(() -> pager.getChildCount() == 2 && grid(pager, 0).getCount() == 10 && grid(pager, 1).getCount() == 2);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.moretab_indicator)).getChildAt(0);
        assertEquals("黄金|钻石|彩宝|", texts(tabs));
        GridView first = grid(pager, 0);
        String cell = texts(first.getAdapter().getView(0, null, first));
        // The update date is matched by pattern only, so the check holds whatever day the data was
        // made.
        assertTrue(cell, cell.matches("32人看过\\|新员工入职指引\\|更新时间: \\d{4}-\\d\\d-\\d\\d\\|类型: 黄金\\|\\|"));

        // With the server stopped, each step scrolls half the grid's height until the last cell is
        // visible; that asks for page two, which fails with the network-error toast.
        mServer.stop();
        while (first.getLastVisiblePosition() < first.getCount() - 1) {
            first.scrollListBy(first.getHeight() / 2);
        }
        waitForToast("网络错误");
        mServer = ApiServer.start(PORT);
        // thirdTab is run against the new server's Store so the third tab exists there as well.
        thirdTab();
        first.scrollListBy(-10);
        first.scrollListBy(10);   // back at the end, the page that failed is asked for again
        // The retried page adds one item, making 11, and item 10 is the eighth product article.
        waitFor(() -> first.getCount() == 11);
        assertTrue(texts(first.getAdapter().getView(10, null, first)).contains("|产品资料第8篇|"));
        first.setSelection(10);
        runFor(1000);   // resting at the end after a short page: no further page is asked for
        // The exact count of 3 pins the list requests made so far, so any extra request from
        // resting at the end would make it fail.
        assertEquals(3, ShadowLog.getLogsForTag("yD").stream().filter(l -> l.msg.startsWith("getImageClassList:")).count());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> pager.getChildCount() == 3 && grid(pager, 2).getCount() == 1);   // the third tab starts at its first page

        // A click on position 1 of the second tab, with a null view, opens lesson 202, whose int
        // id is passed under "url".
        grid(pager, 1).performItemClick(null, 1, 0);
        Intent lesson = shadowOf(list).getNextStartedActivity();
        assertEquals(TuWenZhiLiaoXQActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(202, lesson.getIntExtra("url", 0));
    }

    @Test
    public void lessonPagePdfLinkQuizButtonAndStudyLog() throws Exception {
        MainActivity main = login("dianzhang", "123456");
        ActivityController<TuWenZhiLiaoXQActivity> page;
        synchronized (mServer.mStore) {   // holds the stand-in: Study/ImgTest has not answered yet
            page = Robolectric.buildActivity(TuWenZhiLiaoXQActivity.class,
                    new Intent(main, TuWenZhiLiaoXQActivity.class).putExtra("url", 202)).setup();
            // This tap happens while the lesson's quiz data is still pending, which gives the
            // first toast; once the lock is released, the same tap gives the second toast.
            page.get().findViewById(R.id.tv_quiz).performClick();
        }
        assertEquals("暂无试题", ShadowToast.getTextOfLatestToast());
        TuWenZhiLiaoXQActivity lesson = page.get();
        // The toast is reset before each tap, so only a toast from this tap can satisfy the check,
        // and the loop repeats until the response has been applied.
        waitFor(() -> {
            ShadowToast.reset();
            lesson.findViewById(R.id.tv_quiz).performClick();
            return "没有添加试题".equals(ShadowToast.getTextOfLatestToast());
        });

        WebView web = lesson.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The WebView loads the detail HTML straight from the server, so read fetches the same URL
        // over HTTP to inspect it.
        assertTrue(url, url.endsWith("/api/Study/ImgTextDetail?ID=202"));
        String html = read(url);
        assertTrue(html, html.contains("<title>钻石饰品手册</title>"));
        Matcher link = Pattern.compile("href=\"([^\"]+\\.pdf)\"").matcher(html);
        assertTrue(html, link.find());
        // The href is resolved against the page URL, so a relative link works too.
        String pdf = new URL(new URL(url), link.group(1)).toString();
        // Calling the client's onPageStarted with the PDF URL acts as following the link; the test
        // then expects temp.pdf in the cache path and a started PDFActivity.
        shadowOf(web).getWebViewClient().onPageStarted(web, pdf, null);   // the link tapped
        waitFor(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        assertEquals(PDFActivity.class.getName(), shadowOf(lesson).getNextStartedActivity().getComponent().getClassName());
        byte[] file = Files.readAllBytes(Paths.get(FileUtils.getCachePath() + "temp.pdf"));
        // ISO-8859-1 maps each byte to one char, so the header check works on the raw bytes
        // whatever follows.
        assertTrue(new String(file, StandardCharsets.ISO_8859_1).startsWith("%PDF-"));

        lesson.findViewById(R.id.iv_fanhui).performClick();
        assertTrue(lesson.isFinishing());
        // The controller is taken through pause, stop and destroy so the lesson's exit callbacks
        // run before the record is read.
        page.pause().stop().destroy();
        Activity record = Robolectric.buildActivity(StudyRecordActivity.class).setup().get();
        waitFor(() -> {
            // Each check lets the main looper run 20 ms of posted work, then looks for the
            // lesson's row.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(record.findViewById(R.id.recyclerView)).contains("|钻石饰品手册|");
        });
    }

    /** A third tab of the image-text category 21, with one lesson. */
    private void thirdTab() {
        // Sub-category 45 under category 21, plus one lesson of type 21 and content type 45, with
        // Store.day(-60) as its creation time.
        mServer.mStore.add("subCats", Store.o("ID", 45, "ItemName", "彩宝", "Cat", 21));
        mServer.mStore.add("imgTexts", Store.o("ImgTextName", "彩宝入门", "ImgTextType", 21, "ConType", 45, "CreateTime", Store.day(-60)));
    }

    /**
     * Relies on the pager's children being in page order, which holds here because pages 0, 1 and
     * 2 are created in that order and none is destroyed.
     */
    private static GridView grid(ViewPager pager, int page) {
        return (GridView) pager.getChildAt(page);
    }

    /**
     * Reads the whole response as UTF-8; readAllBytes needs Java 9 or later.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
