/*
 * Drives the document-writing order screen end to end under Robolectric and checks what the test
 * server stores and what the chat then shows. The helpers act as a user would: pickType taps the
 * type row and then an option in the latest popup, pickHours runs the hours list as a separate
 * activity and hands its result back, and send types a price and taps send. The first test starts
 * the screen from a chat tool. The second starts it directly with a customer or an enterprise id
 * and walks through the price limits one refused send at a time.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.select.CommonSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ralvodor.android.lvshi.ui.activity.session.ChatTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentWritingActivityTest {

    /**
     * Holds the Runnable that ChatTools.keepTables returns for the orders and writing_orders
     * tables, which every test here writes to.
     */
    private Runnable dropPushedOrders;

    @Before
    public void logIn() {
        ChatTestSupport.logIn();
        dropPushedOrders = ChatTools.keepTables("orders", "writing_orders");
    }

    @After
    public void logOut() {
        // Runs before ChatTestSupport.logOut, so the order is the reverse of the one in logIn.
        dropPushedOrders.run();
        ChatTestSupport.logOut();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the type of the type popup's option (tv_document_wsdx or tv_document_review_revision). */
    private static void pickType(DocumentWritingActivity writing, int option) {
        writing.findViewById(R.id.rl_document_writing_type).performClick();
        // The popup is looked up as the application's latest popup window, so this must follow the
        // row click directly, before any other popup opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    /** Picks hours for a work item row through the hours list it opens. */
    private static void pickHours(DocumentWritingActivity writing, int row, int position) {
        writing.findViewById(row).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(writing).getNextStartedActivityForResult();
        // The row must ask for a result with SelectType "worktime". Any other select type fails
        // here before the list is started.
        assertEquals("worktime", asked.intent.getStringExtra("SelectType"));
        CommonSelectActivity select = ChatTools.start(CommonSelectActivity.class, asked.intent);
        ((ListView) select.findViewById(R.id.lv_common_select)).performItemClick(null, position, position);
        // Hands the list's result code and intent back to the writing screen, as the system would
        // when the list closes. This is what fills the row and the total.
        shadowOf(writing).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static void send(DocumentWritingActivity writing, String price) {
        ((EditText) writing.findViewById(R.id.et_document_writing_price)).setText(price);
        writing.findViewById(R.id.rl_document_writing_send).performClick();
    }

    @Test
    public void writingOrderWithHoursAndDueDateIsCreatedAndShowsInTheChat() {
        ChatActivity chat = ChatTools.openChat("customer0101", "周女士");
        DocumentWritingActivity writing = ChatTools.start(DocumentWritingActivity.class,
                ChatTools.tapTool(chat, R.id.gvPushService, 2));
        pickType(writing, R.id.tv_document_wsdx);
        assertEquals("文书代写", text(writing, R.id.tv_document_writing_type));
        CheckBox needLead = writing.findViewById(R.id.cb_document_writing_need_lead);
        assertTrue(needLead.isChecked());
        // Choosing the "文书代写" type forces need-lead on and locks it. This is why the first test
        // has to pick a due date before sending.
        assertFalse(needLead.isEnabled());
        ((EditText) writing.findViewById(R.id.et_document_writing_name)).setText("股权转让协议");
        // Position p in the hours list gives p × 0.5 hours. Position 3 is 1.5 h here, and the next
        // three rows get 1.0, 0.5 and 2.0.
        pickHours(writing, R.id.rl_document_writing_demand_communication, 3);
        pickHours(writing, R.id.rl_document_writing_access_retrieval, 2);
        pickHours(writing, R.id.rl_document_writing_case_carding, 1);
        pickHours(writing, R.id.rl_document_writing_document_write, 4);
        // The total is 1.5 + 1.0 + 0.5 + 2.0 = 5.0, shown with a "小时" suffix.
        assertEquals("5.0小时", text(writing, R.id.tv_total_work_time));
        writing.findViewById(R.id.rl_document_writing_lead_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_submit).performClick();
        send(writing, "800");
        assertEquals("800", text(writing, R.id.tv_document_writing_total));
        // Sending is asynchronous. The toast and the server rows are only checked once the screen
        // has finished.
        TestRun.idleUntil(writing::isFinishing);
        assertEquals("文书服务订单发送成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> orders = ChatTools.rows("orders", "Description", "股权转让协议");
        assertEquals(1, orders.size());
        String orderGuid = orders.get(0).get("OrderGuid").getAsString();
        assertEquals("文书代写", orders.get(0).get("OrderTitle").getAsString());
        assertEquals("800", orders.get(0).get("OrderNeedPay").getAsString());
        JsonObject detail = ChatTools.rows("writing_orders", "OrderGuid", orderGuid).get(0);
        assertEquals(5.0, detail.get("TotalT").getAsDouble(), 0);
        // Each work row is stored in its own column, T1 to T4, in the order the rows appear on
        // screen.
        assertEquals("1.5 1.0 0.5 2.0", detail.get("T1").getAsString() + " " + detail.get("T2").getAsString() + " "
                + detail.get("T3").getAsString() + " " + detail.get("T4").getAsString());
        // NeedDeliver is 1 because need-lead stayed checked for this type.
        assertEquals(1, detail.get("NeedDeliver").getAsInt());
        assertEquals(text(writing, R.id.tv_document_writing_lead_time), detail.get("LawyerFinish").getAsString());
        assertEquals("800", ChatTools.card("customer0101", orderGuid).getStringAttribute("money", ""));
        // The chat list refreshes asynchronously, so the card's price and title are polled for
        // rather than read once.
        TestRun.idleUntil(() -> texts(chat.findViewById(R.id.lv_chat)).contains("800元/次")
                && texts(chat.findViewById(R.id.lv_chat)).contains("文书代写"));
    }

    @Test
    public void priceLimitsDependOnDueDateAndEnterprise() {
        // Started directly with a customer id rather than from a chat tool, so no chat list is
        // checked in this test.
        DocumentWritingActivity writing = ChatTools.start(DocumentWritingActivity.class,
                new Intent().putExtra("MemberThirdId", "customer0102"));
        pickType(writing, R.id.tv_document_review_revision);
        ((EditText) writing.findViewById(R.id.et_document_writing_name)).setText("离婚协议审核");
        send(writing, "800");
        // The review/revision type also starts with need-lead checked, so the first send fails for
        // lack of a due date.
        assertEquals("请选择交付时间", ShadowToast.getTextOfLatestToast());
        // This tap unchecks need-lead, and from here on the no-due-date limits apply.
        writing.findViewById(R.id.cb_document_writing_need_lead).performClick();
        // The limits are checked at both ends: 49.9 is below 50, 100.5 is above 100, and exactly
        // 100 is accepted.
        send(writing, "49.9");
        assertEquals("价格不能低于50元", ShadowToast.getTextOfLatestToast());
        send(writing, "100.5");
        assertEquals("不需要交付时间的文书价格不能高于100元", ShadowToast.getTextOfLatestToast());
        send(writing, "100");
        TestRun.idleUntil(writing::isFinishing);
        JsonObject order = ChatTools.rows("orders", "Description", "离婚协议审核").get(0);
        assertEquals("文书审核/修改", order.get("OrderTitle").getAsString());
        // With no due date, Layefinish is stored as an empty string.
        assertEquals("", order.get("Layefinish").getAsString());
        ChatTools.card("customer0102", order.get("OrderGuid").getAsString());

        DocumentWritingActivity enterprise = ChatTools.start(DocumentWritingActivity.class,
                new Intent().putExtra("MemberThirdId", "enterprise0101").putExtra("isEnterPrise", true));
        pickType(enterprise, R.id.tv_document_review_revision);
        ((EditText) enterprise.findViewById(R.id.et_document_writing_name)).setText("采购合同审核");
        enterprise.findViewById(R.id.cb_document_writing_need_lead).performClick();
        send(enterprise, "499");
        assertEquals("企业文书价格范围500-3000元", ShadowToast.getTextOfLatestToast());
        send(enterprise, "3001");
        assertEquals("企业文书价格范围500-3000元", ShadowToast.getTextOfLatestToast());
        send(enterprise, "3000");
        TestRun.idleUntil(enterprise::isFinishing);
        JsonObject enterpriseOrder = ChatTools.rows("orders", "Description", "采购合同审核").get(0);
        // The enterprise's third-party id enterprise0101 is stored under its member guid E0101.
        assertEquals("E0101", enterpriseOrder.get("MemberGuid").getAsString());
        ChatTools.card("enterprise0101", enterpriseOrder.get("OrderGuid").getAsString());
    }
}
