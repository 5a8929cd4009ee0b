/*
 * Covers the message centre: the list of messages about the user and the system-message list, each
 * in its own fragment under MessageActivity, plus the topic detail screen that a message leads to.
 * The private helpers find a fragment's view by polling the activity's fragment manager, so lists,
 * select bars and refresh layouts are looked up inside the right page. The pull helper feeds drags
 * through HomePageTest.drag to refresh or to load more. Failure paths stop the server in mServer
 * and start it again on PORT. The assertions rest on the seeded counts: ten messages a page and
 * fourteen in all, three system messages, and twelve comments on the topic.
 */
package com.fenrevan.yuanyangjinlou;

import static com.fenrevan.yuanyangjinlou.HomePageTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.*;
import com.fenrevan.yuanyangjinlou.bean.HuaTiXQBean;
import com.fenrevan.yuanyangjinlou.bean.MyMessageBean;
import com.fenrevan.yuanyangjinlou.fragment.GuangZhuFragment;
import com.fenrevan.yuanyangjinlou.fragment.SysMessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Messages about me, system messages, and a message's topic. */
public class HomeMessageTest extends AppTest {

    @Test
    public void openingMessagesListsThemAndClearsRedDot() {
        // The main screen is built from the login's started intent so its controller is kept,
        // needed later to pause and resume it.
        LoginActivity login = typeLogin("dianzhang", "123456").get();
        waitFor(login::isFinishing);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        View root = main.get().getWindow().getDecorView();
        // The message button's red dot starts visible while unread messages exist.
        waitFor(() -> HomePageTest.redDot(root) == View.VISIBLE);

        root.findViewById(R.id.tv_message).performClick();
        MessageActivity messages = next(main.get(), MessageActivity.class);
        waitFor(() -> list(messages, GuangZhuFragment.class).getAdapter().getCount() == 10);
        waitFor(() -> list(messages, SysMessageFragment.class).getAdapter().getCount() == 3);
        settle();
        // After the messages were loaded, pausing and resuming the main screen must turn the dot
        // invisible.
        main.pause().resume(); // back on the home tab
        waitFor(() -> HomePageTest.redDot(root) == View.INVISIBLE);
    }

    @Test
    public void editSelectAllAndDeleteRemoveChosenMessages() {
        MessageActivity messages = openMessages();
        ListView about = list(messages, GuangZhuFragment.class);
        waitFor(() -> about.getAdapter().getCount() == 10);
        // Dragging up loads the next page: ten plus the remaining four makes fourteen.
        pull(messages, GuangZhuFragment.class, -600);
        waitFor(() -> about.getAdapter().getCount() == 14);
        // Row 13's view is reused as convertView for position 0, so the adapter must show the
        // reply text again for a message that has one.
        View like = about.getAdapter().getView(13, null, about); // message 13, a like, hides the reply text
        assertEquals(View.VISIBLE, about.getAdapter().getView(0, like, about).findViewById(R.id.tv_res).getVisibility());
        // A third page comes back empty and the count stays at 14; settle lets that request finish
        // before editing starts.
        pull(messages, GuangZhuFragment.class, -600); // past the end: an empty page
        settle();
        TextView edit = messages.findViewById(R.id.tv_bianji);
        // Entering edit mode relabels the button to delete and shows the select bar inside the
        // fragment.
        edit.performClick();
        assertEquals("删除", edit.getText().toString());
        View bar = fragmentView(messages, GuangZhuFragment.class).findViewById(R.id.ll_stat);
        assertEquals(View.VISIBLE, bar.getVisibility());
        TextView all = bar.findViewById(R.id.tv_Select);
        // Select-all toggles: the first click chooses everything and relabels to 'deselect all',
        // the second clears it, so nothing is chosen before one row is picked.
        all.performClick();
        assertEquals("全不选", all.getText().toString());
        all.performClick();
        assertEquals("全选", all.getText().toString());
        // The item is kept so that both its identity and its ID can be checked after the reload.
        MyMessageBean.DataBean second = (MyMessageBean.DataBean) about.getAdapter().getItem(1);
        // A click on a freshly made view for position 1 still marks item 1 as chosen.
        about.getAdapter().getView(1, null, about).findViewById(R.id.iv_Choice).performClick();
        // Pressing the button again, now labelled delete, sends the deletion; on success the row
        // leaves the local list (14 to 13) and edit mode ends.
        edit.performClick();
        waitForToast("删除成功");
        assertEquals(13, about.getAdapter().getCount());
        assertEquals("编辑", edit.getText().toString());
        pull(messages, GuangZhuFragment.class, 600);
        // Comparing item 1 by reference shows the list was replaced by the refresh, and the loop
        // then checks that no row carries the deleted ID.
        waitFor(() -> about.getAdapter().getCount() == 10 && about.getAdapter().getItem(1) != second);
        for (int i = 0; i < 10; i++) {
            assertTrue(((MyMessageBean.DataBean) about.getAdapter().getItem(i)).getID() != second.getID());
        }

        ((ViewGroup) messages.findViewById(R.id.indicator)).getChildAt(1).performClick();
        ListView sys = list(messages, SysMessageFragment.class);
        waitFor(() -> sys.getAdapter().getCount() == 3);
        View plain = sys.getAdapter().getView(0, null, sys); // message 503 has no image, 502 has one
        // Reusing message 503's row for 502 checks that the image view becomes visible again.
        assertEquals(View.VISIBLE, sys.getAdapter().getView(1, plain, sys).findViewById(R.id.iv_MesImg).getVisibility());
        // Edit, select all, then delete removes all three system messages at once, and a refresh
        // afterwards still finds none.
        edit.performClick();
        fragmentView(messages, SysMessageFragment.class).findViewById(R.id.tv_Select).performClick();
        edit.performClick();
        waitFor(() -> sys.getAdapter().getCount() == 0);
        pull(messages, SysMessageFragment.class, 600);
        settle();
        assertEquals(0, sys.getAdapter().getCount());
    }

    @Test
    public void topicFromMessageTakesCommentsRepliesLikesAndReports() {
        MessageActivity messages = openMessages();
        ListView about = list(messages, GuangZhuFragment.class);
        waitFor(() -> about.getAdapter().getCount() == 10);
        about.performItemClick(null, 1, 1); // message 11: a comment on topic 12
        MessageTaiXiangQing topic = next(messages, MessageTaiXiangQing.class);
        ExpandableListView comments = topic.findViewById(R.id.commit_list);
        ExpandableListAdapter groups = comments.getExpandableListAdapter();
        waitFor(() -> groups.getGroupCount() == 10);
        // Dragging up loads the two remaining comments, 10 to 12.
        drag(topic.findViewById(R.id.refreshLayout), -600);
        waitFor(() -> groups.getGroupCount() == 12);

        EditText commit = topic.findViewById(R.id.commit);
        // Enter on an empty box only shows the prompt toast and sends nothing.
        commit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForToast("请输入评论内容");
        commit.setText("写得真好");
        commit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForToast("评论成功");
        // After a comment the list is reloaded to its first page of 10 groups, with the new
        // comment first.
        waitFor(() -> groups.getGroupCount() == 10 && "写得真好".equals(((HuaTiXQBean.CommentInfo) groups.getGroup(0)).getContent()));

        // The reply button on group 0 opens a dialog with its own commit field and send button;
        // the reply becomes that group's only child.
        groups.getGroupView(0, true, null, comments).findViewById(R.id.item_expandablelistview_group_tv_huiFu).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.commit)).setText("谢谢");
        reply.findViewById(R.id.tv_pinglun).performClick();
        waitForToast("回复成功");
        waitFor(() -> groups.getChildrenCount(0) == 1);

        // The like box starts at 5; liking raises it to 6 and unliking brings it back to 5, each
        // once the request settles.
        CheckBox zan = topic.findViewById(R.id.box_zan);
        assertEquals("5", zan.getText().toString());
        zan.performClick();
        settle();
        assertTrue(zan.isChecked());
        assertEquals("6", zan.getText().toString());
        zan.performClick();
        settle();
        assertEquals("5", zan.getText().toString());

        // The more button opens a dialog whose confirm button reports the topic.
        topic.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_shanchu_huati_btn_queRen).performClick();
        waitForToast("举报成功");
    }

    @Test
    public void messageTopicRetriesAfterFailuresAndUnlikeLowersTheCount() {
        MessageActivity messages = openMessages();
        ListView about = list(messages, GuangZhuFragment.class);
        waitFor(() -> about.getAdapter().getCount() == 10);
        about.performItemClick(null, 1, 1);
        MessageTaiXiangQing topic = next(messages, MessageTaiXiangQing.class);
        ExpandableListAdapter groups = ((ExpandableListView) topic.findViewById(R.id.commit_list)).getExpandableListAdapter();
        waitFor(() -> groups.getGroupCount() == 10);
        EditText commit = topic.findViewById(R.id.commit);
        commit.setText("写得真好");
        // With the server down, the load-more drag and the comment both fail; after a restart the
        // same drag still reaches 12 and the text left in the box is sent again.
        mServer.stop();
        drag(topic.findViewById(R.id.refreshLayout), -600);
        commit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForToast("评论失败");
        settle();

        mServer = ApiServer.start(PORT);
        drag(topic.findViewById(R.id.refreshLayout), -600);
        waitFor(() -> groups.getGroupCount() == 12);
        commit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForToast("评论成功");

        CheckBox zan = topic.findViewById(R.id.box_zan);
        zan.performClick();
        settle();
        assertEquals("6", zan.getText().toString());
        // The watcher records each text the like box is given after the like, so the unlike must
        // set 5 twice and never lower the count past it.
        StringBuilder shown = new StringBuilder();
        zan.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { shown.append(s).append('|'); }
            public void afterTextChanged(Editable s) {}
        });
        zan.performClick();
        settle();
        assertEquals("5|5|", shown.toString()); // the cancel's answer, then the reload
    }

    /**
     * Logs in and opens the message centre from the main screen's message button.
     */
    private static MessageActivity openMessages() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.tv_message).performClick();
        return next(main, MessageActivity.class);
    }

    /**
     * Fragment views appear only after the activity starts, so this polls until a fragment of the
     * type has a view; the one-element array carries it out of the lambda.
     */
    private static View fragmentView(MessageActivity messages, Class<? extends Fragment> type) {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ListView list(MessageActivity messages, Class<? extends Fragment> type) {
        // Both fragments use R.id.listview, so the lookup is scoped to the fragment's own view.
        return fragmentView(messages, type).findViewById(R.id.listview);
    }

    private static void pull(MessageActivity messages, Class<? extends Fragment> type, float dy) {
        // Negative dy drags up to load more; positive dy pulls down to refresh.
        drag(fragmentView(messages, type).findViewById(R.id.refreshLayout), dy);
    }
}
