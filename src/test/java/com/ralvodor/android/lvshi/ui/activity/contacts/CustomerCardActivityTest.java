/*
 * Checks the customer card: its personal data, tag grid and order list, the way it starts a chat,
 * and how it looks for a customer with no tags or orders. The shared openCard helper taps a
 * customer's row in a contacts list, builds the card from the intent that tap started, and waits
 * until the card has loaded. The contact tagging test also uses that helper.
 */
package com.ralvodor.android.lvshi.ui.activity.contacts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.openContacts;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.row;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.shown;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer card: the customer's data, tags and orders with the lawyer; a chat from it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCardActivityTest {

    /** The card opened by a tap on the customer's row in the list (service list or phone book). */
    static CustomerCardActivity openCard(MainActivity main, int listId, String name) {
        // getNextStartedActivity removes the intent it returns, so each tap must be followed by
        // exactly one read.
        row((RecyclerView) main.findViewById(listId), name).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerCardActivity.class.getName(), intent.getComponent().getClassName());
        CustomerCardActivity card = Robolectric.buildActivity(CustomerCardActivity.class, intent).setup().get();
        // The wait needs the name to be bound and either the order list or its no-data view to be
        // shown. This lets it return for customers with orders and for customers without them;
        // waiting on the name alone could return before the orders arrive.
        TestRun.idleUntil(() -> text(card.getWindow().getDecorView(), R.id.tv_customer_username).equals(name)
                && (shown(card.getWindow().getDecorView(), R.id.lv_customer_orders)
                || shown(card.getWindow().getDecorView(), R.id.tv_customer_orders_no_data)));
        return card;
    }

    @Test
    public void showsTheCustomersDataTagsAndOrdersAndStartsAChatWithHim() {
        // This customer is opened from the service list (rv_service); the second test uses the
        // phone book instead.
        CustomerCardActivity card = openCard(openContacts(), R.id.rv_service, "黄女士");
        View root = card.getWindow().getDecorView();
        assertEquals("80后", text(root, R.id.tv_customer_years));
        GridView tags = card.findViewById(R.id.mgv_customer_label);
        // The tag grid has three columns, and its first three items are joined with spaces to
        // compare them in one assertion.
        assertEquals(3, tags.getNumColumns());
        assertEquals("离婚纠纷 房产分割 子女抚养", tags.getAdapter().getItem(0) + " " + tags.getAdapter().getItem(1) + " "
                + tags.getAdapter().getItem(2));
        ListView orders = card.findViewById(R.id.lv_customer_orders);
        assertEquals(2, orders.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for adapter position 0, the newest
        // order, so the check works even if the ListView has not laid out children. Its type,
        // amount, status and order number are joined with spaces.
        View newest = orders.getAdapter().getView(0, null, orders);
        assertEquals("电话咨询 99 服务中 DD20180502", text(newest, R.id.tv_consultation_type) + " " + text(newest, R.id.tv_amount)
                + " " + text(newest, R.id.tv_order_status) + " " + text(newest, R.id.tv_order_number));
        assertEquals("已完成", text(orders.getAdapter().getView(1, null, orders), R.id.tv_order_status));

        // Starting a chat hands ChatActivity the customer's chat id and closes the card.
        card.findViewById(R.id.tv_send_chat).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customer0401", chat.getStringExtra("ChatId"));
        assertTrue(card.isFinishing());
    }

    @Test
    public void aCustomerWithoutTagsOrOrdersShowsNeither() {
        CustomerCardActivity card = openCard(openContacts(), R.id.rv_known, "高女士");
        View root = card.getWindow().getDecorView();
        // With no orders, only the no-data view is shown; the list and the tag grid are both
        // hidden.
        assertTrue(shown(root, R.id.tv_customer_orders_no_data));
        assertFalse(shown(root, R.id.lv_customer_orders) || shown(root, R.id.mgv_customer_label));
    }
}
