/*
 * Checks the Study tab of MainActivity with data from the test server. It has two grids, for video
 * and for image-text categories, and their cell names change when the second level button is
 * tapped. A cell opens the video or image-text list with the category's name as title. The back
 * button shows when the tab is reached from the home page's shortcut, hides when the tab is
 * reached through its own radio button, and returns to the home tab. study finds the fragment by
 * type, and names joins a grid's cell labels.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.ShiPinDaQuanActivity;
import com.fenrevan.yuanyangjinlou.activity.TuWenZhiLiaoActivity;
import com.fenrevan.yuanyangjinlou.fragment.HomePageFragment;
import com.fenrevan.yuanyangjinlou.fragment.StudyFragment;

import org.junit.Test;

/** The Study tab's two levels, its category cells and the back button shown when opened from home. */
public class StudyTabTest extends AppTest {

    @Test
    public void levelsSwitchGridsAndCellsOpenCategories() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.content_rb_xuexi).performClick();
        // The fragment can be attached before its view exists, so both are waited for.
        waitFor(() -> study(main) != null && study(main).getView() != null);
        View tab = study(main).getView();
        GridView video = tab.findViewById(R.id.gd_shipin), img = tab.findViewById(R.id.gd_tuwen);
        waitFor(() -> video.getAdapter() != null);
        assertEquals("产品知识,销售技巧", names(video));
        assertEquals("产品手册,陈列规范", names(img));

        tab.findViewById(R.id.tv_tishengpeixun).performClick();
        waitFor(() -> names(video).equals("门店管理"));
        assertEquals("店长进阶", names(img));

        // A click on cell 0, with a null view, opens that category's list, and each list shows the
        // cell's name as its title.
        video.performItemClick(null, 0, 0);
        ShiPinDaQuanActivity videos = next(main, ShiPinDaQuanActivity.class);
        assertEquals("门店管理", ((TextView) videos.findViewById(R.id.tv_title)).getText().toString());
        img.performItemClick(null, 0, 0);
        TuWenZhiLiaoActivity texts = next(main, TuWenZhiLiaoActivity.class);
        assertEquals("店长进阶", ((TextView) texts.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void backButtonShownFromHomeReturnsHome() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.miv_xuexibeikao).performClick();
        waitFor(() -> study(main) != null && study(main).isVisible());
        View back = study(main).getView().findViewById(R.id.tv_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertTrue(((RadioButton) main.findViewById(R.id.content_rb_xuexi)).isChecked());

        back.performClick();
        // Going back hides the Study fragment, checks the home radio button and shows the home
        // fragment.
        waitFor(() -> !study(main).isVisible());
        assertTrue(((RadioButton) main.findViewById(R.id.content_rb_shouye)).isChecked());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                assertTrue(f.isVisible());
            }
        }
        // opened from its own tab, it has no back button; from home again, it has
        main.findViewById(R.id.content_rb_xuexi).performClick();
        waitFor(() -> study(main).isVisible());
        // The back view found earlier is checked again, so its visibility must be switched on that
        // same view each time the tab is shown.
        assertEquals(View.INVISIBLE, back.getVisibility());
        main.findViewById(R.id.content_rb_shouye).performClick();
        waitFor(() -> !study(main).isVisible());
        main.findViewById(R.id.miv_xuexibeikao).performClick();
        waitFor(() -> study(main).isVisible());
        assertEquals(View.VISIBLE, back.getVisibility());
    }

    /**
     * Returns the first StudyFragment attached to MainActivity, or null before one is attached;
     * callers wait for non-null before using it.
     */
    private static StudyFragment study(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment) {
                return (StudyFragment) f;
            }
        }
        return null;
    }

    /**
     * Joins each cell's text with commas, so two cells give "产品知识,销售技巧"; getView with a null
     * convert view builds a new cell for each position.
     */
    private static String names(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            sb.append(i == 0 ? "" : ",").append(((TextView) cell.findViewById(R.id.text)).getText());
        }
        return sb.toString();
    }
}
