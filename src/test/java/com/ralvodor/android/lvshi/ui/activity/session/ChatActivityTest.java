/*
 * Drives ChatActivity for the logged-in lawyer, together with the screens it starts: the session
 * list, quick replies, the gallery, the big-image viewer, dialing, video calls and consultation
 * orders. Messages go out through the chat and come back in through the IM client or the test
 * server. Results are checked in the chat list, in toasts and in the server's tables. Before any
 * tool is tapped, the helpers wait for the tools grid to get its adapter, because tool positions
 * mean nothing until then. Whenever a server table is read directly, the read is done while
 * holding the server's lock.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.huanxin.ShowBigImageActivity;
import com.ralvodor.android.lvshi.huanxin.VideoCallActivity;
import com.ralvodor.android.lvshi.javabean.OftenWordQueryBean;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.session.oftenword.OftenWordActivity;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static com.ralvodor.android.lvshi.ui.activity.session.ChatTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Every test logs in again with an empty IM history, so the last row and the toasts come only
     * from the current test.
     */
    @Before
    public void logIn() {
        ChatTestSupport.logIn();
    }

    /**
     * Logs the IM user out, so the next test's login does not find a user still logged in.
     */
    @After
    public void logOut() {
        ChatTestSupport.logOut();
    }

    /** Opens the chat as the session list does, once the member type has set up its tools. */
    private static ChatActivity openChat(Intent intent) {
        // The tools grid gets its adapter after creation; every test waits here, because clicking
        // a position on a grid with no adapter would test nothing.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestRun.idleUntil(() -> tools(chat).getAdapter() != null);
        return chat;
    }

    /**
     * Only the ChatId extra is supplied; the chat works out the rest (client name, order state,
     * tools) for itself.
     */
    private static ChatActivity openChat(String chatId) {
        return openChat(new Intent().putExtra("ChatId", chatId));
    }

    /**
     * The expand panel's grid; positions passed to performItemClick index into this grid's
     * adapter.
     */
    private static AdapterView<?> tools(ChatActivity chat) {
        return chat.findViewById(R.id.gridviewExpand);
    }

    /**
     * Returns the message in the bottom row of the chat list, or null when the list is empty.
     */
    private static EMMessage last(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.lv_chat);
        return list.getCount() == 0 ? null : (EMMessage) list.getItemAtPosition(list.getCount() - 1);
    }

    /**
     * A message counts as sent only when it is the last row, has the expected type and has status
     * SUCCESS; a message still in progress does not count.
     */
    private static boolean sent(ChatActivity chat, EMMessage.Type type) {
        EMMessage last = last(chat);
        return last != null && last.getType() == type && last.status() == EMMessage.Status.SUCCESS;
    }

    @Test
    public void typedTextWithAnEmojiIsSentAndShowsInTheChatAndTheSessionList() {
        ChatActivity chat = openChat("customer0002");
        ((EditText) chat.findViewById(R.id.pet_chat_input)).setText("合同我看过了");
        // The emoji grid only exists once the emoji panel is open, hence the wait before clicking
        // it.
        chat.findViewById(R.id.iv_chat_expression).performClick();
        TestRun.idleUntil(() -> chat.findViewById(R.id.gridview) != null);
        ((AdapterView<?>) chat.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        chat.findViewById(R.id.tv_chat_send).performClick();

        // The emoji at grid position 1 is inserted into the text as the code [:D]; the combined
        // string must show in the list and also in the server's im_messages table.
        TestRun.idleUntil(() -> sent(chat, EMMessage.Type.TXT) && texts(chat.findViewById(R.id.lv_chat)).contains("合同我看过了[:D]"));
        // The server's tables are read while holding its lock, as the other helpers do.
        synchronized (TestServer.get()) {
            assertTrue(TestServer.get().table("im_messages").toString().contains("合同我看过了[:D]"));
        }
        // A fresh MainActivity on the session tab must list the client, and the client's row must
        // preview the last message sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_session).performClick();
        View root = main.getWindow().getDecorView();
        TestRun.idleUntil(() -> texts(root).contains("王先生") && texts(ChatTestSupport.row(root, "王先生")).contains("合同我看过了[:D]"));
    }

    @Test
    public void theLawyerOpensAClientsSessionAndTheClientsReplyArrives() {
        // The client's message is posted to the server before the main screen opens, so the
        // session list already has this conversation.
        ChatTestSupport.clientSays("customer0001", "律师您好，我想咨询离婚财产分割的问题。");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_session).performClick();
        View root = main.getWindow().getDecorView();
        TestRun.idleUntil(() -> texts(root).contains("李女士"));
        ChatTestSupport.row(root, "李女士").performClick();
        // Robolectric records the intent instead of launching it; the test checks its target, then
        // builds the chat from that very intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());

        ChatActivity chat = openChat(next);
        assertTrue(texts(chat.findViewById(R.id.lv_chat)).contains("律师您好，我想咨询离婚财产分割的问题。"));
        // Opening the chat marks the conversation as read, so its unread count drops to zero.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("customer0001").getUnreadMsgCount());
        ((EditText) chat.findViewById(R.id.pet_chat_input)).setText("您好，请问房子是婚前还是婚后买的？");
        chat.findViewById(R.id.tv_chat_send).performClick();
        // 客户（种子里的客户端）回复的下一句经桩服务器送达
        TestRun.idleUntil(() -> texts(chat.findViewById(R.id.lv_chat)).contains("好的。我们结婚五年，房子是婚后买的，登记在我丈夫名下。"));
        // The reply must be the last row and must be received, not sent by the lawyer.
        assertEquals(EMMessage.Direct.RECEIVE, last(chat).direct());
    }

    @Test
    public void aVoiceMessageFromTheClientShowsAsARowOfTheChat() {
        // The voice message is delivered to the IM client before the chat opens, so it is already
        // in the conversation when the list loads.
        EMMessage voice = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
        voice.setMsgId("voice-1");
        voice.setFrom("customer0002");
        voice.setMsgTime(System.currentTimeMillis());
        EMClient.getInstance().chatManager().deliverIncomingMessage(voice);

        ChatActivity chat = openChat("customer0002");
        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals(EMMessage.Type.VOICE, last(chat).getType());
        // The last visible position plus one equals the count only when the list is scrolled to
        // its end.
        assertEquals(list.getCount(), list.getLastVisiblePosition() + 1);
    }

    @Test
    public void aQuickReplyAddedIsOfferedInTheChat() {
        ChatActivity chat = openChat("customer0002");
        // Tool 2 starts the quick-reply screen for a result; the chat later receives the picked
        // word through that result.
        tools(chat).performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(OftenWordActivity.class.getName(), started.intent.getComponent().getClassName());

        OftenWordActivity words = Robolectric.buildActivity(OftenWordActivity.class, started.intent).setup().get();
        String word = "稍等，我查一下相关法条。";
        ((EditText) words.findViewById(R.id.et_add_often_word)).setText(word);
        words.findViewById(R.id.tv_add_often_word).performClick();
        ListView list = words.findViewById(R.id.lv_often_word);
        // A one-element array lets the lambda hand the index it found to the code after the wait;
        // if the word appears more than once, the last match wins.
        int[] at = {-1};
        TestRun.idleUntil(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (word.equals(((OftenWordQueryBean) list.getItemAtPosition(i)).getOfenWord())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        list.performItemClick(null, at[0], at[0]);
        assertTrue(words.isFinishing());

        // The words screen's result code and intent are passed back to the chat, which must put
        // the word into the input field.
        shadowOf(chat).receiveResult(started.intent, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
        assertEquals(word, ((EditText) chat.findViewById(R.id.pet_chat_input)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryIsSentAndOpensTheBigImageScreen() throws IOException {
        ChatActivity chat = openChat("customer0002");
        // Tool 0 starts ACTION_PICK for a result; clearing the started activities afterwards means
        // the later poll sees only the big-image launch.
        tools(chat).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).clearNextStartedActivities();
        // A small file in the cache dir, with the first bytes of a PNG header, stands in for the
        // gallery's choice; its file URI comes back as an OK result.
        File picture = new File(chat.getCacheDir(), "contract.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ListView list = chat.findViewById(R.id.lv_chat);
        // The image must be sent and its row laid out before the picture view of the last child
        // can be tapped.
        TestRun.idleUntil(() -> sent(chat, EMMessage.Type.IMAGE) && list.getChildCount() > 0);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ivChatPic).performClick();
        Intent[] big = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept from the
        // same call that found it.
        TestRun.idleUntil(() -> (big[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(ShowBigImageActivity.class.getName(), big[0].getComponent().getClassName());
        ShowBigImageActivity viewer = Robolectric.buildActivity(ShowBigImageActivity.class, big[0]).setup().get();
        // A chat holding a single image gives the viewer the title index (1/1).
        assertEquals("查看图片(1/1)", ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void theToolsOfAChatWithAnotherLawyerOpenTheGallery() {
        // In a chat with another lawyer, tool 0 still opens the gallery picker.
        ChatActivity chat = openChat("lawyer0401");
        tools(chat).performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_PICK, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void theHeaderShowsTheOrderStateAndEndingTheSessionEndsIt() {
        // An expired order shows the expired text and 6 tools; the active order below shows its
        // expiry date and 7 tools, and the seventh, at position 6, ends the session.
        ChatActivity ended = openChat("customer0004");
        TextView endedState = ended.findViewById(R.id.tvRemainTime);
        TestRun.idleUntil(() -> "服务已到期".equals(endedState.getText().toString()));
        assertEquals(6, tools(ended).getAdapter().getCount());

        ChatActivity chat = ChatTools.openChat("customer0005", "孙先生"); // with the chat's client, whose session it ends
        TextView state = chat.findViewById(R.id.tvRemainTime);
        TestRun.idleUntil(() -> "服务到期时间:06-30".equals(state.getText().toString()));
        assertEquals(7, tools(chat).getAdapter().getCount());
        // 已在 31 秒前提醒过客户结束会话
        SharedPreferencesUtil.putLong(chat, "customer0005", System.currentTimeMillis() - 31 * 1000);
        tools(chat).performItemClick(null, 6, 6);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // After the dialog is confirmed, the header switches to the expired text and the success
        // toast appears.
        TestRun.idleUntil(() -> "服务已到期".equals(state.getText().toString()));
        assertEquals("会话结束成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callModesDialTheClientsNumberOrStartAVideoCall() {
        ChatActivity chat = openChat("customer0003");
        // The test waits until the client's name is in the title before using the call button.
        TestRun.idleUntil(() -> "赵先生".equals(((TextView) chat.findViewById(R.id.tvTitleName)).getText().toString()));
        chat.findViewById(R.id.ivChatCall).performClick();
        // The call dialog may appear after a delay, so the test waits until it is showing and has
        // its confirm view.
        TestRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming opens the dialer (ACTION_DIAL) with the client's number instead of placing
        // the call.
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());

        // Tool 5 starts an outgoing video call; isComingCall defaults to true here, so the
        // assertion also fails when the extra is missing.
        tools(chat).performItemClick(null, 5, 5);
        Intent[] call = new Intent[1];
        TestRun.idleUntil(() -> (call[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(VideoCallActivity.class.getName(), call[0].getComponent().getClassName());
        assertEquals("customer0003", call[0].getStringExtra("username"));
        assertFalse(call[0].getBooleanExtra("isComingCall", true));
        VideoCallActivity video = Robolectric.buildActivity(VideoCallActivity.class, call[0]).setup().get();
        assertEquals("正在呼叫…", ((TextView) video.findViewById(R.id.tv_call_state)).getText().toString());
    }

    @Test
    public void invitingAnEvaluationIsRecordedOnTheChatAndAChatTheServerDoesNotKnowGetsItsMessage() {
        // Confirming the evaluation invite must make the server set InviteDate on this client's
        // chats row.
        ChatActivity chat = ChatTools.openChat("customer0002", "王先生");
        chat.findViewById(R.id.ivPushEva).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestRun.idleUntil(() -> ChatTools.rows("chats", "MemberThirdId", "customer0002").get(0).has("InviteDate"));

        // This client has no chats row on the server, so the same action ends in the
        // session-not-found toast.
        ChatActivity unknown = ChatTools.openChat("customer0201", "郑女士");
        unknown.findViewById(R.id.ivPushEva).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestRun.idleUntil(() -> "会话不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhoneConsultationFromTheDrawerBecomesAnUnpaidOrderWithItsCardInTheChat() {
        // Position 1 of the drawer's services grid is the phone consultation; the video one is at
        // 6.
        offerConsultation(1, "电话咨询", "电话咨询单发送成功");
    }

    @Test
    public void aVideoConsultationFromTheDrawerBecomesAnUnpaidOrderWithItsCardInTheChat() {
        offerConsultation(6, "视频咨询", "视频咨询单发送成功");
    }

    /** Offers the drawer's service at position to 周女士: the app's toast, her unpaid order and its card. */
    private static void offerConsultation(int position, String title, String toast) {
        // Orders appended by the push are removed in finally, so the lawyer's order count stays
        // the same for other tests even when an assertion fails.
        Runnable dropPushedOrders = ChatTools.keepTables("orders");
        try {
            ChatActivity chat = ChatTools.openChat("customer0101", "周女士");
            ChatTools.tapTool(chat, R.id.gvPushService, position);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            TestRun.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            // Rows are appended, so the order just pushed is the last one for member C0101.
            List<JsonObject> orders = ChatTools.rows("orders", "MemberGuid", "C0101");
            JsonObject order = orders.get(orders.size() - 1);
            // Title, amount and the exact States value are joined into one string, so a mismatch
            // shows all three at once.
            assertEquals(title + " 99 F3603255-D5B3-4EC5-9868-32D0BD5DB9D2", order.get("OrderTitle").getAsString() + " "
                    + order.get("OrderNeedPay").getAsString() + " " + order.get("States").getAsString());
            // Waits until the IM client holds a message whose OrderGuid attribute matches; the
            // chat list must then show the card's title and its price per session.
            ChatTools.card("customer0101", order.get("OrderGuid").getAsString());
            TestRun.idleUntil(() -> texts(chat.findViewById(R.id.lv_chat)).contains(title)
                    && texts(chat.findViewById(R.id.lv_chat)).contains("99元/次"));
        } finally {
            dropPushedOrders.run();
        }
    }
}
