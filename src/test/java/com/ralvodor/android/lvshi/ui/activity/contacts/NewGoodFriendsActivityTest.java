/*
 * Checks friend requests from end to end. A request is fed to the IM client's contact manager,
 * stored through InviteMessgeDao for the logged-in account, and listed on the new-friends screen.
 * Accepting it there makes the two accounts friends and marks the stored record as agreed. The
 * lawyer list in MainActivity is then refreshed so the new friend appears. The from and request
 * helpers read the stored records and the shown rows afresh on each call, so they can be used
 * inside polling waits.
 */
package com.ralvodor.android.lvshi.ui.activity.contacts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.bean.InviteMessage;
import com.ralvodor.android.lvshi.db.dao.InviteMessgeDao;
import com.ralvodor.android.lvshi.huanxin.InviteMesageStatus;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.fragments.ContactsRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.friends;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.row;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.shown;
import static com.ralvodor.android.lvshi.ui.fragments.ContactsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friend requests: received through the IM client's contact listener, stored, listed, accepted. */
@RunWith(RobolectricTestRunner.class)
public class NewGoodFriendsActivityTest {

    /**
     * A new DAO reads the stored requests of account lawyer0001 on each call, so every call
     * reflects the latest writes. The sender match is exact and case-sensitive.
     */
    private static List<InviteMessage> from(MainActivity main, String sender) {
        return new InviteMessgeDao(main).getMessagesList("lawyer0001").stream()
                .filter(m -> sender.equals(m.getFrom())).collect(Collectors.toList());
    }

    /** The row of 孔律师's request, or null. */
    private static View request(ListView list) {
        // Only rows currently laid out as children are searched, so null also means "not bound
        // yet", which is why callers poll on it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("孔律师".equals(text(list.getChildAt(i), R.id.tv_lawyer_nickname))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aReceivedRequestIsListedAndAcceptingItMakesTheLawyerAFriend() {
        MainActivity main = ContactsRun.openContacts();
        RecyclerView lawyers = ContactsRun.lawyerPage(main);
        // deliverInvitation stands in for the IM server pushing an invitation to the client's
        // contact listener.
        EMClient.getInstance().contactManager().deliverInvitation("lawyer0406", "您好，想请教一个案子");
        // a second request of the same lawyer replaces the first
        EMClient.getInstance().contactManager().deliverInvitation("Lawyer0406", "您好，我是山东至诚律师事务所的孔律师");
        // The second request's sender id differs only in letter case, yet exactly one record
        // matches the lower-case id. Because from compares ids case-sensitively, this proves both
        // requests were kept as a single record under "lawyer0406".
        assertEquals(1, from(main, "lawyer0406").size());
        assertEquals(InviteMesageStatus.BEINVITEED, from(main, "lawyer0406").get(0).getStatus());

        main.findViewById(R.id.ll_new_good_friends).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewGoodFriendsActivity screen = Robolectric.buildActivity(NewGoodFriendsActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_new_good_friends);
        TestRun.idleUntil(() -> request(list) != null);
        View request = request(list);
        // The listed reason is the one from the second request, so the merged record carries the
        // newer text.
        assertEquals("您好，我是山东至诚律师事务所的孔律师", text(request, R.id.tv_reason));
        assertTrue(shown(request, R.id.tv_accept) && !shown(request, R.id.tv_added));
        // Before acceptance, the two accounts must not be friends yet, so the later check proves
        // the accept tap caused the friendship.
        assertFalse(friends("lawyer0001", "lawyer0406"));

        request.findViewById(R.id.tv_accept).performClick();
        // The row is looked up again on each poll rather than reusing the view above, since the
        // list may rebind its rows after the accept.
        TestRun.idleUntil(() -> shown(request(list), R.id.tv_added) && !shown(request(list), R.id.tv_accept));
        assertTrue(friends("lawyer0001", "lawyer0406"));
        // The stored status moves from BEINVITEED to AGREED.
        assertEquals(InviteMesageStatus.AGREED, from(main, "lawyer0406").get(0).getStatus());

        screen.finish();
        // Closing the screen does not reload the lawyer list; onRefresh is called directly, and
        // the wait ends once the new friend's row is bound.
        ContactsRun.lawyerFragment(main).onRefresh();
        TestRun.idleUntil(() -> row(lawyers, "孔律师") != null);
    }
}
