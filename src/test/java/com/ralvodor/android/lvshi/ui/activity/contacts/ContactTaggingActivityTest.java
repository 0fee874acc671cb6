/*
 * Checks that a remark typed on a customer's tagging screen is refused when empty, is saved on the
 * server's chat row, and then appears in the phone book. The flow runs from the contacts list to
 * the customer card to the tagging screen, and back to the contacts list, which is refreshed by
 * hand. The MainActivity opened at the start stays alive throughout, so its list is the one
 * checked at the end.
 */
package com.ralvodor.android.lvshi.ui.activity.contacts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.openContacts;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.row;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.serverRow;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Tagging a customer (his remark) from his card: kept by the server, shown in the phone book. */
@RunWith(RobolectricTestRunner.class)
public class ContactTaggingActivityTest {

    @Test
    public void aRemarkGivenOnTheCardIsStoredAndShownInThePhoneBook() {
        MainActivity main = openContacts();
        // The card is opened from the phone-book list (rv_known), not the service list.
        CustomerCardActivity card = CustomerCardActivityTest.openCard(main, R.id.rv_known, "林先生");
        card.findViewById(R.id.iv_contact_tagging).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        // The tagging screen is started with the customer's member id as its only checked extra.
        assertEquals("C0402", intent.getStringExtra("MemberGuid"));
        ContactTaggingActivity tagging = Robolectric.buildActivity(ContactTaggingActivity.class, intent).setup().get();

        // Sending with an empty field must show the prompt toast and leave the screen open, so the
        // screen can only close after a non-empty send.
        tagging.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        assertFalse(tagging.isFinishing());
        ((EditText) tagging.findViewById(R.id.et_contact_tagging)).setText("林总-劳动仲裁");
        tagging.findViewById(R.id.tv_send).performClick();
        // The screen finishing is the sign that the send completed, so the success toast is
        // checked only after this wait.
        TestRun.idleUntil(tagging::isFinishing);
        assertEquals("备注成功", ShadowToast.getTextOfLatestToast());
        // The remark is stored on the server's chats table, on row CH0402, under MemberNameRemark.
        assertEquals("林总-劳动仲裁", serverRow("chats", "ChatGuid", "CH0402").get("MemberNameRemark").getAsString());

        RecyclerView known = main.findViewById(R.id.rv_known);
        // The list does not pick up the remark by itself; the refresh tap reloads it, and the
        // row's remark line then reads the fixed prefix followed by the remark.
        main.findViewById(R.id.tv_know_customer_refresh).performClick();
        TestRun.idleUntil(() -> "备注：林总-劳动仲裁".equals(text(row(known, "林先生"), R.id.tv_remark_content)));
    }
}
