/*
 * Exercises the session list of MainActivity's session tab under Robolectric, with chat traffic
 * made through ChatTestSupport. Each test starts logged in with the tab showing its empty-list
 * text, and logs out afterwards. One test checks that a client's messages raise the row's and the
 * tab's unread labels and that opening the chat clears them. The other deletes a chosen session
 * after a confirmation and checks that only it leaves the chat client and the session table.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.greendao.SessionDataDao;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ralvodor.android.lvshi.ui.activity.session.ChatTestSupport.row;
import static com.ralvodor.android.lvshi.ui.activity.session.ChatTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionFragmentTest {
    /**
     * Kept so a test can pause and resume MainActivity around the chat screen.
     */
    private ActivityController<MainActivity> controller;
    private View root;

    @Before
    public void openTheSessionTab() {
        ChatTestSupport.logIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.ll_session).performClick();
        // Lookups start from the window's decor view, so they see every view in MainActivity's
        // window, not only one fragment's.
        root = controller.get().getWindow().getDecorView();
        // The empty-list text must show before any test sends a message, so later rows come from
        // those messages.
        TestRun.idleUntil(() -> texts(root).contains("暂无会话"));
    }

    @After
    public void logOut() {
        ChatTestSupport.logOut();
    }

    /**
     * A badge that is not visible reads as "", so a cleared count compares as empty whatever text
     * it still holds.
     */
    private static String unread(View row) {
        TextView count = row.findViewById(R.id.tv_session_unread_msg_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private String tabLabel() {
        TextView label = controller.get().findViewById(R.id.tv_unread_msg);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
    }

    @Test
    public void incomingMessagesRaiseTheUnreadCountsAndOpeningTheChatClearsThem() {
        ChatTestSupport.clientSays("customer0003", "请问律师费怎么收？");
        TestRun.idleUntil(() -> texts(root).contains("赵先生") && unread(row(root, "赵先生")).equals("1") && tabLabel().equals("1"));
        ChatTestSupport.clientSays("customer0003", "我在北京朝阳区。");
        TestRun.idleUntil(() -> unread(row(root, "赵先生")).equals("2") && tabLabel().equals("2")
                && texts(row(root, "赵先生")).contains("我在北京朝阳区。"));

        row(root, "赵先生").performClick();
        Intent chat = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("customer0003", chat.getStringExtra("ChatId"));
        // Pausing before the chat screen is built and resuming after it plays leaving the list and
        // coming back; the labels are checked only once resumed.
        controller.pause();
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        controller.resume();
        TestRun.idleUntil(() -> unread(row(root, "赵先生")).isEmpty() && tabLabel().isEmpty());
    }

    @Test
    public void deletingSelectedSessionsAsksFirstThenRemovesThem() throws InterruptedException {
        ChatTestSupport.clientSays("customer0004", "合同的事情解决了，谢谢。");
        ChatTestSupport.clientSays("customer0005", "我下午把材料发给您。");
        TestRun.idleUntil(() -> texts(root).contains("陈女士") && texts(root).contains("孙先生"));

        root.findViewById(R.id.tvEdit).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        // With no row chosen, confirming only toasts; the latest dialog is still the earlier one,
        // so no confirmation opened.
        root.findViewById(R.id.iv_delete_confirm).performClick();
        assertEquals("请选择想要删除的会话", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        // Edit mode is on, so this tap chooses the row for deletion; it is customer0004's, whose
        // conversation is checked below.
        row(root, "陈女士").performClick();
        root.findViewById(R.id.iv_delete_confirm).performClick();
        assertEquals("确定要删除选中的会话吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // SessionFragment.deleteData refills the list on a background thread (doAsync) and tells the
        // adapter afterwards: let that thread finish before the list is laid out again
        SessionDataDao dao = App.Companion.getDaoSession().getSessionDataDao();
        // Polls up to 100 times, 20 ms apart (about 2 s), until the client drops customer0004's
        // conversation, then waits 200 ms more for the list refill.
        for (int i = 0; i < 100 && EMClient.getInstance().chatManager().getConversation("customer0004") != null; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);

        TestRun.idleUntil(() -> !texts(root).contains("陈女士") && texts(root).contains("孙先生"));
        // Only the chosen session goes: customer0005's conversation and stored row stay.
        assertNull(EMClient.getInstance().chatManager().getConversation("customer0004"));
        assertNotNull(EMClient.getInstance().chatManager().getConversation("customer0005"));
        assertNull(dao.load("customer0004"));
        assertFalse(dao.load("customer0005") == null);
    }
}
