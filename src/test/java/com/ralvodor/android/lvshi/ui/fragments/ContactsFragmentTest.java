/*
 * Drives the Contacts tab of the main screen under Robolectric against the stub server's seeded
 * data. It checks the customer lists, the lawyer friends list, accepting a friend request, and
 * deleting from both lists. Every test starts from openContacts, which logs in and waits until
 * both customer lists have rows; the three lawyer tests then switch pages through lawyerPage. Rows
 * are looked up by the text they show, and lists fill asynchronously, so checks on them go through
 * TestRun.idleUntil. Deletions are checked on screen and in the stub server's tables.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.bean.GoodFriendsInfo;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.contacts.NewGoodFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.friends;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.openContacts;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.row;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.serverRow;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.shown;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Contacts tab: customers in service and the phone book, lawyer friends, deleting either. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    @Test
    public void showsTheCustomersInServiceAndThePhoneBookWithServicesAndRemarks() {
        MainActivity main = openContacts();
        RecyclerView service = main.findViewById(R.id.rv_service);
        RecyclerView known = main.findViewById(R.id.rv_known);

        View huang = row(service, "黄女士");
        // A customer row in the service list shows two service labels and hides the third label
        // and the remark icon.
        assertTrue(shown(huang, R.id.iv_wen_label) && shown(huang, R.id.iv_dian_label));
        assertFalse(shown(huang, R.id.iv_shu_label) || shown(huang, R.id.iv_remark));
        // A customer who appears only in the phone book is not in the service list, so row returns
        // null rather than failing.
        assertNull(row(service, "高女士"));
        assertEquals("备注：老客户", text(row(known, "高女士"), R.id.tv_remark_content));
        assertNotNull(row(known, "黄女士"));
    }

    @Test
    public void lawyerFriendsAreSortedByTheFirstLetterOfTheirNamesUnderOneHeaderALetter() {
        MainActivity main = openContacts();
        RecyclerView list = ContactsRun.lawyerPage(main);
        List<GoodFriendsInfo> data = ContactsRun.lawyerFragment(main).getGoodFriendsInfos();
        List<String> names = new ArrayList<>();
        // findViewByPosition only returns rows the layout manager has laid out, so every friend
        // must be on screen for this loop to pass.
        for (int i = 0; i < data.size(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(data.get(i).getMemberName(), text(row, R.id.tv_lawyer_nickname));
            // a header only where the letter changes
            boolean header = i == 0 || !data.get(i).getHeaderword().equals(data.get(i - 1).getHeaderword());
            assertEquals(header, shown(row, R.id.tv_sort));
            // Only these five names are collected: one per letter, two under the same letter, and
            // one that starts with a digit and so falls under '#'. Any other seeded friends are
            // ignored by the final comparison.
            if (Arrays.asList("安律师", "白律师", "郑律师", "周律师", "12348法律服务").contains(data.get(i).getMemberName())) {
                // A name gets its letter prefix only when its own row carries the header, so the
                // second friend under a letter appears bare.
                names.add((header ? text(row, R.id.tv_sort) + " " : "") + data.get(i).getMemberName());
            }
        }
        // 周律师 became a friend before 郑律师: within a letter the later friend comes first
        assertEquals(Arrays.asList("A 安律师", "B 白律师", "Z 郑律师", "周律师", "# 12348法律服务"), names);
    }

    @Test
    public void aRequestAcceptedInNewFriendsShowsTheLawyerWithoutARefresh() {
        MainActivity main = openContacts();
        RecyclerView list = ContactsRun.lawyerPage(main);
        // Queues a friend request from another lawyer before the new-friends screen opens, so the
        // request list has exactly one entry to accept.
        EMClient.getInstance().contactManager().deliverInvitation("lawyer0406", "您好，我是孔律师");
        main.findViewById(R.id.ll_new_good_friends).performClick();
        // The click only records an intent and Robolectric starts nothing, so the test builds the
        // requests activity from that intent itself.
        NewGoodFriendsActivity requests = Robolectric.buildActivity(NewGoodFriendsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView requestList = requests.findViewById(R.id.lv_new_good_friends);
        TestRun.idleUntil(() -> requestList.getChildCount() == 1);
        requestList.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        // After the requests screen closes, the lawyer list must show the new friend without the
        // test refreshing it.
        requests.finish();
        TestRun.idleUntil(() -> row(list, "孔律师") != null);
    }

    @Test
    public void deletingALawyerAsksFirstThenEndsTheFriendship() {
        MainActivity main = openContacts();
        RecyclerView list = ContactsRun.lawyerPage(main);
        main.findViewById(R.id.tv_edit).performClick();
        // In edit mode with nothing selected, confirming only raises a toast and opens no dialog.
        main.findViewById(R.id.iv_delete_confirm).performClick();
        assertEquals("请选择要删除的联系人", ShadowToast.getTextOfLatestToast());

        // Delete markers appear asynchronously once edit mode takes effect.
        TestRun.idleUntil(() -> shown(row(list, "钱律师"), R.id.iv_delete));
        row(list, "钱律师").performClick();
        main.findViewById(R.id.iv_delete_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定删除选中的联系人", text(confirm.getWindow().getDecorView(), R.id.tv_dialog_title));
        // friends checks both User/Contact orders, so the friendship counts whichever side stored
        // it.
        assertTrue(friends("lawyer0001", "lawyer0405"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Also waiting for another friend to remain keeps an emptied list from passing.
        TestRun.idleUntil(() -> row(list, "钱律师") == null && row(list, "安律师") != null);
        assertFalse(friends("lawyer0001", "lawyer0405"));
        // The edit button showing again means edit mode ended after the deletion.
        assertTrue(shown(main.getWindow().getDecorView(), R.id.tv_edit));
    }

    @Test
    public void onlyCustomersOutOfServiceCanBeDeletedFromThePhoneBook() {
        MainActivity main = openContacts();
        RecyclerView known = main.findViewById(R.id.rv_known);
        main.findViewById(R.id.tv_edit).performClick();
        // In edit mode, a customer still in service shows a hint instead of a delete marker, and
        // selecting that row does not count as a selection.
        TestRun.idleUntil(() -> shown(row(known, "林先生"), R.id.tv_serviceing_hint));
        assertFalse(shown(row(known, "林先生"), R.id.iv_delete));
        row(known, "林先生").performClick();
        main.findViewById(R.id.iv_delete_confirm).performClick();
        assertEquals("请选择要删除的联系人", ShadowToast.getTextOfLatestToast());

        row(known, "马先生").performClick();
        main.findViewById(R.id.iv_delete_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestRun.idleUntil(() -> row(known, "马先生") == null && row(known, "林先生") != null);
        // Deleting from the phone book keeps chat CH0403 on the server and sets PhoneBookDel to
        // true, while chat CH0402 never gets the field.
        assertTrue(serverRow("chats", "ChatGuid", "CH0403").get("PhoneBookDel").getAsBoolean());
        assertFalse(serverRow("chats", "ChatGuid", "CH0402").has("PhoneBookDel"));
    }
}
