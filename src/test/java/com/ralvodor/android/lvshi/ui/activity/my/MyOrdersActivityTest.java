/*
 * Tests the lawyer's order list against the stub server's orders table: paging in blocks of 20,
 * the filter popup for service type and state, pull to refresh, and the directional list opened
 * from Home, where accepting an order opens the chat. shown() reads the adapter's loaded beans,
 * and row() scrolls one order into view to reach its bound item view; OrderDetailTest reuses both.
 * The state constants are compared with the States field of both server rows and beans. The
 * refresh test adds a row to the shared table and removes it in a finally block.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.adapter.MyOrdersAdapter;
import com.ralvodor.android.lvshi.javabean.MyOrdersBean;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ralvodor.android.lvshi.ui.activity.my.MyTab.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {
    /**
     * State values as the server stores them in States; the tests only compare them, e.g. the Home
     * list holds PENDING orders and an accepted order becomes SERVING.
     */
    static final String PENDING = "3C1822E0-F841-41BC-9B44-5A5828470C7D";
    static final String SERVING = "AA4AB06B-EDB1-40D6-84A0-2FF651588799";
    static final String DONE = "4B12F24F-E91A-451B-ADAC-CE4C212C4E33";

    static List<MyOrdersBean.DtBean> shown(MyOrdersActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_my_orders);
        return ((MyOrdersAdapter) list.getAdapter()).getData();
    }

    static MyOrdersActivity myOrders() {
        return MyTab.click(MyTab.open(), R.id.rl_my_orders, MyOrdersActivity.class);
    }

    /** The row's view, scrolled into the list. */
    static View row(MyOrdersActivity screen, String orderGuid) {
        RecyclerView list = screen.findViewById(R.id.rv_my_orders);
        int position = -1;
        for (int i = 0; i < shown(screen).size(); i++) {
            // Keeps the index of the last matching row; the order is expected to be among the
            // loaded rows.
            position = orderGuid.equals(shown(screen).get(i).getOrderGuid()) ? i : position;
        }
        // The index is copied into an effectively final local because the lambda below cannot
        // capture position, which is reassigned in the loop.
        int at = position;
        list.scrollToPosition(at);
        // The holder exists only once the scroll has laid the row out.
        TestRun.idleUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    @Test
    public void listsTheLawyersOrdersNewestFirstAndPagesToTheEnd() {
        MyOrdersActivity screen = myOrders();
        // Undeleted orders (IsDel 0) of the lawyer; more than 20 guarantees that a second page
        // exists.
        List<JsonObject> all = MyTab.rows("orders", o -> o.get("IsDel").getAsInt() == 0);
        assertTrue(all.size() > 20);
        TestRun.idleUntil(() -> shown(screen).size() == 20);
        assertEquals("我的订单", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        for (int i = 1; i < 20; i++) {
            // CreateDate strings in yyyy-MM-dd HH:mm:ss order the same way as their times, so each
            // row is no older than the next.
            assertTrue(shown(screen).get(i - 1).getCreateDate().compareTo(shown(screen).get(i).getCreateDate()) >= 0);
        }

        // the last row asks for page 2, which is short: paging ends
        RecyclerView list = screen.findViewById(R.id.rv_my_orders);
        // Scrolling to the last row makes the list request the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestRun.idleUntil(() -> shown(screen).size() == all.size());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // After page 2 the footer sits at position all.size(), one past the last order, and shows
        // the no-more text.
        TestRun.idleUntil(() -> list.findViewHolderForAdapterPosition(all.size()) != null
                && "没有更多数据了".equals(((TextView) list.findViewHolderForAdapterPosition(all.size()).itemView).getText().toString()));
        assertEquals(all.size(), shown(screen).size());
    }

    @Test
    public void filtersByServiceTypeAndStateThroughThePopup() {
        MyOrdersActivity screen = myOrders();
        TestRun.idleUntil(() -> shown(screen).size() == 20);
        screen.findViewById(R.id.tv_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_service_directional_order).performClick();
        popup.getContentView().findViewById(R.id.tv_completed).performClick();
        // OK applies directional service and the completed state, and closes the popup.
        popup.getContentView().findViewById(R.id.tv_popup_ok).performClick();
        assertFalse(popup.isShowing());
        // The expected rows are the lawyer's orders with IsCustomized 1 and States DONE.
        int expected = MyTab.rows("orders", o -> o.get("IsCustomized").getAsInt() == 1 && DONE.equals(str(o, "States"))).size();
        assertTrue(expected > 0);
        TestRun.idleUntil(() -> shown(screen).size() == expected);
        for (MyOrdersBean.DtBean order : shown(screen)) {
            assertEquals(DONE, order.getStates());
            assertEquals(1, order.getIsCustomized());
        }
        assertEquals("已完成", ((TextView) row(screen, shown(screen).get(0).getOrderGuid()).findViewById(R.id.tv_orders_status)).getText().toString());

        // quick orders are all but the directional ones; "全部" states sends States=all, i.e. every state
        screen.findViewById(R.id.tv_filter).performClick();
        // Reuses the earlier popup reference, relying on the filter tap reshowing that same
        // window.
        popup.getContentView().findViewById(R.id.tv_service_quick_order).performClick();
        popup.getContentView().findViewById(R.id.tv_order_whole).performClick();
        popup.getContentView().findViewById(R.id.tv_popup_ok).performClick();
        int quick = MyTab.rows("orders", o -> o.get("IsCustomized").getAsInt() != 1).size();
        // Waits for both the count and a non-directional first row, because the earlier filtered
        // list could have the same size.
        TestRun.idleUntil(() -> shown(screen).size() == Math.min(20, quick) && shown(screen).get(0).getIsCustomized() != 1);
        for (MyOrdersBean.DtBean order : shown(screen)) {
            assertTrue(order.getIsCustomized() != 1);
        }
    }

    @Test
    public void pullToRefreshShowsAnOrderThatCameInMeanwhile() {
        MyOrdersActivity screen = myOrders();
        TestRun.idleUntil(() -> shown(screen).size() == 20);
        // Copies O1303 under a new guid with a far-future date, so it sorts first after the
        // refresh.
        JsonObject order = MyTab.rows("orders", o -> "O1303".equals(str(o, "OrderGuid"))).get(0).deepCopy();
        order.addProperty("OrderGuid", "O1399");
        order.addProperty("CreateDate", "2099-01-01 10:00:00");
        TestServer.get().table("orders").add(order);
        try {
            screen.onRefresh();
            TestRun.idleUntil(() -> "O1399".equals(shown(screen).get(0).getOrderGuid()));
            // The refresh reloads page 1, so the list stays at 20 instead of growing to 21.
            assertEquals(20, shown(screen).size());
        } finally {
            TestServer.get().table("orders").remove(order);
        }
    }

    @Test
    public void fromHomeListsDirectionalOrdersToAcceptAndAcceptingOneOpensTheChat() {
        MyTab.logIn();
        // A fresh MainActivity stays on Home, where llService lives.
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        MyOrdersActivity screen = MyTab.click(main, R.id.llService, MyOrdersActivity.class);
        assertEquals("定向服务", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The guid check waits for the loaded data, not just for any non-empty list.
        TestRun.idleUntil(() -> shown(screen).size() > 0 && shown(screen).stream().anyMatch(o -> "O1301".equals(o.getOrderGuid())));
        for (MyOrdersBean.DtBean order : shown(screen)) {
            assertEquals(PENDING, order.getStates());
        }
        View row = row(screen, "O1301");
        assertEquals("王先生", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        // The client's phone is shown masked.
        assertEquals("139****0002", ((TextView) row.findViewById(R.id.tv_member_moblie)).getText().toString());
        View accept = row.findViewById(R.id.tv_confirm_get_orders);
        assertTrue(accept.isShown());

        accept.performClick();
        // The chat starts only after the accept call returns, so the test waits for a started
        // activity.
        TestRun.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // peek leaves the intent queued, so getNextStartedActivity can then read its ChatId extra.
        assertEquals(ChatActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("customer0002", shadowOf(screen).getNextStartedActivity().getStringExtra("ChatId"));
        // The server row itself moved from PENDING to SERVING.
        assertEquals(SERVING, str(MyTab.rows("orders", o -> "O1301".equals(str(o, "OrderGuid"))).get(0), "States"));
        assertTrue(screen.isFinishing());
    }
}
