/*
 * Robolectric tests of the cooperation order detail screen, each logging in first and then opening
 * the detail either from a push on the main screen or by guid through CooperationRun.openDetail,
 * which waits until the server has filled the status text. The tests check the fields shown, which
 * of the receive, confirm and contact buttons appear for each order state and side, and, after a
 * guarded tap, both the toast and the test server's row. Each test that changes a row works on its
 * own order: C0309, C0310 or C0311.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.receiver.Push;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.openDetail;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.row;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.shown;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CooperationOrderDetailActivityTest {

    /**
     * The States value a server row holds once its order is in service. The receive test expects
     * it after a successful receive, and the C0311 test writes it into the row by hand.
     */
    private static final String IN_SERVICE = "AA4AB06B-EDB1-40D6-84A0-2FF651588799";

    @Test
    public void aCooperationPushOnTheMainScreenOpensTheOrderWithTheServersData() {
        TestRun.logIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears what the main screen's setup started, so that the next started activity read
        // below is the one the push opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Handles the payload as an opened notification; its type and cooperationid fields route
        // it to the detail of order C0301.
        Push.opened("{\"type\":\"getcooperation\",\"cooperationid\":\"C0301\"}");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CooperationOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        CooperationOrderDetailActivity detail = openDetail(next);
        assertEquals("王磊", text(detail, R.id.tv_name));
        assertEquals("上海市 上海诚信律师事务所", text(detail, R.id.tv_company));
        assertEquals("异地调档-户籍信息", text(detail, R.id.tv_order_info));
        // The price may be shown with a ".00" suffix; stripping it lets both "¥200" and "¥200.00"
        // match.
        assertEquals("¥200", text(detail, R.id.tv_order_price).replace(".00", ""));
        assertEquals("接单时效：2030-12-31前", text(detail, R.id.tv_order_limit));
        assertEquals("待接单", text(detail, R.id.tv_order_status));
        // C0301 is waiting and was published by another lawyer, so receiving is the only action
        // offered.
        assertTrue(shown(detail, R.id.tv_receive));
        assertFalse(shown(detail, R.id.tv_confirm));
        assertFalse(shown(detail, R.id.tv_contact));
    }

    @Test
    public void theActionsFollowTheOrdersStateAndTheLawyersSide() {
        // The logged-in lawyer is L0001; the receive test expects this guid as the new
        // ServiceManGuid.
        TestRun.logIn();
        // 我发布、服务中：确认完成和联系接单人
        CooperationOrderDetailActivity mine = openDetail("C0304");
        assertEquals("服务中", text(mine, R.id.tv_order_status));
        assertEquals("李静", text(mine, R.id.tv_service_name));
        assertTrue(shown(mine, R.id.tv_confirm) && shown(mine, R.id.tv_contact) && !shown(mine, R.id.tv_receive));
        // 我接单、已完成：只能联系发布人
        CooperationOrderDetailActivity accepted = openDetail("C0306");
        assertTrue(shown(accepted, R.id.tv_contact) && !shown(accepted, R.id.tv_confirm) && !shown(accepted, R.id.tv_receive));
        // 我发布、待接单：自己不能接单
        CooperationOrderDetailActivity waiting = openDetail("C0305");
        assertEquals("待接单", text(waiting, R.id.tv_order_status));
        assertFalse(shown(waiting, R.id.tv_receive) || shown(waiting, R.id.tv_confirm) || shown(waiting, R.id.tv_contact));
        // The block with the lawyer serving the order stays hidden while nobody has taken it.
        assertFalse(shown(waiting, R.id.ll_service_man));
        // 已过期：无操作
        CooperationOrderDetailActivity overdue = openDetail("C0308");
        assertEquals("已过期", text(overdue, R.id.tv_order_status));
        assertFalse(shown(overdue, R.id.tv_receive) || shown(overdue, R.id.tv_confirm) || shown(overdue, R.id.tv_contact));
    }

    @Test
    public void receivingAWaitingOrderPutsItInServiceAndOpensMyAcceptedOrders() {
        TestRun.logIn();
        CooperationOrderDetailActivity detail = openDetail("C0309");
        // The receive button ignores a tap that comes within a second of the previous one anywhere
        // in the app, so tapGuarded waits that second out before tapping.
        CooperationRun.tapGuarded(detail.findViewById(R.id.tv_receive));
        // The screen finishes only after the receive request has come back, so isFinishing marks
        // the end of the round trip.
        TestRun.idleUntil(detail::isFinishing);

        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = row("cooperations", "CooperationGuid", "C0309");
        assertEquals(IN_SERVICE, row.get("States").getAsString());
        assertEquals("L0001", row.get("ServiceManGuid").getAsString());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CooperationOrdersActivity.class.getName(), next.getComponent().getClassName());
        CooperationOrdersActivity orders = Robolectric.buildActivity(CooperationOrdersActivity.class, next).setup().get();
        // Page 1 of the pager is the accepted-orders tab, page 0 being the sent one.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_content)).getCurrentItem());
        // The App-wide flag must read false again once the orders screen has been set up.
        assertFalse(App.Companion.getSetMyAcceptCooperation());
    }

    @Test
    public void anOrderTakenMeanwhileIsNotReceivedAndShowsItsNewState() {
        TestRun.logIn();
        CooperationOrderDetailActivity detail = openDetail("C0311");
        // The server row is changed after the detail has loaded, so the screen still shows the
        // order as waiting, with its receive button, while the server already has lawyer L0302
        // serving it.
        JsonObject row = row("cooperations", "CooperationGuid", "C0311");
        row.addProperty("States", IN_SERVICE);
        row.addProperty("ServiceManGuid", "L0302");

        CooperationRun.tapGuarded(detail.findViewById(R.id.tv_receive));
        // The screen reloads the order after the failed receive; waiting for the new status text
        // waits for that reload.
        TestRun.idleUntil(() -> "服务中".equals(text(detail, R.id.tv_order_status)));

        assertEquals("该协作已被接单", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(detail, R.id.tv_receive));
        // The failed receive must leave the other lawyer's guid in the row.
        assertEquals("L0302", row.get("ServiceManGuid").getAsString());
    }

    @Test
    public void thePublisherConfirmsAnOrderInServiceAsDone() {
        TestRun.logIn();
        CooperationOrderDetailActivity detail = openDetail("C0310");
        // L0001 published C0310 and it is in service, so the confirm button is shown.
        CooperationRun.tapGuarded(detail.findViewById(R.id.tv_confirm));
        TestRun.idleUntil(() -> "已完成".equals(text(detail, R.id.tv_order_status)));

        // The row's States must hold this value, which differs from IN_SERVICE, while the screen
        // shows 已完成.
        assertEquals("4B12F24F-E91A-451B-ADAC-CE4C212C4E33", row("cooperations", "CooperationGuid", "C0310").get("States").getAsString());
        assertFalse(shown(detail, R.id.tv_confirm));
        // A completed order still offers contact, as C0306 does for the accepting side.
        assertTrue(shown(detail, R.id.tv_contact));
    }
}
