/*
 * Tests the lawyer's letter order screen opened from a customer's chat and from an enterprise's
 * chat. The fill helper types the case cause and proves that a send without a due date is refused.
 * It then takes the date picker's preselected date and checks that it is shown as yyyy-MM-dd. Each
 * test then sends and waits for the screen to finish, and checks the order row on the server, the
 * pushed card and, for the customer, the chat list.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ralvodor.android.lvshi.ui.activity.session.ChatTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LetterOrderActivityTest {

    /**
     * Holds the Runnable from ChatTools.keepTables for orders and writing_orders. It is run in
     * logOut before the session ends.
     */
    private Runnable dropPushedOrders;

    @Before
    public void logIn() {
        ChatTestSupport.logIn();
        dropPushedOrders = ChatTools.keepTables("orders", "writing_orders");
    }

    @After
    public void logOut() {
        dropPushedOrders.run();
        ChatTestSupport.logOut();
    }

    private static String text(LetterOrderActivity letter, int id) {
        return ((TextView) letter.findViewById(id)).getText().toString();
    }

    /** Fills the case and picks the picker's date; a send before the date is refused. */
    private static void fill(LetterOrderActivity letter, String caseTitle) {
        ((EditText) letter.findViewById(R.id.et_letter_order_case_cause)).setText(caseTitle);
        // Sends once with only the case cause filled. The refusal toast shows that the due date is
        // required.
        letter.findViewById(R.id.rl_letter_order_send).performClick();
        assertEquals("请选择交付时间", ShadowToast.getTextOfLatestToast());
        letter.findViewById(R.id.rl_letter_order_lead_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_submit).performClick();
        // The displayed date must have the yyyy-MM-dd shape. Later asserts compare the stored
        // Layefinish with this exact text.
        assertTrue(text(letter, R.id.tv_letter_order_lead_time).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void letterOrderSentFromTheChatIsCreatedUnpaidAndShowsInTheChatAsAServiceCard() {
        ChatActivity chat = ChatTools.openChat("customer0101", "周女士");
        // For a customer chat, the letter order is the fourth push-service tool, index 3.
        Intent intent = ChatTools.tapTool(chat, R.id.gvPushService, 3);
        LetterOrderActivity letter = ChatTools.start(LetterOrderActivity.class, intent);
        // The customer price of 300 is already shown as the total before anything is filled.
        assertEquals("300", text(letter, R.id.tv_letter_order_total_price));
        fill(letter, "房屋租赁押金纠纷");
        letter.findViewById(R.id.rl_letter_order_send).performClick();
        TestRun.idleUntil(letter::isFinishing);
        assertEquals("律师函订单发送成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> orders = ChatTools.rows("orders", "Description", "房屋租赁押金纠纷");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals("律师函", order.get("OrderTitle").getAsString());
        assertEquals("300", order.get("OrderNeedPay").getAsString());
        assertEquals("C0101", order.get("MemberGuid").getAsString());
        assertEquals("L0001", order.get("LawyerGuid").getAsString());
        // The stored finish date is the text shown on screen, not a separately computed value.
        assertEquals(text(letter, R.id.tv_letter_order_lead_time), order.get("Layefinish").getAsString());
        // The card pushed to customer0101 for this order is a PushDirectService card.
        assertEquals("PushDirectService", ChatTools.card("customer0101", order.get("OrderGuid").getAsString())
                .getStringAttribute("ShowType", ""));
        // The chat refreshes asynchronously, so the test polls until both the "300元/次" price and
        // the "函" text appear.
        TestRun.idleUntil(() -> texts(chat.findViewById(R.id.lv_chat)).contains("300元/次")
                && texts(chat.findViewById(R.id.lv_chat)).contains("函"));
    }

    @Test
    public void enterpriseLetterIsPricedForEnterprises() {
        ChatActivity chat = ChatTools.openChat("enterprise0101", "上海启明贸易有限公司");
        // In an enterprise chat the letter tool sits at index 1, and its intent carries
        // isEnterPrise set to true.
        Intent intent = ChatTools.tapTool(chat, R.id.gvPushService, 1);
        assertTrue(intent.getBooleanExtra("isEnterPrise", false));
        LetterOrderActivity letter = ChatTools.start(LetterOrderActivity.class, intent);
        // Enterprises are priced at 800, shown in the price field rather than the total field.
        assertEquals("800", text(letter, R.id.tv_letter_order_price));
        fill(letter, "货款催收");
        letter.findViewById(R.id.rl_letter_order_send).performClick();
        TestRun.idleUntil(letter::isFinishing);

        List<JsonObject> orders = ChatTools.rows("orders", "Description", "货款催收");
        assertEquals(1, orders.size());
        assertEquals("800", orders.get(0).get("OrderNeedPay").getAsString());
        // The enterprise's third-party id enterprise0101 is stored as member guid E0101.
        assertEquals("E0101", orders.get(0).get("MemberGuid").getAsString());
        ChatTools.card("enterprise0101", orders.get(0).get("OrderGuid").getAsString());
    }
}
