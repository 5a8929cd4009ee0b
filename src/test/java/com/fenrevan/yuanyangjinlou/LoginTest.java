/*
 * Checks login through the shared helpers. A good account lands on MainActivity with
 * HomePageFragment the visible fragment and the home radio button checked. An empty account is
 * refused with a toast and starts no activity.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.fenrevan.yuanyangjinlou.activity.LoginActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.fragment.HomePageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void goodLoginOpensHomeTab() {
        MainActivity main = login("dianzhang", "123456");
        // If several fragments are visible, the last one wins. If none is, shown stays null and
        // the instanceof check fails.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof HomePageFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.content_rb_shouye)).isChecked());
    }

    @Test
    public void emptyAccountIsRefused() {
        LoginActivity login = typeLogin("", "123456").get();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // No next activity means the refusal happened before any login request moved on to
        // MainActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
