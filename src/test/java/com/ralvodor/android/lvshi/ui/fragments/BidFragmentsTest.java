/*
 * Runs both bidding tabs of the service activity against the test server and reads today's bids
 * back from its bids table. A recommendation offer below the 50-bean floor is refused with a toast
 * and stores nothing. A valid one is added and shown in its slot row, then changed by a second
 * offer on the same slot. A carefully selected bid is stored with its type id, after which the
 * page's slot counter includes it.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.activity.home.MyServiceMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bids on today's time slots through the bid popup (WantBidPopupWindow): the recommendation list
 * (RecommendedApplicationFragment, over HttpRequestUtil's bid list / add / update) and the
 * carefully selected lawyers (CarefullySelectedLawyerFragment), both tabs of MyServiceMainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BidFragmentsTest {

    /** The lawyer's bid of today on that slot, on the server. */
    private static JsonObject bid(String kind, int hour) {
        // Today's date is formatted as yyyy-MM-dd so it can be compared with the BidDate strings
        // in the table.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        JsonObject found = null;
        // There is no break, so if several rows match, the last one in the table wins; null means
        // no such bid.
        for (JsonElement e : TestServer.get().table("bids")) {
            JsonObject b = e.getAsJsonObject();
            if (kind.equals(b.get("Kind").getAsString()) && "L0001".equals(b.get("LawyerGuid").getAsString())
                    && today.equals(b.get("BidDate").getAsString()) && b.get("StartHour").getAsInt() == hour) {
                found = b;
            }
        }
        return found;
    }

    /** Enters the price in the bid popup (once the tap on a slot has opened it) and confirms it. */
    private static void offer(String price) {
        // A one-element array lets the lambda below hand back the popup it found, since a lambda
        // cannot assign a local variable.
        PopupWindow[] popup = new PopupWindow[1];
        // Idles until the most recent popup window is showing and contains the price field.
        TestRun.idleUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && popup[0].isShowing() && popup[0].getContentView().findViewById(R.id.et_my_price) != null);
        ((EditText) popup[0].getContentView().findViewById(R.id.et_my_price)).setText(price);
        popup[0].getContentView().findViewById(R.id.tv_bid_ok).performClick();
    }

    private static void waitForToast(String text) {
        TestRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecommendationBidIsAddedThenChangedOnTheServer() {
        TestRun.logIn();
        MyServiceMainActivity activity = Robolectric.buildActivity(MyServiceMainActivity.class).setup().get();
        activity.findViewById(R.id.rl_recommendation_application).performClick();
        ListView slots = activity.findViewById(R.id.ptrl_recommended_application);
        // The count of 11 includes the list's header or footer views, so rows are taken from the
        // wrapped adapter, where position 9 is the 22:00-24:00 slot.
        TestRun.idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 11);
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) slots.getAdapter()).getWrappedAdapter();
        View lastSlot = rows.getView(9, null, slots);
        assertEquals("22:00-24:00", ((TextView) lastSlot.findViewById(R.id.tv_bidding_time_slot)).getText().toString());

        lastSlot.performClick();
        // 49 is one below the 50-bean minimum named in the toast, so no bid may be stored and the
        // popup is dismissed by hand.
        offer("49");
        assertEquals("报价不能低于50律豆", ShadowToast.getTextOfLatestToast());
        assertNull(bid("recommend", 22));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        lastSlot.performClick();
        offer("60");
        waitForToast("新增竞价成功");
        assertEquals(60, bid("recommend", 22).get("BidPrice").getAsInt());
        // A fresh row view is built on each check, because lastSlot was created once, before the
        // bid existed.
        TestRun.idleUntil(() -> ((TextView) rows.getView(9, null, slots).findViewById(R.id.tv_my_bid)).getText().toString().equals("我出的律豆:60"));

        // A second offer on a slot that already holds a bid goes through the change path and gets
        // its own toast.
        rows.getView(9, null, slots).performClick();
        offer("70");
        waitForToast("修改竞价成功");
        assertEquals(70, bid("recommend", 22).get("BidPrice").getAsInt());
    }

    @Test
    public void aCarefullySelectedBidIsMadeInTheLawyersCertifiedField() {
        TestRun.logIn();
        MyServiceMainActivity activity = Robolectric.buildActivity(MyServiceMainActivity.class).setup().get();
        activity.findViewById(R.id.rl_carefully_selected_lawyer).performClick();
        // The carefully selected page is found by fragment type among all fragments of the
        // activity.
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CarefullySelectedLawyerFragment).findFirst().get().getView();
        RecyclerView slots = page.findViewById(R.id.rv_selected_lawyer);
        TestRun.idleUntil(() -> slots.getChildCount() > 0);
        assertEquals("20:00-22:00", ((TextView) page.findViewById(R.id.tv_history_bidding_time_slot)).getText().toString());
        assertEquals("第1名", ((TextView) page.findViewById(R.id.tv_history_bidding_ranking)).getText().toString());

        // Adapter position 1 is the slot that the lookup below finds under start hour 6.
        slots.findViewHolderForAdapterPosition(1).itemView.performClick();
        offer("80");
        waitForToast("已竞价成功");

        JsonObject made = bid("choice", 6);
        assertEquals(80, made.get("BidPrice").getAsInt());
        // The stored TypeGuid is compared with a fixed id from the test data.
        assertEquals("6F1D5B0C-2A44-4E0B-9C1E-1A2B3C4D5E01", made.get("TypeGuid").getAsString());
        TextView count = page.findViewById(R.id.tv_current_time_slot_count);
        // The counter is expected to refresh and count two slots once the new bid is in.
        TestRun.idleUntil(() -> count.getText().toString().equals("参与了2个时间段的竞价"));
        // Only the label prefix is checked, not the balance value.
        assertTrue(((TextView) page.findViewById(R.id.tv_current_doudou)).getText().toString().startsWith("当前律豆："));
    }
}
