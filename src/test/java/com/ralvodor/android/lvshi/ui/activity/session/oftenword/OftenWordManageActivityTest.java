/*
 * Checks quick reply management against the test server, with a logged-in session set up before
 * each test and torn down after. A reply is opened from the manage list into the update screen,
 * edited and saved, and the list shows the new text after the manage screen is paused and resumed.
 * Delete mode then marks another reply and a confirm dialog removes it. Both changes are asserted
 * on the server rows themselves.
 */
package com.ralvodor.android.lvshi.ui.activity.session.oftenword;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.javabean.OftenWordQueryBean;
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

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OftenWordManageActivityTest {

    @Before
    public void logIn() {
        ChatTestSupport.logIn();
    }

    @After
    public void logOut() {
        ChatTestSupport.logOut();
    }

    /** A quick reply of the seed's lawyer on the server, for this test only. */
    private static JsonObject word(String text) {
        JsonObject word = new JsonObject();
        // A random upper-case GUID keeps the replies added in one test from sharing an id.
        word.addProperty("OfenWordGuid", UUID.randomUUID().toString().toUpperCase());
        word.addProperty("OfenWord", text);
        word.addProperty("MemberGuid", "L0001");
        word.addProperty("Createdate", "2018-06-02 10:00:00");
        word.addProperty("Isdel", 0);
        // The same JsonObject is kept in the server table, so later assertions on it see the
        // server's edits. Access to it is synchronized on the TestServer instance.
        synchronized (TestServer.get()) {
            TestServer.get().table("often_words").add(word);
        }
        return word;
    }

    /**
     * Linear search by reply text, returning -1 when absent, so idleUntil checks can wait both for
     * a reply to appear and for one to disappear.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(((OftenWordQueryBean) list.getItemAtPosition(i)).getOfenWord())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void quickRepliesAreEditedAndDeletedOnTheServer() {
        JsonObject edited = word("请稍候，我马上回复您。");
        JsonObject deleted = word("这个问题需要当面详谈。");
        ActivityController<OftenWordManageActivity> controller = Robolectric.buildActivity(OftenWordManageActivity.class).setup();
        OftenWordManageActivity manage = controller.get();
        ListView list = manage.findViewById(R.id.lv_often_word);
        TestRun.idleUntil(() -> position(list, "请稍候，我马上回复您。") >= 0);

        // Tapping a row starts the update screen by intent; the test builds that activity itself
        // from the captured intent, since Robolectric does not launch started activities.
        list.performItemClick(null, position(list, "请稍候，我马上回复您。"), 0);
        Intent started = shadowOf(manage).getNextStartedActivity();
        OftenWordUpdateActivity update = Robolectric.buildActivity(OftenWordUpdateActivity.class, started).setup().get();
        EditText field = update.findViewById(R.id.et_often_word_update);
        assertEquals("请稍候，我马上回复您。", field.getText().toString());
        field.setText("请稍候，我十分钟内回复您。");
        update.findViewById(R.id.tv_send).performClick();
        TestRun.idleUntil(update::isFinishing);
        synchronized (TestServer.get()) {
            assertEquals("请稍候，我十分钟内回复您。", edited.get("OfenWord").getAsString());
        }
        // The test relies on pause and resume making the manage screen load the list again with
        // the edited text.
        controller.pause().resume();
        TestRun.idleUntil(() -> position(list, "请稍候，我十分钟内回复您。") >= 0);

        // The delete flow runs in order: switch to delete mode, tap the reply, tap the delete bar,
        // then confirm in the latest dialog.
        manage.findViewById(R.id.tv_delete).performClick();
        list.performItemClick(null, position(list, "这个问题需要当面详谈。"), 0);
        manage.findViewById(R.id.ll_delete_often_word).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestRun.idleUntil(() -> "常用语删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The edited reply must survive the deletion, so the wait covers both rows.
        TestRun.idleUntil(() -> position(list, "这个问题需要当面详谈。") < 0 && position(list, "请稍候，我十分钟内回复您。") >= 0);
        synchronized (TestServer.get()) {
            // The server row stays in the table and only its Isdel flag turns to 1.
            assertEquals(1, deleted.get("Isdel").getAsInt());
        }
    }
}
