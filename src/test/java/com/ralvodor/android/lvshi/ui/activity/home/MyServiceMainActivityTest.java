/*
 * Checks the recommendation tab of the service screen and its explanation. The first test adds a
 * bid for today to the shared TestServer bids table and triggers the fragment's refresh, then
 * checks that the count of slots taken part in rises by one. The bid is removed in a finally
 * block, so the shared table is restored even when an assertion fails. The second test opens the
 * rules screen from the explain icon.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.fragments.RecommendedApplicationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceMainActivityTest {

    @Test
    public void theRecommendationTabListsTodaysSlotsAndPullingRefreshesThem() {
        TestRun.logIn();
        MyServiceMainActivity activity = Robolectric.buildActivity(MyServiceMainActivity.class).setup().get();
        // Tapping the recommendation header moves the pager to page 1.
        activity.findViewById(R.id.rl_recommendation_application).performClick();
        ViewPager pager = activity.findViewById(R.id.vp_service);
        assertEquals(1, pager.getCurrentItem());
        ListView slots = activity.findViewById(R.id.ptrl_recommended_application);
        // The wait needs more than one row before the count text is read, so the before value
        // reflects loaded data.
        TestRun.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 1);
        TextView count = activity.findViewById(R.id.tv_current_time_slot_count);
        String before = count.getText().toString();

        // 服务器上多了一个今天的竞价: 下拉刷新后参与的时间段多一个
        JsonObject bid = new JsonObject();
        // A random BidGuid makes this row unique, so the remove in the finally block takes out
        // only this bid.
        bid.addProperty("BidGuid", UUID.randomUUID().toString());
        bid.addProperty("Kind", "recommend");
        bid.addProperty("TypeGuid", "");
        bid.addProperty("LawyerGuid", "L0001");
        // BidDate is today by the device clock, in the same yyyy-MM-dd form, which puts the new
        // bid into today's slots.
        bid.addProperty("BidDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        bid.addProperty("StartHour", 0);
        bid.addProperty("BidPrice", 30);
        // The bids table is shared server state, so the added row must be removed after the test,
        // whatever its outcome.
        TestServer.get().table("bids").add(bid);
        try {
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
            RecommendedApplicationFragment fragment = (RecommendedApplicationFragment) activity.getSupportFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof RecommendedApplicationFragment).findFirst().get();
            // Setting the spinner before calling onRefresh mirrors a real pull, and lets the last
            // wait check that the refresh clears it.
            swipe.setRefreshing(true);
            fragment.onRefresh();
            TestRun.idleUntil(() -> !before.equals(count.getText().toString()));
            assertTrue(count.getText().toString().matches("参与了\\d+个时间段的申请"));
            // Both texts are reduced to their digits and compared. For example, "参与了3个时间段的申请"
            // becomes 3, so the refreshed text must read 4.
            assertEquals(Integer.parseInt(before.replaceAll("\\D", "")) + 1, Integer.parseInt(count.getText().toString().replaceAll("\\D", "")));
            TestRun.idleUntil(() -> !swipe.isRefreshing());
        } finally {
            // The finally block removes the same JsonObject that was added, whether the checks
            // passed or failed.
            TestServer.get().table("bids").remove(bid);
        }
    }

    @Test
    public void theExplanationShowsTheRulesOfTheRecommendation() {
        TestRun.logIn();
        MyServiceMainActivity activity = Robolectric.buildActivity(MyServiceMainActivity.class).setup().get();
        activity.findViewById(R.id.iv_ralvodor_explain).performClick();
        RecommendedApplicationDescriptionActivity description = Robolectric.buildActivity(
                RecommendedApplicationDescriptionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView text = description.findViewById(R.id.tv_recommend_application_description);
        // The length check only proves that the rules text was filled, not what it says.
        assertTrue(text.getText().length() > 20);
    }
}
