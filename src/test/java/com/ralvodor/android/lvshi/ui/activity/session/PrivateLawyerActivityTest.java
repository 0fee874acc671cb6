/*
 * Tests the private-lawyer package screen opened from a customer's chat. It waits for the adapter
 * to load five products, then checks their order, the default selection and the exclusive flag. It
 * moves the selection to a platform package and sends with the title bar's right button. Then it
 * checks the order row stored for that product, the card's product title and the chat's service
 * card.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.javabean.PrivateLawyerType;
import com.ralvodor.android.lvshi.adapter.PrivateOrderAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ralvodor.android.lvshi.ui.activity.session.ChatTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivateLawyerActivityTest {

    private Runnable dropPushedOrders;

    @Before
    public void logIn() {
        ChatTestSupport.logIn();
        // Holds the Runnable from ChatTools.keepTables for the two order tables. It is run in
        // logOut.
        dropPushedOrders = ChatTools.keepTables("orders", "writing_orders");
    }

    @After
    public void logOut() {
        dropPushedOrders.run();
        ChatTestSupport.logOut();
    }

    @Test
    public void packageChosenFromTheLawyersAndThePlatformsIsSentIntoTheChat() {
        ChatActivity chat = ChatTools.openChat("customer0102", "吴先生");
        PrivateLawyerActivity offer = ChatTools.start(PrivateLawyerActivity.class, ChatTools.tapTool(chat, R.id.gvPushService, 0));
        RecyclerView rows = offer.findViewById(R.id.rv_private_type);
        // The products load asynchronously, so the test waits for the count to reach exactly five:
        // two from the lawyer and three from the platform.
        TestRun.idleUntil(() -> rows.getAdapter().getItemCount() == 5);
        List<PrivateLawyerType> products = ((PrivateOrderAdapter) rows.getAdapter()).getData();
        // 律师自己的两个在架套餐在前（首个默认选中），平台的三个在后
        assertEquals("P0001 P0002 P0101 P0102 P0103", products.get(0).getProductGuid() + " " + products.get(1).getProductGuid()
                + " " + products.get(2).getProductGuid() + " " + products.get(3).getProductGuid() + " " + products.get(4).getProductGuid());
        assertTrue(products.get(0).isSelect());
        // The lawyer's own packages are flagged exclusive and the platform's are not, checked here
        // on one of each.
        assertTrue(products.get(1).isExclusive());
        assertFalse(products.get(2).isExclusive());
        // The view holder at position 2 may not be bound yet, so the test waits for it before
        // reading texts or clicking.
        TestRun.idleUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertTrue(texts(rows).contains("私人律师（月度）"));

        // Clicking a row makes it the only selection, so product 0 loses its default selection.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(products.get(2).isSelect());
        assertFalse(products.get(0).isSelect());
        // Waits out the double-tap guard before the send button, so this tap is not dropped.
        ChatTools.waitOutDoubleTapGuard();
        offer.findViewById(R.id.tv_right).performClick();
        TestRun.idleUntil(offer::isFinishing);

        // Filters by product guid because C0102 may have other order rows. findFirst().get() fails
        // the test if no P0101 order exists.
        JsonObject order = ChatTools.rows("orders", "MemberGuid", "C0102").stream()
                .filter(o -> "P0101".equals(o.get("ProductGuid").getAsString())).findFirst().get();
        assertEquals("999", order.get("OrderNeedPay").getAsString());
        assertEquals("私人婚姻律师", ChatTools.card("customer0102", order.get("OrderGuid").getAsString())
                .getStringAttribute("ProductTitle", ""));
        TestRun.idleUntil(() -> texts(chat.findViewById(R.id.lv_chat)).contains("私人婚姻律师")
                && texts(chat.findViewById(R.id.lv_chat)).contains("999元/次"));
        // A private-lawyer card shows "私" as its service icon.
        assertEquals("私", ((TextView) chat.findViewById(R.id.tvServiceIcon)).getText().toString());
    }
}
