/*
 * Checks the topic detail screen by logging in, opening the circle tab and tapping the first row
 * of the newest list, then acting on the detail screen and waiting for the server's answers.
 * Comments arrive ten per page, and a pull-up loads the rest. A comment or reply goes through the
 * dialog on top, which send() fills and submits. likers() taps the likers button and keeps the
 * started intent in mLikers so a test can open the likers list from it. openNewest() leaves the
 * main screen and the newest list's fragment in fields for later refreshes.
 */
package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.DongTaiXiangQing;
import com.fenrevan.yuanyangjinlou.activity.GengDuoDianZanActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.TuPianXianshiActivity;
import com.fenrevan.yuanyangjinlou.fragment.NewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** A topic's detail, opened from the newest list (topic 12: 12 comments, 5 likes, 2 images). */
public class CircleDetailTest extends AppTest {
    /**
     * Both are set by openNewest(); mNewest is refreshed again after a comment to read the row's
     * look_num.
     */
    private MainActivity mMain;
    private NewFragment mNewest;

    @Test
    public void detailShowsTopicPagesCommentsAndTakesACommentAndAReply() {
        DongTaiXiangQing detail = openNewest(0);
        assertEquals("动态详情", text(detail, R.id.tv_title));
        assertEquals("王店长", text(detail, R.id.user_name));
        assertEquals("新品龙凤呈祥对戒到店了，实物非常漂亮。", text(detail, R.id.item_expandablelistview_group_tv_neiRong));
        assertEquals("5", text(detail, R.id.box_zan));
        ExpandableListView comments = detail.findViewById(R.id.commit_list);
        // The first page holds 10 of the 12 comments; pulling up loads the last 2, so index 11 is
        // the last comment.
        waitFor(() -> groups(detail) == 10);
        assertEquals("加油！", group(detail, 0, R.id.item_expandablelistview_group_tv_neiRong));
        CircleListTest.pullUp(comments, detail.findViewById(R.id.refreshLayout));
        waitFor(() -> groups(detail) == 12);
        assertEquals("恭喜恭喜！", group(detail, 11, R.id.item_expandablelistview_group_tv_neiRong));

        detail.findViewById(R.id.commit).performClick();
        send("实物确实好看");
        waitForToast("评论成功");
        // After posting, the list is expected to reload to its first page of 10 with the new
        // comment on top.
        waitFor(() -> groups(detail) == 10 && "实物确实好看".equals(group(detail, 0, R.id.item_expandablelistview_group_tv_neiRong)));
        assertEquals("王店长", group(detail, 0, R.id.item_expandablelistview_group_tv_mingZi));

        // The second group's reply button opens the reply dialog, and the reply shows as that
        // group's only child.
        groupView(detail, 1).findViewById(R.id.item_expandablelistview_group_tv_huiFu).performClick();
        send("谢谢支持");
        waitForToast("回复成功");
        waitFor(() -> comments.getExpandableListAdapter().getChildrenCount(1) == 1);
        // getChildView and getGroupView are called with a null convert view, so each call builds a
        // fresh row from the adapter's current data.
        View reply = comments.getExpandableListAdapter().getChildView(1, 0, true, null, comments);
        assertEquals("王店长回复陈经销:谢谢支持",
                ((TextView) reply.findViewById(R.id.item_expandablelistview_group_tv_neiRong)).getText().toString());

        // the view was counted: the refreshed list shows 76 views
        CircleListTest.pullDown(mNewest.mListview, mNewest.mRefreshLayout);
        waitFor(() -> "76".equals(((TextView) mNewest.mListview.getAdapter().getView(0, null, mNewest.mListview)
                .findViewById(R.id.look_num)).getText().toString()));
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheLikers() {
        DongTaiXiangQing detail = openNewest(0);
        CheckBox zan = detail.findViewById(R.id.box_zan);
        // likers() taps the button on every poll, so mLikers ends up holding the intent from the
        // last tap, the one with 6 likers.
        waitFor(() -> likers(detail) == 5);
        zan.performClick();
        waitFor(() -> "6".equals(zan.getText().toString()));
        assertTrue(zan.isChecked());
        waitFor(() -> likers(detail) == 6);
        // The likers screen is built from that captured intent; the account that just liked is
        // expected in the first row.
        GengDuoDianZanActivity list = Robolectric.buildActivity(GengDuoDianZanActivity.class, mLikers).setup().get();
        ListView rows = list.findViewById(R.id.activity_gengdou_danzan_lv_dianZan);
        assertEquals(6, rows.getCount());
        assertEquals("王店长", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.gengdou_dianzan_listview_item_tv_mingZi)).getText().toString());

        // A second click undoes the like: the count goes back to 5 and the box is unchecked.
        zan.performClick();
        waitFor(() -> "5".equals(zan.getText().toString()));
        assertFalse(zan.isChecked());
        waitFor(() -> likers(detail) == 5);
    }

    @Test
    public void reportIsTakenOnce() {
        DongTaiXiangQing detail = openNewest(0);
        detail.findViewById(R.id.more).performClick();
        // The confirm dialog is the latest dialog; a second report of the same topic is refused by
        // the server.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要举报该用户头像或话题违规？", ((TextView) ask.findViewById(R.id.pop_shanchu_huati_tv_tiShi)).getText().toString());
        ask.findViewById(R.id.pop_shanchu_huati_btn_queRen).performClick();
        waitForToast("举报成功");
        detail.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_shanchu_huati_btn_queRen).performClick();
        waitForToast("你已举报过该话题，请勿重复举报！");
    }

    @Test
    public void eachImageOpensTheViewerOnItself() {
        DongTaiXiangQing detail = openNewest(0);
        // Each image opens the viewer at its own position out of the topic's 2 images.
        detail.findViewById(R.id.image1).performClick();
        assertEquals("1/2", text(next(detail, TuPianXianshiActivity.class), R.id.activity_tupian_xianshi_tv_tuPianJiaoBiao));
        detail.findViewById(R.id.image2).performClick();
        assertEquals("2/2", text(next(detail, TuPianXianshiActivity.class), R.id.activity_tupian_xianshi_tv_tuPianJiaoBiao));
    }

    @Test
    public void failedLoadAndCommentCanBeTriedAgain() {
        DongTaiXiangQing detail = openNewest(0);
        ExpandableListView comments = detail.findViewById(R.id.commit_list);
        waitFor(() -> groups(detail) == 10);
        // With the server stopped, both the pull-up and the comment fail; settle() waits until the
        // failed requests are done before a new server starts.
        mServer.stop();
        CircleListTest.pullUp(comments, detail.findViewById(R.id.refreshLayout));
        detail.findViewById(R.id.commit).performClick();
        send("实物确实好看");
        waitForToast("评论失败");
        settle();

        // With a new server running, tapping send on the comment dialog that is still open retries
        // the same text.
        mServer = ApiServer.start(PORT);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pinglun).performClick();
        waitForToast("评论成功");
        waitFor(() -> groups(detail) == 10 && "实物确实好看".equals(group(detail, 0, R.id.item_expandablelistview_group_tv_neiRong)));
        CircleListTest.pullUp(comments, detail.findViewById(R.id.refreshLayout));
        // 13 groups are the topic's 12 comments plus the one just posted, so the failed pull-up
        // did not stop paging.
        waitFor(() -> groups(detail) == 13);
    }

    private DongTaiXiangQing openNewest(int row) {
        mMain = login("dianzhang", "123456");
        mMain.findViewById(R.id.content_rb_quanzi).performClick();
        waitFor(() -> CircleListTest.fragment(mMain, NewFragment.class) != null
                && CircleListTest.fragment(mMain, NewFragment.class).mListview.getCount() == 10);
        mNewest = CircleListTest.fragment(mMain, NewFragment.class);
        // getView with a null convert view builds the row, which is then clicked; the detail
        // screen is started from the main activity.
        mNewest.mListview.getAdapter().getView(row, null, mNewest.mListview).performClick();
        return next(mMain, DongTaiXiangQing.class);
    }

    /** Types into the comment or reply dialog on top and sends. */
    private static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commit)).setText(text);
        dialog.findViewById(R.id.tv_pinglun).performClick();
    }

    private Intent mLikers;

    /** Taps the likers button and counts the likers it hands over. */
    private int likers(DongTaiXiangQing detail) {
        detail.findViewById(R.id.more2).performClick();
        mLikers = shadowOf(detail).getNextStartedActivity();
        // A missing list extra counts as 0 likers.
        return mLikers.getParcelableArrayListExtra("list") == null ? 0 : mLikers.getParcelableArrayListExtra("list").size();
    }

    private static int groups(DongTaiXiangQing detail) {
        return ((ExpandableListView) detail.findViewById(R.id.commit_list)).getExpandableListAdapter().getGroupCount();
    }

    private static View groupView(DongTaiXiangQing detail, int group) {
        ExpandableListView list = detail.findViewById(R.id.commit_list);
        return list.getExpandableListAdapter().getGroupView(group, true, null, list);
    }

    private static String group(DongTaiXiangQing detail, int group, int id) {
        return ((TextView) groupView(detail, group).findViewById(id)).getText().toString();
    }
}
