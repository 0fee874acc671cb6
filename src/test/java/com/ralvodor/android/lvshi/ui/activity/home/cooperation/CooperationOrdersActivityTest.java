/*
 * Robolectric tests of the my-orders screen, whose pager holds a sent tab and an accepted tab,
 * both ListFragments. CooperationRun.rowsOf waits until a tab's adapter has rows. guids and status
 * read the adapter's items and the rows it renders, and tap returns the intent a row starts, which
 * openDetail then loads. The second test drives the status and type filter popups and waits for
 * each filtered reload from the test server.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.javabean.MyCooperationListBean;
import com.ralvodor.android.lvshi.ui.fragments.MyAcceptFragment;
import com.ralvodor.android.lvshi.ui.fragments.MySendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.guids;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.openDetail;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.rowsOf;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.scrollToEnd;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.shown;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CooperationOrdersActivityTest {

    /**
     * The States value of an in-service order, the same value the detail tests use.
     */
    private static final String IN_SERVICE = "AA4AB06B-EDB1-40D6-84A0-2FF651588799";

    /** The screen as the cooperation menu and the order detail open it. */
    private static CooperationOrdersActivity open() {
        return CooperationRun.start(CooperationOrdersActivity.class);
    }

    /**
     * Renders the order's row through the adapter with no recycled view, so it reads the text the
     * list would show even for a row that is off screen.
     */
    private static String status(ListView list, String guid) {
        return ((android.widget.TextView) CooperationRun.row(list, guid).findViewById(R.id.tv_order_status)).getText().toString();
    }

    @Test
    public void mySentAndAcceptedOrdersAreListedAndARowOpensItsOrder() {
        TestRun.logIn();
        CooperationOrdersActivity orders = open();
        assertEquals(0, ((ViewPager) orders.findViewById(R.id.vp_content)).getCurrentItem());

        ListView sent = rowsOf(orders, MySendFragment.class);
        // The sent tab holds only orders L0001 published. C0301 belongs to another lawyer and
        // C0306 is one L0001 accepted, so neither may appear.
        assertTrue(guids(sent).containsAll(java.util.Arrays.asList("C0304", "C0305", "C0308")));
        assertFalse(guids(sent).contains("C0301") || guids(sent).contains("C0306"));
        assertEquals("服务中", status(sent, "C0304"));
        assertEquals("已过期", status(sent, "C0308"));
        // Page 2 is empty: reaching the end keeps the rows shown.
        scrollToEnd(sent);
        assertEquals(View.VISIBLE, sent.getVisibility());
        // tap clears earlier started activities first, so the intent returned is the one this row
        // starts.
        Intent mine = tap(sent, "C0304");
        // The type extra tells the detail which side the lawyer is on; the sent side gets the
        // confirm action for an order in service.
        assertEquals("myCooperationSend", mine.getStringExtra("type"));
        assertTrue(shown(openDetail(mine), R.id.tv_confirm));

        ((ViewPager) orders.findViewById(R.id.vp_content)).setCurrentItem(1);
        // rowsOf waits again, because the accepted tab loads its rows only after the switch.
        ListView accepted = rowsOf(orders, MyAcceptFragment.class);
        assertTrue(guids(accepted).containsAll(java.util.Arrays.asList("C0306", "C0307")));
        assertFalse(guids(accepted).contains("C0304"));
        assertEquals("已完成", status(accepted, "C0306"));
        // The intent from the accepted tab carries the other type, and the detail then offers
        // contact but not confirm.
        Intent taken = tap(accepted, "C0307");
        assertEquals("myCooperationAccept", taken.getStringExtra("type"));
        CooperationOrderDetailActivity detail = openDetail(taken);
        assertTrue(shown(detail, R.id.tv_contact) && !shown(detail, R.id.tv_confirm));
    }

    @Test
    public void theStatusAndTypeFiltersAskTheServerForThoseOrdersOnly() {
        TestRun.logIn();
        CooperationOrdersActivity orders = open();
        ListView sent = rowsOf(orders, MySendFragment.class);
        // Climbs three parents from the ListView to the page view that holds the filter bar; this
        // depends on how the tab's layout is nested.
        View page = (View) sent.getParent().getParent().getParent();

        page.findViewById(R.id.tv_filter_status).performClick();
        // The status filter's menu is the most recent popup window the app has shown.
        PopupWindow states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        states.getContentView().findViewById(R.id.ll_in_service).performClick();
        // The reload is done once waiting order C0305 is gone, while the in-service C0304 stays.
        TestRun.idleUntil(() -> !guids(sent).contains("C0305"));
        assertTrue(guids(sent).contains("C0304"));
        // Every row left must carry the in-service States value, so the server filtered by state.
        for (int i = 0; i < sent.getAdapter().getCount(); i++) {
            assertEquals(IN_SERVICE, ((MyCooperationListBean.MyCooperationDt) sent.getAdapter().getItem(i)).getStates());
        }
        // The filter label takes the name of the chosen state.
        assertEquals("服务中", ((android.widget.TextView) page.findViewById(R.id.tv_filter_status)).getText().toString());

        page.findViewById(R.id.tv_filter_type).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.ll_ask_questions).performClick();
        // With the question type chosen, no sent order matches, so the empty view replaces the
        // list, which is set to GONE.
        TestRun.idleUntil(() -> page.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sent.getVisibility());
    }
}
