package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.LoginActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import stubserver.ApiServer;

/** Runs each test against a fresh API stand-in; the JVM's proxy setting (pom.xml) sends the app's requests to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final int PORT = Integer.getInteger("server.port", 18089);
    protected ApiServer mServer;

    @Before
    public void startServer() {
        mServer = ApiServer.start(PORT);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Lets the main looper run until the condition holds (the stand-in answers on okhttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper run for the given time (to see that something does not happen). */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits until every request to the stand-in (plain http) has been answered and handed to the screen. */
    public static void settle() {
        OkHttpClient client;
        try {
            Method m = OkHttpFinal.class.getDeclaredMethod("getClient");
            m.setAccessible(true);
            client = (OkHttpClient) m.invoke(OkHttpFinal.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        waitFor(() -> {
            for (Call c : client.dispatcher().runningCalls()) {
                if (!c.request().url().isHttps()) return false;
            }
            return client.dispatcher().queuedCallsCount() == 0;
        });
        waitFor(() -> true);
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that the given one started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of a view and all below it, each followed by "|". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A list row, scrolled to and laid out. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static ActivityController<LoginActivity> typeLogin(String account, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.ed_name)).setText(account);
        ((EditText) login.get().findViewById(R.id.ed_pwd)).setText(password);
        login.get().findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    public static MainActivity login(String account, String password) {
        LoginActivity login = typeLogin(account, password).get();
        waitFor(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> true);
        return main;
    }
}
