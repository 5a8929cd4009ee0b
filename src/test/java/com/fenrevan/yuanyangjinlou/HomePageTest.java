package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.CelebrityHallActivity;
import com.fenrevan.yuanyangjinlou.activity.GongGaoXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.HuoDongGongGaoActivity;
import com.fenrevan.yuanyangjinlou.activity.JiFenGuiZheActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.MessageActivity;
import com.fenrevan.yuanyangjinlou.activity.SearchActivity;
import com.fenrevan.yuanyangjinlou.activity.ShiPinXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.TuWenZhiLiaoXQActivity;
import com.fenrevan.yuanyangjinlou.activity.XinDianJiaMengActivity;
import com.fenrevan.yuanyangjinlou.activity.XinDianXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.XinPingXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.XinPingZhanShiActivity;
import com.fenrevan.yuanyangjinlou.activity.YueKaoActivity;
import com.fenrevan.yuanyangjinlou.activity.ZhuanYeKaoShiActivity;
import com.fenrevan.yuanyangjinlou.activity.ZuiXinKeChengActivity;
import com.fenrevan.yuanyangjinlou.bean.MoreVideoBean;
import com.fenrevan.yuanyangjinlou.fragment.HomePageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 1 (home page) and 8 (latest courses). */
public class HomePageTest extends AppTest {

    @Test
    public void homeShowsTilesBannerDotsAndRedDot() throws Exception {
        View home = home(login("dianzhang", "123456"));
        assertEquals("排班与早会", name(home, R.id.miv2_kecheng1));
        assertEquals("店长的一天", name(home, R.id.miv2_kecheng2));
        assertEquals("安全与防盗", name(home, R.id.miv2_kecheng3));
        assertEquals("库存盘点流程", name(home, R.id.miv2_kecheng6));
        assertEquals("玫瑰金手链", name(home, R.id.miv3_xinpin1));
        assertEquals("西湖区湖滨路11号", name(home, R.id.miv2_xindian2));
        assertEquals(View.VISIBLE, redDot(home));

        LinearLayout dots = home.findViewById(R.id.house_view_group);
        ViewPager banner = home.findViewById(R.id.viewpager);
        assertEquals(5, dots.getChildCount());
        assertEquals(R.drawable.dot_selected, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());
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
            assertEquals(screens[k].getName(), started(main).getComponent().getClassName());
        }
        home.findViewById(R.id.miv_monikaoshi).performClick();
        assertEquals("4", opened(main, ZhuanYeKaoShiActivity.class).getStringExtra("type"));
        home.findViewById(R.id.miv3_xinpin1).performClick();
        Intent product = opened(main, XinPingXiangQingActivity.class);
        assertEquals(12, product.getIntExtra("ID", 0));
        assertEquals("玫瑰金手链", product.getStringExtra("title"));
        home.findViewById(R.id.miv2_xindian1).performClick();
        assertEquals("12", opened(main, XinDianXiangQingActivity.class).getStringExtra("ID"));

        // banners in seed order: notice 1, video 101, image-text 201, product 1, monthly exam
        ViewGroup banner = home.findViewById(R.id.viewpager);
        banner.getChildAt(0).performClick();
        assertEquals(1, opened(main, GongGaoXiangQingActivity.class).getIntExtra("ID", 0));
        banner.getChildAt(1).performClick();
        assertEquals(101, opened(main, ShiPinXiangQingActivity.class).getIntExtra("id", 0));
        banner.getChildAt(2).performClick();
        assertEquals(201, opened(main, TuWenZhiLiaoXQActivity.class).getIntExtra("url", 0));
        banner.getChildAt(3).performClick();
        assertEquals(1, opened(main, XinPingXiangQingActivity.class).getIntExtra("ID", 0));
        banner.getChildAt(4).performClick();
        opened(main, YueKaoActivity.class);
    }

    @Test
    public void paidVideoAsksOnceThenGoesStraightIn() {
        MainActivity main = login("dianzhang", "123456");
        View home = home(main);
        home.findViewById(R.id.miv2_kecheng2).performClick();
        AlertDialog ask = dialog();
        assertEquals("观看该图文需要扣除30积分,你确定观看吗?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(111, intent.getIntExtra("id", 0));
        assertEquals(30, intent.getIntExtra("score", 0));
        ShiPinXiangQingActivity video = next(main, ShiPinXiangQingActivity.class);
        TextView title = video.findViewById(R.id.tv_name);
        waitFor(() -> "店长的一天".equals(title.getText().toString()));

        ShadowAlertDialog.reset();
        home.findViewById(R.id.miv2_kecheng2).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, opened(main, ShiPinXiangQingActivity.class).getIntExtra("score", -1));
    }

    @Test
    public void lackingPointsIsRefusedAndFreeImageTextOpens() {
        mServer.mStore.user(1).addProperty("CurScore", 10);
        MainActivity main = login("dianzhang", "123456");
        View home = home(main);
        home.findViewById(R.id.miv2_kecheng2).performClick();
        waitForToast("积分不够");
        assertNull(shadowOf(main).getNextStartedActivity());

        home.findViewById(R.id.miv2_kecheng3).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(212, opened(main, TuWenZhiLiaoXQActivity.class).getIntExtra("url", 0));
    }

    @Test
    public void latestCoursesShowBothTabsAndCheckPoints() {
        MainActivity main = login("dianzhang", "123456");
        home(main).findViewById(R.id.tv_kecheng_more).performClick();
        ZuiXinKeChengActivity courses;
        synchronized (mServer.mStore) { // the screen is drawn before the stand-in answers, as on a phone
            courses = next(main, ZuiXinKeChengActivity.class);
            waitFor(() -> true);
        }
        GridView videos = grid(courses, 0);
        waitFor(() -> videos.getAdapter().getCount() == 10);
        assertEquals("排班与早会", ((MoreVideoBean.DataBean) videos.getAdapter().getItem(0)).VideoName);

        ((ViewGroup) courses.findViewById(R.id.indicator)).getChildAt(1).performClick();
        GridView texts = grid(courses, 1);
        waitFor(() -> texts.getAdapter().getCount() == 10);
        texts.performItemClick(null, 0, 0);
        assertEquals(212, opened(courses, TuWenZhiLiaoXQActivity.class).getIntExtra("url", 0));

        videos.performItemClick(null, 1, 1);
        assertEquals("观看该视频需要扣除30积分,你确定观看吗?", shadowOf(dialog()).getMessage().toString());
        videos.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        assertEquals(112, opened(courses, ShiPinXiangQingActivity.class).getIntExtra("id", 0));
    }

    /** The home tab's view, once Index/index has filled it. */
    private static View home(MainActivity main) {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomePageFragment && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null && ((ViewGroup) found[0].findViewById(R.id.house_view_group)).getChildCount() > 0;
        });
        settle();
        return found[0];
    }

    /** Waits until no request is in flight (the tab loads Index/index twice: on create and on resume). */
    static void settle() {
        waitFor(() -> {
            try {
                java.lang.reflect.Method client = cn.finalteam.okhttpfinal.OkHttpFinal.class.getDeclaredMethod("getClient");
                client.setAccessible(true);
                return ((okhttp3.OkHttpClient) client.invoke(cn.finalteam.okhttpfinal.OkHttpFinal.getInstance()))
                        .dispatcher().runningCallsCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        waitFor(() -> true);
    }

    private static String name(View home, int tile) {
        return ((TextView) home.findViewById(tile).findViewById(R.id.tv_name)).getText().toString();
    }

    private static int redDot(View home) throws Exception {
        java.lang.reflect.Field f = home.findViewById(R.id.tv_message).getClass().getDeclaredField("mTipVisibility");
        f.setAccessible(true);
        return f.getInt(home.findViewById(R.id.tv_message));
    }

    private static Intent started(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent opened(android.app.Activity from, Class<?> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static AlertDialog dialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The grid on page k of the latest-courses pager (page 0 videos, 1 image-texts). */
    private static GridView grid(ZuiXinKeChengActivity courses, int k) {
        ViewGroup pager = courses.findViewById(R.id.viewpager);
        GridView[] found = new GridView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                GridView g = pager.getChildAt(i).findViewById(R.id.gd_shipin);
                boolean video = g.getAdapter().getClass().getSimpleName().startsWith("Video");
                if (video == (k == 0)) found[0] = g;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
