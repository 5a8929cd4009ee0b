/*
 * Exercises MyFragment on MainActivity's "my" tab. It covers the user's fields and level badge,
 * each row opening its screen, the check-in popup and its points, changing the avatar through
 * gallery or camera then crop and upload, and fragment state across recreation. openMy logs in,
 * switches tabs, and waits until the points field is no longer "0", which shows the user's data
 * has arrived. Tests log in again after a change to see what the server kept. The avatar test
 * renders with native graphics so that redJpeg and centre work with real pixels.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.KaoShiJiLuActivity;
import com.fenrevan.yuanyangjinlou.activity.LoginActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.SheZhiActivity;
import com.fenrevan.yuanyangjinlou.activity.StudyRecordActivity;
import com.fenrevan.yuanyangjinlou.activity.WoDeDuiHuanActivity;
import com.fenrevan.yuanyangjinlou.activity.WoDeHuaTiActivity;
import com.fenrevan.yuanyangjinlou.activity.WoDeJiFenActivity;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.fragment.MyFragment;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab: personal center, avatar, daily check-in. */
public class MyCenterTest extends AppTest {

    /**
     * dianzhang has 300 points and 3 posts, and holds the 店长 level.
     */
    @Test
    public void centerShowsUserDataAndRowsOpenTheirScreens() {
        MainActivity main = openMy("dianzhang");
        assertEquals("王店长", text(main, R.id.fragment_my_tv_mingZi));
        assertEquals("dianzhang", text(main, R.id.fragment_my_tv_id));
        assertEquals("店长", text(main, R.id.fragment_my_tv_jiBie));
        assertEquals("300", text(main, R.id.fragment_my_tv_xianShiJiFen));
        assertEquals("3", text(main, R.id.fragment_my_tv_tieZiShu));
        // Index 2 of getCompoundDrawables is the right-hand drawable. It is the level badge, here
        // built from a5.
        Drawable badge = ((TextView) main.findViewById(R.id.fragment_my_tv_mingZi)).getCompoundDrawables()[2];
        assertEquals(R.drawable.a5, shadowOf(badge).getCreatedFromResId());
        int[] rows = {R.id.fragment_my_rl_xueXiJiLu, R.id.fragment_my_rl_kaoShiJiLu, R.id.fragment_my_rl_woDeDuiHuan,
                R.id.fragment_my_rl_sheZhi, R.id.fragment_my_tv_jiFen, R.id.fragment_my_tv_tieZi};
        Class<?>[] screens = {StudyRecordActivity.class, KaoShiJiLuActivity.class, WoDeDuiHuanActivity.class,
                SheZhiActivity.class, WoDeJiFenActivity.class, WoDeHuaTiActivity.class};
        // Each click records one started intent, and getNextStartedActivity takes it off the
        // queue, so rows and screens pair by index.
        for (int k = 0; k < rows.length; k++) {
            main.findViewById(rows[k]).performClick();
            assertEquals(screens[k].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * dianzhang starts at 2 days. Checking in makes it 3, adds 3 points (300 to 303), and marks
     * day 3 but not day 4, so the reward equals the day count.
     */
    @Test
    public void checkInMarksTheDaysAddsPointsAndIsRefusedTheSecondTime() {
        MainActivity main = openMy("dianzhang");
        View v = checkIn(main, "2天");
        waitFor(() -> "3天".equals(text(v, R.id.pop_qiandao_tv_tianShu)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.pop_qiandao_rl_chongGong).getVisibility());
        assertEquals("恭喜您， 获得3积分\n明天继续签到可以获得4积分哦!", text(v, R.id.pop_qiandao_chenggong_tv_tiShi));
        assertEquals("303", text(main, R.id.fragment_my_tv_xianShiJiFen));
        assertEquals(R.drawable.ico_watch_sel, day(v, R.id.pop_qiandao_img_day3));
        assertEquals(R.drawable.ico_watch, day(v, R.id.pop_qiandao_img_day4));
        v.findViewById(R.id.pop_qiandao_chenggong_btn_zhiDaole).performClick();

        // A second open shows the button already in its checked-in state. Pressing it shows no
        // success panel and none of the "already checked in" toast. The points stay 303 on this
        // screen and after a fresh login.
        main.findViewById(R.id.fragment_my_tv_qiandao).performClick();
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> "今日已签到".equals(text(again, R.id.pop_qiandao_btn_qiandao)));
        again.findViewById(R.id.pop_qiandao_btn_qiandao).performClick();
        runFor(1000);
        assertEquals(View.GONE, again.findViewById(R.id.pop_qiandao_rl_chongGong).getVisibility());
        assertNotEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals("303", text(main, R.id.fragment_my_tv_xianShiJiFen));
        assertEquals("303", text(openMy("dianzhang"), R.id.fragment_my_tv_xianShiJiFen));
    }

    /**
     * jingxiao starts at 6 days. The seventh day gives 14 points, twice the day count, and the
     * total reaches 654, so it started at 640.
     */
    @Test
    public void seventhDayInARowGives14Points() {
        MainActivity main = openMy("jingxiao");
        View v = checkIn(main, "6天");
        waitFor(() -> "7天".equals(text(v, R.id.pop_qiandao_tv_tianShu)));
        assertEquals("恭喜您， 获得14积分哦!", text(v, R.id.pop_qiandao_chenggong_tv_tiShi));
        assertEquals("654", text(main, R.id.fragment_my_tv_xianShiJiFen));
        assertEquals(R.drawable.ico_watch_sel, day(v, R.id.pop_qiandao_img_day7));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureIsCroppedUploadedAndShownAfterReload() throws Exception {
        MainActivity main = openMy("dianzhang");
        // The avatar opens a dialog. Its gallery option starts a chooser that wraps a GET_CONTENT
        // intent in EXTRA_INTENT.
        main.findViewById(R.id.fragment_my_img_touXiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers the stream so the app can read the picked content Uri.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(redJpeg()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The condition is true at once, so this only lets the pending result handling run before
        // the crop intent is read.
        waitFor(() -> true);

        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the crop output file that the crop activity would produce.
        try (FileOutputStream os = new FileOutputStream(out.getPath())) {
            os.write(redJpeg());
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitForToast("更换头像成功");

        MainActivity again = openMy("dianzhang");
        ImageView head = (ImageView) again.findViewById(R.id.fragment_my_img_touXiang);
        // A new login loads the avatar from the server. A red channel above 200 and green below 60
        // allow for JPEG loss in an all-red image.
        waitFor(() -> head.getDrawable() != null && Color.red(centre(head)) > 200 && Color.green(centre(head)) < 60);
    }

    @Test
    public void cameraPhotoGoesToTheCropStep() throws Exception {
        MainActivity main = openMy("dianzhang");
        main.findViewById(R.id.fragment_my_img_touXiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_paizhao).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to the Uri the app put in EXTRA_OUTPUT, and the result comes back
        // with no data. The crop intent must then use that same Uri.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream os = new FileOutputStream(photo.getPath())) {
            os.write(redJpeg());
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
    }

    /**
     * After a tab switch and a recreate, and again after a recreate with no user set, the main
     * screen must hold only the home and my fragments. Only one of them may be visible, and it
     * must be MyFragment.
     */
    @Test
    public void recreatedMainScreenKeepsOneFragmentPerTab() {
        LoginActivity login = typeLogin("dianzhang", "123456").get();
        waitFor(login::isFinishing);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        settle();
        synchronized (mServer.mStore) {   // the my tab's answer comes only after a rotation
            main.get().findViewById(R.id.content_rb_my).performClick();
            main.recreate();
        }
        oneFragmentPerTabAndMyShown(main.get());
        MyApplication.UserBean = null;   // a restore after the process ended has no user
        main.recreate();
        oneFragmentPerTabAndMyShown(main.get());
    }

    private static void oneFragmentPerTabAndMyShown(MainActivity main) {
        settle();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseFragment).collect(Collectors.toList());   // not Glide's own
        // Two BaseFragment instances, home and my, show that recreation added no duplicate.
        assertEquals(2, tabs.size());
        assertEquals(1, tabs.stream().filter(Fragment::isVisible).count());
        assertNotNull(my(main));
    }

    private static byte[] redJpeg() {
        // A 150 by 150 solid red bitmap, encoded as JPEG at quality 90.
        Bitmap b = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, bo);
        return bo.toByteArray();
    }

    private static int centre(ImageView v) {
        // Draws the view's drawable into a bitmap of the view's size and returns its middle pixel.
        // A view with zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.getDrawable().draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /** Opens the check-in popup, waits for the days so far, and checks in. */
    private static View checkIn(MainActivity main, String days) {
        main.findViewById(R.id.fragment_my_tv_qiandao).performClick();
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> days.equals(text(v, R.id.pop_qiandao_tv_tianShu)));
        // Before check-in, the button reads 签到.
        assertEquals("签到", text(v, R.id.pop_qiandao_btn_qiandao));
        v.findViewById(R.id.pop_qiandao_btn_qiandao).performClick();
        return v;
    }

    private static int day(View pop, int id) {
        // Returns the resource id the day icon's drawable was created from, so it can be compared
        // with ico_watch or ico_watch_sel.
        return shadowOf(((ImageView) pop.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static MainActivity openMy(String account) {
        MainActivity main = login(account, "123456");
        main.findViewById(R.id.content_rb_my).performClick();
        // A value of "0" is the field before the user's points arrive. Waiting past it makes later
        // reads see server data.
        waitFor(() -> my(main) != null && !"0".equals(text(main, R.id.fragment_my_tv_xianShiJiFen)));
        return main;
    }

    private static MyFragment my(MainActivity main) {
        // Returns the visible MyFragment, or null while the my tab is not shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment && f.isVisible()) {
                return (MyFragment) f;
            }
        }
        return null;
    }
}
