/*
 * Covers the lawyer feedback screen, both from a chat's expand panel and started directly with a
 * member guid. The type is picked from a popup by child position, the content is typed, and send
 * is tapped. Results are checked against the lawyer_feedbacks table. The first test follows a
 * successful send through to the stored row. The second test checks the two refusals: a missing
 * type and content over 200 characters.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawyerFeedbackActivityTest {

    @Before
    public void logIn() {
        ChatTestSupport.logIn();
    }

    @After
    public void logOut() {
        ChatTestSupport.logOut();
    }

    private static void send(LawyerFeedbackActivity feedback) {
        // Each send first waits out ChatTools' double-tap guard, because the second test taps send
        // twice in a row.
        ChatTools.waitOutDoubleTapGuard();
        feedback.findViewById(R.id.tv_send).performClick();
    }

    private static void pickType(LawyerFeedbackActivity feedback, int position) {
        feedback.findViewById(R.id.rl_lawyer_feedback).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_pop_items);
        items.getChildAt(position).performClick();
    }

    @Test
    public void feedbackOnTheChatsClientIsStoredOnTheServer() {
        ChatActivity chat = ChatTools.openChat("customer0101", "周女士");
        Intent intent = ChatTools.tapTool(chat, R.id.gridviewExpand, 4);
        // The chat's tool hands the customer's guid to the feedback screen. The stored row is
        // checked against the same C0101.
        assertEquals("C0101", intent.getStringExtra("MemberGuid"));
        LawyerFeedbackActivity feedback = ChatTools.start(LawyerFeedbackActivity.class, intent);
        pickType(feedback, 2);
        assertEquals("投诉用户", ((TextView) feedback.findViewById(R.id.tv_lawyer_feedback)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_lawyer_feedback)).setText("客户多次辱骂律师，请平台处理");
        send(feedback);
        TestRun.idleUntil(feedback::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> stored = ChatTools.rows("lawyer_feedbacks", "FeedBackContent", "客户多次辱骂律师，请平台处理");
        assertEquals(1, stored.size());
        assertEquals("投诉用户", stored.get(0).get("Remark").getAsString());
        assertEquals("C0101", stored.get(0).get("MemberGuid").getAsString());
        // The lawyer guid comes from the logged-in session, not from the intent.
        assertEquals("L0001", stored.get(0).get("LawyerGuid").getAsString());
    }

    @Test
    public void feedbackNeedsATypeAndAtMost200Characters() {
        LawyerFeedbackActivity feedback = ChatTools.start(LawyerFeedbackActivity.class,
                new Intent().putExtra("MemberGuid", "C0102"));
        EditText content = feedback.findViewById(R.id.et_lawyer_feedback);
        content.setText("咨询中断");
        send(feedback);
        // Content alone is not enough. Without a type the send is refused first.
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        pickType(feedback, 1);
        // Builds a string of 201 copies of one character, one over the 200-character limit.
        content.setText(new String(new char[201]).replace('\0', '长'));
        send(feedback);
        assertEquals("反馈内容不能超过200字", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // Neither refused send stored anything for C0102.
        assertEquals(0, ChatTools.rows("lawyer_feedbacks", "MemberGuid", "C0102").size());
    }
}
