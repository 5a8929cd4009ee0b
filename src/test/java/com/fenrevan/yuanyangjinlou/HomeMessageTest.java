package com.fenrevan.yuanyangjinlou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.activity.LoginActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.MessageActivity;
import com.fenrevan.yuanyangjinlou.activity.MessageTaiXiangQing;
import com.fenrevan.yuanyangjinlou.bean.HuaTiXQBean;
import com.fenrevan.yuanyangjinlou.bean.MyMessageBean;
import com.fenrevan.yuanyangjinlou.fragment.GuangZhuFragment;
import com.fenrevan.yuanyangjinlou.fragment.SysMessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: messages about me, system messages, and a message's topic. */
public class HomeMessageTest extends AppTest {

    @Test
    public void readingMessagesClearsRedDotAndListsPage() throws Exception {
        ActivityController<LoginActivity> login = typeLogin("dianzhang", "123456");
        waitFor(login.get()::isFinishing);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        View dot = main.get().findViewById(R.id.tv_message);
        waitFor(() -> tip(dot) == View.VISIBLE);

        dot.performClick();
        MessageActivity messages = next(main.get(), MessageActivity.class);
        ListView about = list(messages, GuangZhuFragment.class);
        waitFor(() -> about.getAdapter().getCount() == 10);
        pull(messages, GuangZhuFragment.class, -600);
        waitFor(() -> about.getAdapter().getCount() == 14);
        pull(messages, GuangZhuFragment.class, 600);
        waitFor(() -> about.getAdapter().getCount() == 10);
        ListView sys = list(messages, SysMessageFragment.class);
        waitFor(() -> sys.getAdapter().getCount() == 3);

        HomePageTest.settle();
        main.pause().resume();
        waitFor(() -> tip(dot) == View.INVISIBLE);
    }

    @Test
    public void editSelectAllAndDeleteRemoveChosenMessages() {
        MessageActivity messages = openMessages();
        ListView about = list(messages, GuangZhuFragment.class);
        waitFor(() -> about.getAdapter().getCount() == 10);
        pull(messages, GuangZhuFragment.class, -600);
        waitFor(() -> about.getAdapter().getCount() == 14);
        pull(messages, GuangZhuFragment.class, -600); // past the end: an empty page
        HomePageTest.settle();
        TextView edit = messages.findViewById(R.id.tv_bianji);
        edit.performClick();
        assertEquals("删除", edit.getText().toString());
        View bar = fragmentView(messages, GuangZhuFragment.class).findViewById(R.id.ll_stat);
        assertEquals(View.VISIBLE, bar.getVisibility());
        TextView all = bar.findViewById(R.id.tv_Select);
        all.performClick();
        assertEquals("全不选", all.getText().toString());
        all.performClick();
        assertEquals("全选", all.getText().toString());
        MyMessageBean.DataBean second = (MyMessageBean.DataBean) about.getAdapter().getItem(1);
        about.getAdapter().getView(1, null, about).findViewById(R.id.iv_Choice).performClick();
        edit.performClick();
        waitForToast("删除成功");
        assertEquals(13, about.getAdapter().getCount());
        assertEquals("编辑", edit.getText().toString());
        pull(messages, GuangZhuFragment.class, 600);
        waitFor(() -> about.getAdapter().getCount() == 10 && about.getAdapter().getItem(1) != second);
        for (int i = 0; i < 10; i++) {
            assertTrue(((MyMessageBean.DataBean) about.getAdapter().getItem(i)).getID() != second.getID());
        }

        ((ViewGroup) messages.findViewById(R.id.indicator)).getChildAt(1).performClick();
        ListView sys = list(messages, SysMessageFragment.class);
        waitFor(() -> sys.getAdapter().getCount() == 3);
        edit.performClick();
        TextView sysAll = fragmentView(messages, SysMessageFragment.class).findViewById(R.id.tv_Select);
        sysAll.performClick();
        assertEquals("全不选", sysAll.getText().toString());
        edit.performClick();
        waitFor(() -> sys.getAdapter().getCount() == 0);
        pull(messages, SysMessageFragment.class, 600);
        HomePageTest.settle();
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
        pull(topic, -600);
        waitFor(() -> groups.getGroupCount() == 12);

        EditText commit = topic.findViewById(R.id.commit);
        commit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForToast("请输入评论内容");
        commit.setText("写得真好");
        commit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForToast("评论成功");
        waitFor(() -> groups.getGroupCount() == 10 && "写得真好".equals(((HuaTiXQBean.CommentInfo) groups.getGroup(0)).getContent()));

        groups.getGroupView(0, true, null, comments).findViewById(R.id.item_expandablelistview_group_tv_huiFu).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.commit)).setText("谢谢");
        reply.findViewById(R.id.tv_pinglun).performClick();
        waitForToast("回复成功");
        waitFor(() -> groups.getChildrenCount(0) == 1);

        CheckBox zan = topic.findViewById(R.id.box_zan);
        assertEquals("5", zan.getText().toString());
        zan.performClick();
        HomePageTest.settle();
        assertTrue(zan.isChecked());
        assertEquals("6", zan.getText().toString());
        zan.performClick();
        HomePageTest.settle();
        assertEquals("5", zan.getText().toString());

        topic.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_shanchu_huati_btn_queRen).performClick();
        waitForToast("举报成功");
    }

    private MessageActivity openMessages() {
        MainActivity main = login("dianzhang", "123456");
        main.findViewById(R.id.tv_message).performClick();
        return next(main, MessageActivity.class);
    }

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
        return fragmentView(messages, type).findViewById(R.id.listview);
    }

    private static void pull(MessageActivity messages, Class<? extends Fragment> type, float dy) {
        drag(fragmentView(messages, type).findViewById(R.id.refreshLayout), dy);
    }

    private static void pull(MessageTaiXiangQing topic, float dy) {
        drag(topic.findViewById(R.id.refreshLayout), dy);
    }

    /** A finger drag on the refresh layout: down pulls to refresh, up loads more. */
    static void drag(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    private static int tip(View dot) {
        try {
            java.lang.reflect.Field f = dot.getClass().getDeclaredField("mTipVisibility");
            f.setAccessible(true);
            return f.getInt(dot);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
