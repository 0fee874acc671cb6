/*
 * Robolectric tests of the lawyer card, reached from an order detail through a tap on the
 * publisher's picture, and of the remark and complaint screens the card leads to. cardOfPublisher
 * waits until the server has filled the card's law firm and name. The tests compare the buttons
 * offered to a friend and to a stranger, check the extras passed on to the remark and complaint
 * screens, and use the Hyphenate EMClient contact manager to see when an accepted invitation opens
 * the chat. The last two tests start the remark and complaint screens directly and read what the
 * test server stored.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.activity.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.openDetail;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.row;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.shown;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lawyer card and the screens it leads to: remark and complaint. */
@RunWith(RobolectricTestRunner.class)
public class LawyerCardDetailInfoActivityTest {

    /** The card of an order's publisher, opened by a tap on his picture in the order detail. */
    private static ActivityController<LawyerCardDetailInfoActivity> cardOfPublisher(String cooperationGuid) {
        // openDetail waits for the server's data, so the picture's click handler has the publisher
        // to open.
        CooperationOrderDetailActivity detail = openDetail(cooperationGuid);
        detail.findViewById(R.id.civ_headpic).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<LawyerCardDetailInfoActivity> card = Robolectric.buildActivity(LawyerCardDetailInfoActivity.class, intent).setup();
        // Both fields come from the server, so the card counts as ready only once both have text.
        TestRun.idleUntil(() -> text(card.get(), R.id.tv_law_firm).length() > 0 && text(card.get(), R.id.tv_lawyer_name).length() > 0);
        return card;
    }

    @Test
    public void aFriendsCardShowsTheServersProfileAndLeadsToRemarkAndComplaint() {
        TestRun.logIn();
        LawyerCardDetailInfoActivity card = cardOfPublisher("C0301").get();

        // For a friend the name line shows the remark, the same text passed on as the remark
        // screen's Remark extra.
        assertEquals("王律师（上海）", text(card, R.id.tv_lawyer_name));
        assertEquals("昵称：王律师", text(card, R.id.tv_lawyer_nickname));
        assertEquals("上海市 上海市 浦东新区", text(card, R.id.tv_location));
        assertEquals("上海诚信律师事务所", text(card, R.id.tv_law_firm));
        assertTrue(shown(card, R.id.tv_send_message) && shown(card, R.id.tv_complaint) && shown(card, R.id.iv_lawyer_editor));
        assertFalse(shown(card, R.id.tv_add_good_friends));

        card.findViewById(R.id.iv_lawyer_editor).performClick();
        Intent remark = shadowOf(card).getNextStartedActivity();
        assertEquals(SetRemarkActivity.class.getName(), remark.getComponent().getClassName());
        // The remark screen gets the guid of the chat with this lawyer; aRemarkIsSavedOnTheServer
        // looks chats up by the same kind of guid.
        assertEquals("LC0301", remark.getStringExtra("chatGuid"));
        assertEquals("王律师（上海）", remark.getStringExtra("Remark"));
        card.findViewById(R.id.tv_complaint).performClick();
        Intent complaint = shadowOf(card).getNextStartedActivity();
        assertEquals(LawyerComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint is aimed at the publisher's member guid.
        assertEquals("L0301", complaint.getStringExtra("CustomerGuid"));
    }

    @Test
    public void anotherLawyersCardOffersOnlyToAddHimAsAFriend() {
        TestRun.logIn();
        LawyerCardDetailInfoActivity card = cardOfPublisher("C0302").get();
        // The add button appears only after the friend check has come back, so the test waits for
        // it.
        TestRun.idleUntil(() -> shown(card, R.id.tv_add_good_friends));
        assertFalse(shown(card, R.id.iv_lawyer_editor) || shown(card, R.id.tv_complaint) || shown(card, R.id.tv_send_message));

        card.findViewById(R.id.tv_add_good_friends).performClick();
        // After the request, the waiting-for-verification label replaces the add button.
        TestRun.idleUntil(() -> shown(card, R.id.tv_waiting_verification));
        assertEquals("已经添加对方为好友，请等待验证", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(card, R.id.tv_add_good_friends));
    }

    @Test
    public void theCardOpensTheChatWhenItsLawyerIsAddedAndNotWhenAnotherContactIs() throws Exception {
        // Starts from the main screen as MainActivityTest sets it up, rather than from a plain
        // login.
        MainActivityTest.openMain();
        LawyerCardDetailInfoActivity card = cardOfPublisher("C0302").get();
        try {
            // customer0203 is not the card's lawyer, so accepting that invitation must neither
            // close the card nor start a screen.
            EMClient.getInstance().contactManager().acceptInvitation("customer0203");
            // Runs the callbacks posted to the main looper before checking that nothing happened.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(card.isFinishing());
            assertNull(shadowOf(card).getNextStartedActivity());

            // lawyer0302 is the card's lawyer for C0302; once he is accepted, the card closes and
            // opens the chat with his id as ChatId.
            EMClient.getInstance().contactManager().acceptInvitation("lawyer0302");
            TestRun.idleUntil(card::isFinishing);
            assertEquals("lawyer0302", shadowOf(card).getNextStartedActivity().getStringExtra("ChatId"));
        } finally {
            EMClient.getInstance().contactManager().deleteContact("customer0203");
            EMClient.getInstance().contactManager().deleteContact("lawyer0302");
        }
    }

    @Test
    public void aRemarkIsSavedOnTheServer() {
        TestRun.logIn();
        // CooperationRun.start takes extras as name and value pairs; an empty Remark leaves the
        // input blank.
        SetRemarkActivity remark = CooperationRun.start(SetRemarkActivity.class, "Remark", "", "chatGuid", "LC0302");
        remark.findViewById(R.id.tv_send).performClick();
        // A blank remark is refused with a toast and the screen stays open.
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());

        ((EditText) remark.findViewById(R.id.et_set_remark)).setText("李律师（广州）");
        remark.findViewById(R.id.tv_send).performClick();
        TestRun.idleUntil(remark::isFinishing);
        assertEquals("设置备注成功", ShadowToast.getTextOfLatestToast());
        JsonObject chat = row("chats", "ChatGuid", "LC0302");
        // The server keeps remarks per chat in an object keyed by the member guid of the lawyer
        // who set them.
        assertEquals("李律师（广州）", chat.getAsJsonObject("Remarks").get("L0001").getAsString());
    }

    @Test
    public void aComplaintReachesTheServer() {
        TestRun.logIn();
        // The count taken before the test lets the new complaint be found at index before, and
        // lets the test show that the empty attempt added nothing.
        int before = TestServer.get().table("complaints").size();
        LawyerComplaintActivity complaint = CooperationRun.start(LawyerComplaintActivity.class, "CustomerGuid", "L0302");
        complaint.findViewById(R.id.tv_send).performClick();
        // A complaint without a reason is refused locally and nothing reaches the server.
        assertEquals("请说明您的投诉理由", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestServer.get().table("complaints").size());

        ((EditText) complaint.findViewById(R.id.et_complaint_input)).setText("接单后一直不回复消息。");
        complaint.findViewById(R.id.tv_send).performClick();
        TestRun.idleUntil(complaint::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = TestServer.get().table("complaints").get(before).getAsJsonObject();
        assertEquals("L0001", sent.get("ComplainantMemberGuid").getAsString());
        assertEquals("L0302", sent.get("RespondentMemberGuid").getAsString());
        // The complaint type is the fixed text 律师投诉律师, lawyer against lawyer.
        assertEquals("律师投诉律师", sent.get("ComplainType").getAsString());
        assertEquals("接单后一直不回复消息。", sent.get("ComplainRemark").getAsString());
    }
}
