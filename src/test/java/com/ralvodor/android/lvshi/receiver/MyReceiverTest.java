/*
 * Drives MyReceiver through Push broadcasts. A tapped notification routes to a screen chosen by
 * the "type" in its JSON extra. When App's open flag is set, that screen opens directly; when it
 * is clear, MainActivity opens instead with a Flag extra and forwards to the screen. Custom
 * messages go one of two ways: an order JSON is posted on RxBus, and anything else is stored as a
 * service message and counted in jpushCount. The open flag lives on App's companion and outlives a
 * test, so it is reset afterwards.
 */
package com.ralvodor.android.lvshi.receiver;

import android.app.Application;
import android.content.Intent;

import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.db.dao.RalvodorServiceDAO;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationOrderDetailActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void appOpenAgain() {
        App.Companion.setAppOpen(true);
    }

    /**
     * Each call pops one started intent and asserts its class, so calls must follow the order in
     * which screens were started.
     */
    private Intent started(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tapOnACooperationOrOrderPushOpensItsScreenWhileTheAppIsOpen() {
        App.Companion.setAppOpen(true);
        // Push idles the main looper, so the receiver has already run when the call returns.
        Push.opened("{\"type\":\"getcooperation\",\"cooperationid\":\"CO1001\"}");
        assertEquals("CO1001", started(CooperationOrderDetailActivity.class).getStringExtra("cooperationId"));

        Push.opened("{\"type\":\"neworder\"}");
        assertEquals("Home", started(MyOrdersActivity.class).getStringExtra("fromType"));

        // 没有 type 或合作单没有 cooperationid: 什么也不打开
        Push.opened("{\"fromid\":\"customer0001\"}");
        Push.opened("{\"type\":\"confirmcooperation\"}");
        // One null check covers both taps, because an intent started by either of them would still
        // be queued here.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapOnACooperationPushWhileTheAppIsClosedOpensItThroughTheMainScreen() {
        // A login is needed here because MainActivity is really built further down.
        TestRun.logIn();
        App.Companion.setAppOpen(false);
        Push.opened("{\"type\":\"confirmcooperation\",\"cooperationid\":\"CO1002\"}");
        Intent main = started(MainActivity.class);
        // This Flag value tells MainActivity which screen to open from the intent.
        assertEquals("NotifycationCooperationDetail", main.getStringExtra("Flag"));

        // Building MainActivity from that intent makes it start the detail screen during setup,
        // passing the cooperation id on.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals("CO1002", started(CooperationOrderDetailActivity.class).getStringExtra("cooperationId"));
        // Tearing the activity down keeps its lifecycle from leaking into later tests.
        screen.pause().stop().destroy();
    }

    @Test
    public void pushedSystemOrderIsPassedOnAndNotStoredAsAServiceMessage() {
        // The lawyer guid decides which lawyer a stored service message is filed under.
        SharedPreferencesUtil.put(app, "lawyer_guid", "L0001");
        List<Map> posted = new ArrayList<>();
        // Captures every Map the receiver posts on RxBus. The subscription is disposed before the
        // asserts so nothing later is added.
        Disposable bus = RxBus.getDefault().toFlowable(Map.class).subscribe(posted::add);
        RalvodorServiceDAO dao = new RalvodorServiceDAO(app);
        // The database is shared across tests, so old rows are cleared before counting.
        dao.deleteContacts();
        String order = "{\"OrderGuid\":\"O9001\",\"OrderTitle\":\"婚姻家庭咨询\",\"OrderNeedPay\":\"50\",\"Description\":\"离婚财产如何分割\"}";
        // An extra carrying an order is posted on the bus as the raw JSON under "pushOrder" and is
        // not stored.
        Push.message("系统推送订单：婚姻家庭咨询", order);
        Push.message("您有新的订单", "{\"type\":\"neworder\",\"senddate\":\"\"}");

        bus.dispose();
        assertEquals(1, posted.size());
        assertEquals(order, posted.get(0).get("pushOrder"));
        assertEquals(1, dao.getUnReadCount("L0001"));
        assertEquals("您有新的订单", dao.searchRalvodorService("L0001").get(0).getMessage());
        // Only the stored message is counted, and the count is kept as the string "1".
        assertEquals("1", SharedPreferencesUtil.get(app, "jpushCount", ""));
    }
}
