/*
 * Tests RalvodorServiceDAO against the Robolectric application's database. Messages are inserted
 * per lawyer guid, counted, listed, marked read through an update and then cleared. The stored
 * flag works the inverted way: rows with unread false count toward getUnReadCount, and setting it
 * true marks the message opened. Each test starts by emptying the table, so the counts here depend
 * only on the rows that test inserts.
 */
package com.ralvodor.android.lvshi.db.dao;

import com.ralvodor.android.lvshi.bean.RalvodorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RalvodorServiceDAOTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own DAO, but all of them
     * share one database.
     */
    private final RalvodorServiceDAO dao = new RalvodorServiceDAO(RuntimeEnvironment.getApplication());

    /** DbOpenHelper is one per JVM (a static), so the table keeps other tests' rows. */
    @Before
    public void emptyTable() {
        dao.deleteContacts();
    }

    /** A message as MyReceiver stores it: unread is false until the lawyer opens it. */
    private static RalvodorService message(String id, String memberGuid) {
        RalvodorService m = new RalvodorService();
        m.setMessage_id(id);
        m.setUnread(false);
        // The text carries the id, so a later check can tell which row came back.
        m.setMessage("消息" + id);
        m.setMemberguid(memberGuid);
        return m;
    }

    @Test
    public void newMessagesCountAsUnreadForTheirLawyerUntilMarkedRead() {
        dao.insertRalvodorService(message("1", "L0001"));
        dao.insertRalvodorService(message("2", "L0001"));
        dao.insertRalvodorService(message("3", "L0009"));
        // A row with no member guid counts for neither lawyer: the counts stay 2 and 1.
        dao.insertRalvodorService(message("4", null));
        assertEquals(2, dao.getUnReadCount("L0001"));
        assertEquals(1, dao.getUnReadCount("L0009"));

        // Rows come back newest first, so message 2 comes before message 1.
        List<RalvodorService> mine = dao.searchRalvodorService("L0001");
        assertEquals("2", mine.get(0).getMessage_id());
        assertEquals("1", mine.get(1).getMessage_id());
        RalvodorService opened = mine.get(1);
        opened.setUnread(true);
        // The update returns the number of rows changed, which here is exactly one.
        assertEquals(1, dao.updateRalvodorService(opened));

        assertEquals(1, dao.getUnReadCount("L0001"));
        mine = dao.searchRalvodorService("L0001");
        // Only the opened row flips. Row 2 keeps false and so still counts as unread.
        assertFalse(mine.get(0).isUnread());
        assertTrue(mine.get(1).isUnread());
        assertEquals("消息1", mine.get(1).getMessage());
    }

    @Test
    public void clearingRemovesEveryMessage() {
        dao.insertRalvodorService(message("1", "L0001"));
        dao.insertRalvodorService(message("2", "L0009"));
        // deleteContacts returns how many rows it removed: 2 here, and 0 on the now-empty table.
        assertEquals(2, dao.deleteContacts());
        assertEquals(0, dao.getUnReadCount("L0001"));
        assertTrue(dao.searchRalvodorService("L0009").isEmpty());
        assertEquals(0, dao.deleteContacts());
    }
}
