/*
 * Checks the first run of the app. The package's launch intent must point at LoginActivity, which
 * is built with that same intent and drawn to a PNG. A login through the base class then reaches
 * MainActivity, whose window is drawn as well once a fragment is attached. Native graphics mode
 * and the fixed 360x640dp xhdpi qualifier make the drawing real pixels at a set size.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenrevan.yuanyangjinlou.activity.LoginActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: launches the manifest's launcher activity as Android would and saves the screen to
 * screens/login.png; then logs in with -Daccount/-Dpassword (a seeded account by default) and saves
 * the home tab to screens/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void launcherShowsLoginThenHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checking the component first proves that the manifest's launcher is LoginActivity before
        // the activity is built from that intent.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.tv_login).isShown());
        save(login, "login");

        MainActivity main = login(System.getProperty("account", "dianzhang"), System.getProperty("password", "123456"));
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        waitFor(() -> true);
        save(main, "main");
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of the view's current size and writes it as
     * PNG into screens/ under the working directory. The quality of 100 has no effect, since PNG
     * is lossless. mkdirs does nothing if the folder already exists. A view that is not laid out
     * has width or height 0, and createBitmap throws for that.
     */
    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
