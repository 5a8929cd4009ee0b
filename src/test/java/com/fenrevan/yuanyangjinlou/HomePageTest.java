/*
 * Exercises MainActivity's home tab and the latest-courses screen. It checks the tiles filled from
 * the home data, the banner pager with its dots, and the screen and extras each tile and banner
 * starts. It also checks the points question asked before a paid video, and what happens when
 * loading failed or the screen closed. The private home helper returns the HomePageFragment's view
 * only once banner dots exist, and the tests read tiles and banners through it. The package-level
 * redDot, drag and opened helpers serve the other Home*Test classes too; opened consumes the next
 * started intent, so each click is paired with one opened call, in order.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fenrevan.yuanyangjinlou.activity.*;
import com.fenrevan.yuanyangjinlou.bean.MoreVideoBean;
import com.fenrevan.yuanyangjinlou.fragment.HomePageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** The home page and the latest courses; also the helpers the other Home*Test classes share. */
public class HomePageTest extends AppTest {

    @Test
    public void homeShowsTilesBannerDotsAndRedDot() {
        View home = home(login("dianzhang", "123456"));
        String[] names = {"排班与早会", "店长的一天", "安全与防盗", "库存盘点流程", "玫瑰金手链", "西湖区湖滨路11号"};
        int[] tiles = {R.id.miv2_kecheng1, R.id.miv2_kecheng2, R.id.miv2_kecheng3, R.id.miv2_kecheng6, R.id.miv3_xinpin1, R.id.miv2_xindian2};
        for (int k = 0; k < tiles.length; k++) {
            assertEquals(names[k], text(home.findViewById(tiles[k]), R.id.tv_name));
        }
        // The red dot shows because unread messages exist.
        assertEquals(View.VISIBLE, redDot(home));

        ViewGroup dots = home.findViewById(R.id.house_view_group);
        // One dot per banner, five in all, and the first starts selected.
        assertEquals(5, dots.getChildCount());
        assertEquals(R.drawable.dot_selected, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // Advancing the main looper three seconds makes the banner move on once, to page 1, and
        // the selected dot follows.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(R.drawable.dot_selected, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void tilesAndBannersOpenTheirScreens() {
        MainActivity main = login("dianzhang", "123456");
        View home = home(main);
        int[] ids = {R.id.tv_sousuo, R.id.tv_message, R.id.miv_mingren, R.id.miv_guize, R.id.miv_gonggao,
                R.id.tv_kecheng_more, R.id.tv_xinpin_more, R.id.tv_xindian_more};
        Class<?>[] screens = {SearchActivity.class, MessageActivity.class, CelebrityHallActivity.class, JiFenGuiZheActivity.class,
                HuoDongGongGaoActivity.class, ZuiXinKeChengActivity.class, XinPingZhanShiActivity.class, XinDianJiaMengActivity.class};
        for (int k = 0; k < ids.length; k++) {
            home.findViewById(ids[k]).performClick();
            // opened consumes the intent each click starts and checks its target class.
            opened(main, screens[k]);
        }
        home.findViewById(R.id.miv_monikaoshi).performClick();
        // The mock-exam tile passes its type as the string "4".
        assertEquals("4", opened(main, ZhuanYeKaoShiActivity.class).getStringExtra("type"));
        home.findViewById(R.id.miv3_xinpin1).performClick();
        Intent product = opened(main, XinPingXiangQingActivity.class);
        assertEquals(12, product.getIntExtra("ID", 0));
        assertEquals("玫瑰金手链", product.getStringExtra("title"));
        home.findViewById(R.id.miv2_xindian1).performClick();
        // The new-shop tile passes its ID as a String, unlike the product tile's int.
        assertEquals("12", opened(main, XinDianXiangQingActivity.class).getStringExtra("ID"));

        // banners in seed order: notice 1, video 101, image-text 201, product 1, monthly exam
        ViewGroup banner = home.findViewById(R.id.viewpager);
        Class<?>[] targets = {GongGaoXiangQingActivity.class, ShiPinXiangQingActivity.class, TuWenZhiLiaoXQActivity.class,
                XinPingXiangQingActivity.class, YueKaoActivity.class};
        String[] keys = {"ID", "id", "url", "ID", "ID"};
        // The monthly-exam banner is checked against 0, the default passed to getIntExtra.
        int[] extras = {1, 101, 201, 1, 0};
        for (int k = 0; k < targets.length; k++) {
            banner.getChildAt(k).performClick();
            assertEquals(extras[k], opened(main, targets[k]).getIntExtra(keys[k], 0));
        }
    }

    @Test
    public void paidVideoAsksOnceThenGoesStraightIn() {
        MainActivity main = login("dianzhang", "123456");
        View home = home(main);
        home.findViewById(R.id.miv2_kecheng2).performClick();
        AlertDialog ask = dialog();
        assertEquals("观看该图文需要扣除30积分,你确定观看吗?", shadowOf(ask).getMessage().toString());
        // The negative button confirms in this dialog: afterwards the video opens with id 111 and
        // a charge of 30.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(111, intent.getIntExtra("id", 0));
        assertEquals(30, intent.getIntExtra("score", 0));
        ShiPinXiangQingActivity video = next(main, ShiPinXiangQingActivity.class);
        waitFor(() -> "店长的一天".equals(text(video.getWindow().getDecorView(), R.id.tv_name)));

        // After the dialogs are cleared, a second open shows none and passes a score of 0, so an
        // unlocked video is not charged again.
        ShadowAlertDialog.reset();
        home.findViewById(R.id.miv2_kecheng2).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, opened(main, ShiPinXiangQingActivity.class).getIntExtra("score", -1));
    }

    @Test
    public void lackingPointsIsRefusedAndFreeImageTextOpens() {
        // Setting the seeded user's CurScore to 10 leaves too few points for the 30-point video,
        // so the click only toasts.
        mServer.mStore.user(1).addProperty("CurScore", 10);
        MainActivity main = login("dianzhang", "123456");
        View home = home(main);
        home.findViewById(R.id.miv2_kecheng2).performClick();
        waitForToast("积分不够");
        assertNull(shadowOf(main).getNextStartedActivity());

        // Tile 3 is free image-text 212 and opens at once.
        home.findViewById(R.id.miv2_kecheng3).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(212, opened(main, TuWenZhiLiaoXQActivity.class).getIntExtra("url", 0));
    }

    @Test
    public void latestCoursesShowBothTabsAndCheckPoints() {
        MainActivity main = login("dianzhang", "123456");
        home(main).findViewById(R.id.tv_kecheng_more).performClick();
        ActivityController<ZuiXinKeChengActivity> opening = Robolectric.buildActivity(ZuiXinKeChengActivity.class,
                opened(main, ZuiXinKeChengActivity.class)).create();   // the list answers before the pages are laid out
        waitFor(() -> ShadowLog.getLogsForTag("yD").stream().anyMatch(l -> l.msg.startsWith("onResponse video")));
        ZuiXinKeChengActivity courses = opening.start().resume().visible().get();
        GridView videos = grid(courses, true);
        waitFor(() -> videos.getAdapter().getCount() == 10);
        assertEquals("排班与早会", ((MoreVideoBean.DataBean) videos.getAdapter().getItem(0)).VideoName);

        ((ViewGroup) courses.findViewById(R.id.indicator)).getChildAt(1).performClick();
        GridView texts = grid(courses, false);
        waitFor(() -> texts.getAdapter().getCount() == 10);
        texts.performItemClick(null, 0, 0);
        assertEquals(212, opened(courses, TuWenZhiLiaoXQActivity.class).getIntExtra("url", 0));

        // Video item 1 costs 30 points and asks first; item 0 opens video 112 with no dialog.
        videos.performItemClick(null, 1, 1);
        assertEquals("观看该视频需要扣除30积分,你确定观看吗?", shadowOf(dialog()).getMessage().toString());
        videos.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        assertEquals(112, opened(courses, ShiPinXiangQingActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void tilesDoNothingWhileTheHomePageFailedToLoad() {
        LoginActivity login = typeLogin("dianzhang", "123456").get();
        waitFor(login::isFinishing);
        // Stopping the server after login, before the main screen is built, makes the home load
        // fail; the tiles then hold no data and start nothing.
        mServer.stop();
        MainActivity main = next(login, MainActivity.class);
        waitForToast("网络错误");
        int[] tiles = {R.id.miv2_kecheng1, R.id.miv3_xinpin1, R.id.miv2_xindian1};
        for (int tile : tiles) {
            main.findViewById(tile).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        mServer = ApiServer.start(PORT);
    }

    @Test
    public void answersArrivingAfterTheMainScreenClosedAreDropped() {
        LoginActivity login = typeLogin("dianzhang", "123456").get();
        waitFor(login::isFinishing);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        View home = home(main.get());
        // Holding mStore's monitor keeps the paid video's check unanswered while the screen
        // pauses, stops and is destroyed; settle then lets the answer arrive, and no dialog may
        // appear.
        synchronized (mServer.mStore) {   // the stand-in answers only once the screen is gone
            home.findViewById(R.id.miv2_kecheng2).performClick();
            main.pause().resume().pause().stop().destroy();
        }
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The home tab's view, once Index/index has filled it. */
    private static View home(MainActivity main) {
        // The one-element array carries the view out of the polling lambda; settle afterwards lets
        // the remaining posted work finish.
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomePageFragment && f.getView() != null) found[0] = f.getView();
            }
            return found[0] != null && ((ViewGroup) found[0].findViewById(R.id.house_view_group)).getChildCount() > 0;
        });
        settle();
        return found[0];
    }

    static int redDot(View root) {
        try {
            // Reads the message button's private mTipVisibility field by reflection as a View
            // visibility constant; any reflective failure becomes an IllegalStateException.
            java.lang.reflect.Field f = root.findViewById(R.id.tv_message).getClass().getDeclaredField("mTipVisibility");
            f.setAccessible(true);
            return f.getInt(root.findViewById(R.id.tv_message));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger drag on a refresh layout: down (dy > 0) pulls to refresh, up loads more. */
    static void drag(View layout, float dy) {
        // All three events share one timestamp and start at (100, 300); the move and up land at
        // 300 + dy, so dy = -600 ends 600 px above the start.
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    static Intent opened(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so calls must follow clicks in
        // order; if nothing was started, getComponent on the null intent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static AlertDialog dialog() {
        // Waits until some alert dialog has been recorded, then returns the latest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The pager's pages have no fixed order, so a grid is picked by its adapter's class name: one
     * starting with "Video" for the video tab, any other for image-text.
     */
    private static GridView grid(ZuiXinKeChengActivity courses, boolean video) {
        ViewGroup pager = courses.findViewById(R.id.viewpager);
        GridView[] found = new GridView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                GridView g = pager.getChildAt(i).findViewById(R.id.gd_shipin);
                if (g.getAdapter().getClass().getSimpleName().startsWith("Video") == video) found[0] = g;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
