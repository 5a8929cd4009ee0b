/*
 * Drives the account screens end to end against the API server that AppTest starts: login, the
 * single-device check, forgotten and changed passwords, logout, settings, feedback and the
 * thirty-minute use toast. Each test types into the real activities and clicks, then waits on the
 * main looper for a toast, a dialog or a finishing screen, and follows started intents with next.
 * Where a server-side result matters, the test reads the server's store directly. settings()
 * leaves the main screen in mMain for later checks, and freshProcess() must run before a test that
 * depends on BaseActivity's static timer state.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.fenrevan.yuanyangjinlou.activity.ForgetPwdActivity;
import com.fenrevan.yuanyangjinlou.activity.LiuYanFanKuiActivity;
import com.fenrevan.yuanyangjinlou.activity.LoginActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.SheZhiActivity;
import com.fenrevan.yuanyangjinlou.activity.XiuGaiMimaActivity;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

public class AccountTest extends AppTest {
    /**
     * Expected message of the dialog shown after the account logs in on another device;
     * elsewhereDialog() compares against it.
     */
    private static final String ELSEWHERE = "您的账号在另一点登录,请退出或重新登录";
    /**
     * Expected text of the toast the app shows after thirty minutes of use.
     */
    private static final String USE_TOAST = "恭喜您，使用时长超30分钟，获得5积分";
    /**
     * Set only by settings(); tests that log out or exit check that this main screen finishes too.
     */
    private MainActivity mMain;

    // ---- login answers ----

    @Test
    public void loginRefusesWrongPasswordAndUnknownAccount() {
        // Each refused attempt gets its own login screen, and the toast wait makes sure the
        // server's answer arrived before the next attempt.
        LoginActivity wrong = typeLogin("dianzhang", "654321").get();
        waitForToast("密码不正确");
        LoginActivity unknown = typeLogin("nobody", "123456").get();
        waitForToast("账号未注册");
        // No started intent means a refused login stays on the login screen.
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void goodLoginOpensMainAndNextStartIsPrefilled() {
        login("dianzhang", "123456");
        // A new login screen built after a good login shows the account and password the app
        // saved.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("dianzhang", text(again, R.id.ed_name));
        assertEquals("123456", text(again, R.id.ed_pwd));
    }

    @Test
    public void firstLoginShowsNoticeOnce() {
        login("yuangong", "123456");
        // notices() counts every notice shown so far in this test, so a count still at 1 after the
        // second login means no new notice appeared.
        assertEquals(1, notices().size());
        notices().get(0).findViewById(R.id.zhidao).performClick();
        assertFalse(notices().get(0).isShowing());
        login("yuangong", "123456");
        assertEquals(1, notices().size());
    }

    // ---- single-device check ----

    @Test
    public void loginElsewhereAsksToLogInAgain() throws Exception {
        MainActivity main = login("dianzhang", "123456");
        // The other login goes straight to the server, so the app learns of it only through a
        // later request of its own.
        otherDevice("dianzhang");
        // The tab click is what the test expects to bring up the logged-elsewhere dialog.
        main.findViewById(R.id.content_rb_xuexi).performClick();
        AlertDialog dialog = elsewhereDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        LoginActivity login = next(main, LoginActivity.class);
        // Confirming leads to a login screen with both fields empty, unlike a normal logout, which
        // keeps the account.
        assertEquals("", text(login, R.id.ed_name));
        assertEquals("", text(login, R.id.ed_pwd));
    }

    @Test
    public void exitAfterLoginElsewhereClosesEveryScreen() throws Exception {
        SheZhiActivity settings = settings("dianzhang");
        settings.findViewById(R.id.activity_shezhi_rl_xiuGaiMima).performClick();
        XiuGaiMimaActivity change = next(settings, XiuGaiMimaActivity.class);
        // A wrong old password comes first, and the test then asserts that no alert dialog exists,
        // so the later wait in elsewhereDialog() cannot be satisfied by a dialog from this
        // failure.
        changePassword(change, "000000", "654321", "654321");
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        otherDevice("dianzhang");
        change.findViewById(R.id.activity_xiugaimima_btn_queRen).performClick();
        // The negative button exits instead of returning to login.
        elsewhereDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(change::isFinishing);
        assertTrue(mMain.isFinishing() && settings.isFinishing() && change.isFinishing());
        assertNull(shadowOf(change).getNextStartedActivity());
        // The "?" default tells a missing key apart from one cleared to the empty string; the test
        // expects the saved account to be emptied.
        assertEquals("", SpUtils.getString(change, "user_account", "?"));
    }

    // ---- forgotten password ----

    @Test
    public void forgottenPasswordIsResetAndLoginScreenStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        String code = requestCode(forget, "13800000001");
        set(forget, R.id.ed_yanzhen, code);
        set(forget, R.id.ed_xinpwd, "654321");
        set(forget, R.id.ed_pwd, "654321");
        forget.findViewById(R.id.tv_login).performClick();
        waitForToast("修改密码成功!");
        // The reset closes only the reset screen; the login screen under it stays open.
        assertTrue(forget.isFinishing());
        assertFalse(login.isFinishing());

        // The old password is now refused and the new one logs in.
        typeLogin("dianzhang", "123456");
        waitForToast("密码不正确");
        login("dianzhang", "654321");
    }

    @Test
    public void forgottenPasswordChecks() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        forget.findViewById(R.id.tv_yanzhen).performClick();
        // Checks run in order: an empty phone is rejected before its format is checked, and the
        // 7-digit 1380000 fails the format check.
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        set(forget, R.id.ed_phone, "1380000");
        forget.findViewById(R.id.tv_yanzhen).performClick();
        assertEquals("电话号码格式有误", ShadowToast.getTextOfLatestToast());

        String code = requestCode(forget, "13800000001");
        // Each row is code, new password, repeat and expected toast. Each row fixes the previous
        // row's failure so the next check is reached; for example, "12345" has five digits and
        // hits the six-digit rule.
        String[][] steps = {{"0000", "", "", "验证码有误"}, {code, "", "", "请输入密码!"},
                {code, "12345", "", "请输入6位数的密码!"}, {code, "654321", "", "请再次输入密码!"},
                {code, "654321", "654320", "两次输入的密码不一致!"}};
        for (String[] s : steps) {
            set(forget, R.id.ed_yanzhen, s[0]);
            set(forget, R.id.ed_xinpwd, s[1]);
            set(forget, R.id.ed_pwd, s[2]);
            forget.findViewById(R.id.tv_login).performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // None of these rejected tries changed the password stored for the store's user 1.
        assertEquals("123456", Store.s(mServer.mStore.user(1), "PassWord"));

        set(forget, R.id.ed_yanzhen, requestCode(forget, "13900000009"));
        set(forget, R.id.ed_pwd, "654321");
        forget.findViewById(R.id.tv_login).performClick();
        waitForToast("该手机号未注册");
        // The screen stays open after the server refuses the number.
        assertFalse(forget.isFinishing());
    }

    // ---- change password ----

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        SheZhiActivity settings = settings("dianzhang");
        settings.findViewById(R.id.activity_shezhi_rl_xiuGaiMima).performClick();
        XiuGaiMimaActivity change = next(settings, XiuGaiMimaActivity.class);
        // Changing the password closes the screen and starts a login screen that already holds the
        // new password.
        changePassword(change, "123456", "abcdef", "abcdef");
        waitForToast("修改成功 !");
        assertTrue(change.isFinishing());
        assertEquals("abcdef", text(next(change, LoginActivity.class), R.id.ed_pwd));

        typeLogin("dianzhang", "123456");
        waitForToast("密码不正确");
        login("dianzhang", "abcdef");
    }

    @Test
    public void changePasswordChecks() {
        SheZhiActivity settings = settings("dianzhang");
        settings.findViewById(R.id.activity_shezhi_rl_xiuGaiMima).performClick();
        XiuGaiMimaActivity change = next(settings, XiuGaiMimaActivity.class);
        // Empty and mismatched new passwords are caught on the device, so the toast is read at
        // once without waiting.
        changePassword(change, "123456", "", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        changePassword(change, "123456", "abcdef", "abcdeg");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // A wrong old password reaches the server: the test waits for the refusal, then checks
        // that the screen is still open and the stored password unchanged.
        changePassword(change, "000000", "abcdef", "abcdef");
        waitForToast("失败");
        assertFalse(change.isFinishing());
        assertEquals("123456", Store.s(mServer.mStore.user(1), "PassWord"));
    }

    // ---- log out ----

    @Test
    public void logoutKeepsAccountAndClearsPassword() {
        SheZhiActivity settings = settings("dianzhang");
        settings.findViewById(R.id.activity_shezhi_btn_tuiChu).performClick();
        // Logging out finishes both the settings and main screens, then opens login with the
        // account kept and the password cleared.
        assertTrue(settings.isFinishing() && mMain.isFinishing());
        LoginActivity login = next(settings, LoginActivity.class);
        assertEquals("dianzhang", text(login, R.id.ed_name));
        assertEquals("", text(login, R.id.ed_pwd));
    }

    // ---- settings ----

    @Test
    public void settingsShowVersionAndCacheAndClearCache() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            // This writes 3 × 1024 × 1024 = 3,145,728 zero bytes, so the cache size shown should
            // start with "3." and end with "MB".
            out.write(new byte[3 * 1024 * 1024]);
        }
        SheZhiActivity settings = settings("dianzhang");
        assertEquals("1.0", text(settings, R.id.activity_shezhi_tv_banBen));
        // The size is polled, letting the main looper run until the text appears, rather than read
        // at once.
        waitFor(() -> text(settings, R.id.activity_shezhi_tv_huanCun).startsWith("3."));
        assertTrue(text(settings, R.id.activity_shezhi_tv_huanCun).endsWith("MB"));

        settings.findViewById(R.id.activity_shezhi_rl_huanCun).performClick();
        // The dialog's neutral button is the one that clears; afterwards the label reads 0K and
        // the pictures directory is gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitForToast("缓存已清理");
        assertEquals("0K", text(settings, R.id.activity_shezhi_tv_huanCun));
        assertFalse(dir.exists());
    }

    // ---- feedback ----

    @Test
    public void feedbackChecksThenIsKept() {
        // The saved feedback for this account is expected under user ID 6.
        SheZhiActivity settings = settings("xiaowang");
        settings.findViewById(R.id.activity_shezhi_rl_liuYanFanKui).performClick();
        LiuYanFanKuiActivity feedback = next(settings, LiuYanFanKuiActivity.class);
        // Rows are content, phone and expected toast; 12800000000 has eleven digits yet is still
        // refused.
        String[][] steps = {{"", "", "内容不能为空"}, {"视频打不开", "", "号码不能为空"}, {"视频打不开", "12800000000", "非法的号码"}};
        for (String[] s : steps) {
            set(feedback, R.id.activity_liuyan_edt_liuYan, s[0]);
            set(feedback, R.id.activity_liuyan_edt_haoMa, s[1]);
            feedback.findViewById(R.id.activity_liuyan_btn_tiJiao).performClick();
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected tries stored any feedback.
        assertEquals(0, mServer.mStore.count("feedback", null));

        set(feedback, R.id.activity_liuyan_edt_haoMa, "13712345678");
        feedback.findViewById(R.id.activity_liuyan_btn_tiJiao).performClick();
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
        JsonObject kept = mServer.mStore.first("feedback", o -> true);
        assertEquals(6, Store.i(kept, "UserID"));
        // Phone and content are joined so that one assertion checks both.
        assertEquals("13712345678|视频打不开", Store.s(kept, "phone") + "|" + Store.s(kept, "content"));
    }

    // ---- the 30-minute use toast ----

    @Test
    public void useToastAfterThirtyMinutesOncePerDay() {
        // Without this, statics left by earlier tests would carry their used time and shown flag
        // into this one.
        freshProcess();
        login("dianzhang", "123456");
        // idleFor advances the main looper's clock: after 29 minutes no toast has shown, and 2
        // more minutes (31 in all) bring it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertFalse(ShadowToast.showedToast(USE_TOAST));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(ShadowToast.showedToast(USE_TOAST));

        // The statics are reset again, so holding back the second toast within 32 minutes must
        // come from state that freshProcess() does not touch.
        freshProcess();
        ShadowToast.reset();
        login("dianzhang", "123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(32));
        assertFalse(ShadowToast.showedToast(USE_TOAST));
    }

    // ---- helpers ----

    /** The app's statics as a new process has them (the timer task, seconds used, the shown flag). */
    private static void freshProcess() {
        BaseActivity.mSwitchPageTask = null;
        BaseActivity.time = 0;
        BaseActivity.isShowTime = true;
    }

    /** Logs in and opens settings from the My tab. */
    private SheZhiActivity settings(String account) {
        mMain = login(account, "123456");
        mMain.findViewById(R.id.content_rb_my).performClick();
        // The My tab's fragment fills in after the click, so the test waits for the settings row
        // and settles pending requests before tapping it.
        waitFor(() -> mMain.findViewById(R.id.fragment_my_rl_sheZhi) != null);
        settle();
        mMain.findViewById(R.id.fragment_my_rl_sheZhi).performClick();
        return next(mMain, SheZhiActivity.class);
    }

    /**
     * Fills the old, new and repeated password, then taps confirm; it does not wait for any
     * answer.
     */
    private static void changePassword(XiuGaiMimaActivity change, String old, String pwd, String again) {
        set(change, R.id.activity_xiugaimima_edt_yuanMiMa, old);
        set(change, R.id.activity_xiugaimima_edt_xinMiMa, pwd);
        set(change, R.id.activity_xiugaimima_edt_chongFuMiMa, again);
        change.findViewById(R.id.activity_xiugaimima_btn_queRen).performClick();
    }

    /** Asks for an SMS code and returns the one the stand-in sent to the phone, once the screen has it. */
    private String requestCode(ForgetPwdActivity forget, String phone) {
        set(forget, R.id.ed_phone, phone);
        forget.findViewById(R.id.tv_yanzhen).performClick();
        settle();
        // The server writes mCodes on its own thread, so the read holds the store's lock; it
        // yields null if no code was sent to that phone.
        synchronized (mServer.mStore) {
            return mServer.mStore.mCodes.get(phone);
        }
    }

    /** The same account logs in on another phone (its own request to the stand-in). */
    private static void otherDevice(String account) throws Exception {
        // Proxy.NO_PROXY bypasses the JVM proxy that the app's requests go through, so this
        // request reaches the server directly as a second device with IMEI "other".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/api/User/login")
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("AccountNum=" + account + "&PassWord=123456&IMEI=other").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // ret_code 0 in the reply means the server accepted the other login.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"ret_code\":0"));
        }
    }

    private static AlertDialog elsewhereDialog() {
        // Waits for any alert dialog, then checks that it is the logged-elsewhere one, failing if
        // another dialog came first.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ELSEWHERE, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** The first-login notices (dailog_only) shown so far. */
    private static List<Dialog> notices() {
        // Only dialogs that have the R.id.zhidao button count as notices.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.zhidao) != null)
                .collect(Collectors.toList());
    }

    /**
     * Throws ClassCastException if the view is not an EditText.
     */
    private static void set(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
