/*
 * Saves friend requests through InviteMessgeDao, then checks update and delete, which both match
 * on lawyer plus sender, by listing each lawyer's requests. Rows from other tests remain in the
 * same database, so every check reads only lists for lawyer ids unique to its own test.
 */
package com.ralvodor.android.lvshi.db.dao;

import com.ralvodor.android.lvshi.bean.InviteMessage;
import com.ralvodor.android.lvshi.huanxin.InviteMesageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Friend requests kept per lawyer (memberthirdid) and sender. DbOpenHelper is one per JVM, so
 * each test uses lawyers of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteMessgeDaoTest {

    /**
     * A new dao for each test instance, working on the same database as every other test in the
     * JVM.
     */
    private final InviteMessgeDao dao = new InviteMessgeDao(RuntimeEnvironment.getApplication());

    private static InviteMessage message(String lawyer, String from, InviteMesageStatus status, String nickname) {
        InviteMessage m = new InviteMessage();
        m.setMemberthirdid(lawyer);
        m.setFrom(from);
        m.setStatus(status);
        m.setReason("请求加你为好友");
        // Every message has time 1500, so the order asserted below does not rest on differing
        // times.
        m.setTime(1500L);
        m.setNickname(nickname);
        return m;
    }

    @Test
    public void updateChangesOnlyThatSendersRequestToThatLawyerAndKeepsWhatItLeavesOut() {
        dao.saveMessage(message("dao-update-a", "lawyer-x", InviteMesageStatus.BEINVITEED, "徐律师"));
        dao.saveMessage(message("dao-update-a", "lawyer-y", InviteMesageStatus.BEINVITEED, "杨律师"));
        dao.saveMessage(message("dao-update-b", "lawyer-x", InviteMesageStatus.BEINVITEED, "徐律师"));

        // The update carries a null nickname; the later check that 徐律师 is still there shows the
        // null field is left as stored. The result is the number of rows changed.
        assertEquals(1, dao.updateMessage(message("dao-update-a", "lawyer-x", InviteMesageStatus.AGREED, null)));
        List<InviteMessage> a = dao.getMessagesList("dao-update-a");
        // newest first
        assertEquals("lawyer-y", a.get(0).getFrom());
        assertEquals(InviteMesageStatus.BEINVITEED, a.get(0).getStatus());
        assertEquals(InviteMesageStatus.AGREED, a.get(1).getStatus());
        assertEquals("徐律师", a.get(1).getNickname());
        assertEquals(1500L, a.get(1).getTime());
        // The same sender's request to a different lawyer keeps its status.
        assertEquals(InviteMesageStatus.BEINVITEED, dao.getMessagesList("dao-update-b").get(0).getStatus());
        // No stored request from lawyer-z, so the count is 0.
        assertEquals(0, dao.updateMessage(message("dao-update-a", "lawyer-z", InviteMesageStatus.AGREED, null)));
    }

    @Test
    public void deleteRemovesOnlyThatSendersRequestsToThatLawyer() {
        dao.saveMessage(message("dao-delete-a", "lawyer-x", InviteMesageStatus.BEINVITEED, null));
        dao.saveMessage(message("dao-delete-a", "lawyer-x", InviteMesageStatus.BEAPPLYED, null));
        dao.saveMessage(message("dao-delete-a", "lawyer-y", InviteMesageStatus.BEAGREED, null));
        dao.saveMessage(message("dao-delete-b", "lawyer-x", InviteMesageStatus.BEINVITEED, null));

        // Both of lawyer-x's requests to dao-delete-a are removed whatever their status; the
        // result is the number of rows deleted.
        assertEquals(2, dao.deleteMessage("dao-delete-a", "lawyer-x"));
        List<InviteMessage> a = dao.getMessagesList("dao-delete-a");
        assertEquals(1, a.size());
        assertEquals(InviteMesageStatus.BEAGREED, a.get(0).getStatus());
        assertEquals(1, dao.getMessagesList("dao-delete-b").size());
        // Deleting again finds no rows and returns 0.
        assertEquals(0, dao.deleteMessage("dao-delete-a", "lawyer-x"));
    }
}
