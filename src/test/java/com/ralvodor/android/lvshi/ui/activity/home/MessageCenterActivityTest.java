/*
 * Checks that a pushed service message shows unread dots on the home page and in the message
 * centre, opens its target page from the detail list, and is shown as read afterwards. The test
 * keeps the home screen and the centre alive while Push.message delivers the message. It then
 * reads the message through the details screen and builds a fresh centre to check that the unread
 * state has been cleared.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.db.dao.RalvodorServiceDAO;
import com.ralvodor.android.lvshi.receiver.Push;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.my.LevelRightsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralvodor.android.lvshi.ui.activity.home.MessageTests.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Test
    public void pushedServiceMessageShowsUnreadInTheCentreFromHomeUntilRead() {
        TestRun.logIn();
        // Clearing what RalvodorServiceDAO keeps before building MainActivity is what lets the
        // first check start from a hidden dot.
        new RalvodorServiceDAO(RuntimeEnvironment.getApplication()).deleteContacts();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_home_message_ceneter).performClick();
        // next builds the centre from the intent the home tap started, consuming that intent.
        MessageCenterActivity centre = next(main, MessageCenterActivity.class);
        View dot = centre.findViewById(R.id.iv_service_message_new);
        assertEquals(View.GONE, dot.getVisibility());

        // The push arrives while both screens already exist, so both dots and the centre's content
        // and time must update without rebuilding either screen.
        Push.message("恭喜，您的律师等级已提升", "{\"type\":\"levelup\",\"senddate\":\"2018-06-25 10:00:00\"}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_home_message_ceneter_new).getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("恭喜，您的律师等级已提升", ((TextView) centre.findViewById(R.id.tv_service_message_content)).getText().toString());
        assertEquals("2018-06-25 10:00:00", ((TextView) centre.findViewById(R.id.tv_service_message_time)).getText().toString());

        // The details list holds exactly the one pushed message; tapping it opens
        // LevelRightsActivity, the screen tied to the levelup type in the push extras.
        centre.findViewById(R.id.rl_service_message).performClick();
        MessageCenterDetailsActivity details = next(centre, MessageCenterDetailsActivity.class);
        ListView list = details.findViewById(R.id.lv_message);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        next(details, LevelRightsActivity.class);

        // A newly built centre, rather than the old instance, shows that the read state was saved
        // and not just held in the earlier screen.
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.iv_service_message_new).getVisibility());
    }
}
