/*
 * Tests MainActivity after a real login against the stub server and the IM SDK. The tests cover
 * tab switching and the grab dialog leading to chat, with the order row updated. They also cover
 * the session badge and the return to login when the account is used on another device. Further
 * tests cover recording an accepted contact, exiting with a double back press, routing a tapped
 * push through the main screen, and the update dialog down to the APK install intent. The last
 * ones cover the version comparison and how a quote order is shown. openMain is the shared entry
 * point. Rows added to stub tables are removed in finally blocks, so later tests see only the seed
 * data.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.bean.InviteMessage;
import com.ralvodor.android.lvshi.bean.OneOrder;
import com.ralvodor.android.lvshi.db.dao.InviteMessgeDao;
import com.ralvodor.android.lvshi.huanxin.InviteMesageStatus;
import com.ralvodor.android.lvshi.receiver.MyReceiver;
import com.ralvodor.android.lvshi.ui.activity.my.LevelRightsActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.ui.fragments.ContactsFragment;
import com.ralvodor.android.lvshi.ui.fragments.HomeFragment;
import com.ralvodor.android.lvshi.ui.fragments.MyFragment;
import com.ralvodor.android.lvshi.ui.fragments.SessionFragment;
import com.ralvodor.android.lvshi.ui.view.dialog.GrabOrderDialog;
import com.ralvodor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The States value an order row holds after this lawyer grabs it, as the grab test asserts.
     */
    public static final String SERVING = "AA4AB06B-EDB1-40D6-84A0-2FF651588799";

    /** Logs in, opens the main screen as LoginActivity does and waits for Home's data. */
    public static ActivityController<MainActivity> openMain() {
        TestRun.logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView count = main.get().findViewById(R.id.tvOrderCount);
        // A non-empty order count is taken as the sign that Home's data has arrived.
        TestRun.idleUntil(() -> count.getText().length() > 0);
        return main;
    }

    /**
     * Tab fragments stay added and are only hidden, so the visible one is picked by isHidden and
     * by having a view. It returns null while no fragment in the content area is shown yet.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && !f.isHidden() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void showsFourTabsAndSwitchesBetweenThem() {
        MainActivity main = openMain().get();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.iv_home).isSelected());

        main.findViewById(R.id.ll_session).performClick();
        TestRun.idleUntil(() -> shown(main) instanceof SessionFragment);
        assertTrue(main.findViewById(R.id.tv_session).isSelected());
        main.findViewById(R.id.ll_contacts).performClick();
        TestRun.idleUntil(() -> shown(main) instanceof ContactsFragment);
        main.findViewById(R.id.ll_my).performClick();
        TestRun.idleUntil(() -> shown(main) instanceof MyFragment);
        assertFalse(main.findViewById(R.id.iv_home).isSelected());
        main.findViewById(R.id.ll_home).performClick();
        TestRun.idleUntil(() -> shown(main) instanceof HomeFragment);
    }

    @Test
    public void grabButtonFetchesAnOrderAndGrabbingItOpensTheChat() {
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        TextView count = main.findViewById(R.id.tvOrderCount);
        String before = count.getText().toString();

        main.findViewById(R.id.iv_grab_single).performClick();
        // The dialog is added only after the order fetch returns, so the test waits for its tag.
        TestRun.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("GrabDialog") != null);
        GrabOrderDialog dialog = (GrabOrderDialog) main.getSupportFragmentManager().findFragmentByTag("GrabDialog");
        // The shown order is read from the dialog's arguments, so its row can be looked up on the
        // server.
        OneOrder order = dialog.getArguments().getParcelable("OneOrder");
        TextView ok = dialog.getView().findViewById(R.id.tv_ok);
        TestRun.idleUntil(() -> ok.isEnabled() && "立即接单".equals(ok.getText().toString()));
        ok.performClick();

        Intent[] chat = new Intent[1];
        TestRun.idleUntil(() -> (chat[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        // The chat opens with the client's MemberThirdId, found through the MemberGuid in the
        // order row.
        JsonObject row = TestServer.get().find("orders", "OrderGuid", order.getOrderGuid());
        JsonObject client = TestServer.get().find("members", "MemberGuid", row.get("MemberGuid").getAsString());
        assertEquals(client.get("MemberThirdId").getAsString(), chat[0].getStringExtra("ChatId"));
        assertEquals(SERVING, row.get("States").getAsString());
        assertEquals("L0001", row.get("LawyerGuid").getAsString());

        // 回到首页: 接单数加一
        controller.pause().resume();
        // pause and resume make Home reload the count. The test waits for the text to change, then
        // compares the numbers.
        TestRun.idleUntil(() -> !before.equals(count.getText().toString()));
        assertEquals(taken(before) + 1, taken(count.getText().toString()));
    }

    /**
     * The host's part: Android starts FileDownloader's service (declared in the manifest) when
     * the app binds it; Robolectric only hands over a binder it was given.
     */
    private static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and its onBind binder is registered for that component, so the
        // app's bindService receives it.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
    }

    private static Fragment updateDialog(MainActivity main) {
        // The update dialog is found under the tag "dialog".
        return main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static int taken(String orderCount) {
        // Pulls out the digits between "成功接到" and "单". For example, "今日成功接到12单" gives 12. If there
        // is no match, replaceAll returns the text unchanged and parseInt throws.
        return Integer.parseInt(orderCount.replaceAll(".*成功接到(\\d+)单.*", "$1"));
    }

    @Test
    public void unreadMessagesShowOnTheSessionTab() {
        ActivityController<MainActivity> controller = openMain();
        // The IM store may already hold unread messages, so the baseline is read first.
        int unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("customer0201");
        message.setTo("lawyer0001");
        message.addBody(new EMTextMessageBody("律师您好"));
        EMClient.getInstance().chatManager().deliverIncomingMessage(message);
        // pause and resume refresh the badge after the message is delivered.
        controller.pause().resume();
        TextView badge = controller.get().findViewById(R.id.tv_unread_msg);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge is capped at 99. With 5 unread before it shows "6"; with 120 before it shows
        // "99".
        assertEquals(String.valueOf(Math.min(99, unread + 1)), badge.getText().toString());
        // Deleting the conversation keeps this unread message out of other tests' counts.
        EMClient.getInstance().chatManager().deleteConversation("customer0201", true);
    }

    @Test
    public void loggedInElsewhereGoesBackToLogin() {
        MainActivity main = openMain().get();
        // Disconnecting with this error code stands for the account logging in on another device.
        EMClient.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        Intent[] next = new Intent[1];
        TestRun.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The default here is also "-1", so the check passes whether the key was set to "-1" or
        // removed.
        assertEquals("-1", main.getSharedPreferences("LoginSuccess", 0).getString("LoginSuccess", "-1"));
    }

    @Test
    public void anAcceptedContactIsRecordedAsFriend() throws Exception {
        MainActivity main = openMain().get();
        EMClient.getInstance().contactManager().acceptInvitation("customer0203");
        try {
            List<InviteMessage> list = new InviteMessgeDao(main).getMessagesList("lawyer0001");
            // The newest invite record is at the end of the list.
            InviteMessage last = list.get(list.size() - 1);
            assertEquals("customer0203", last.getFrom());
            assertEquals(InviteMesageStatus.AGREED, last.getStatus());
        } finally {
            // Removing the contact lets the test run again from the same state.
            EMClient.getInstance().contactManager().deleteContact("customer0203");
        }
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = openMain().get();
        // The first back press only shows the toast. The second one finishes the activity and
        // clears App's open flag.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(App.Companion.isAppOpen());
    }

    @Test
    public void aPushTappedWhileClosedOpensItsScreenThroughTheMainScreen() {
        TestRun.logIn();
        App.Companion.setAppOpen(false);
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"type\":\"levelup\"}");
        // onReceive is called directly, not through a broadcast, so the started intent is queued
        // at once without idling.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtras(extras));
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), push.getComponent().getClassName());

        // For type levelup, MainActivity built from the push intent starts LevelRightsActivity
        // during setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LevelRightsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
        StubServer server = TestServer.get();
        JsonObject version = new JsonObject();
        version.addProperty("AppUpdateID", "home-test");
        version.addProperty("Platform", "Android");
        version.addProperty("Sort", "ls");
        version.addProperty("Version", "9.9.9");
        // An InnerVersion of 99 lies above the installed version code, so this row is offered.
        version.addProperty("InnerVersion", 99);
        // The download address points at the stub server's own download path.
        version.addProperty("SaveAddress", "http://" + server.hostPort() + "/download/lvshi-1.0.0.apk");
        version.addProperty("Description", "修复已知问题");
        version.addProperty("IsForce", false);
        server.table("versions").add(version);
        try {
            MainActivity main = openMain().get();
            TestRun.idleUntil(() -> updateDialog(main) != null && updateDialog(main).getView() != null);
            View dialog = updateDialog(main).getView();
            assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
            // The download runs through FileDownloader's separate-process service, so the binder
            // must be registered before the click.
            bindDownloadService();
            dialog.findViewById(R.id.tv_ok).performClick();
            // The download dialog shows while the file is fetched and is gone once the install
            // intent starts.
            TestRun.idleUntil(() -> main.getDownloadDialog().isAdded());

            Intent[] install = new Intent[1];
            TestRun.idleUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertFalse(main.getDownloadDialog().isAdded());
            File[] apks = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".apk"));
            // An APK is a zip archive, so the saved file starts with "PK".
            assertTrue(new String(Files.readAllBytes(apks[0].toPath()), StandardCharsets.UTF_8).startsWith("PK"));
        } finally {
            // Removing the row keeps later tests from being offered this update.
            server.table("versions").remove(version);
        }
    }

    @Test
    public void onlyAVersionNewerThanTheInstalledOneIsOffered() {
        // newest is the highest InnerVersion on the server. The installed code is set equal to it,
        // and only a strictly higher version is offered. For example, with a maximum of 5 an
        // installed 5 gets no dialog, while 4 gets one.
        int newest = 0;
        for (com.google.gson.JsonElement e : TestServer.get().table("versions")) {
            newest = Math.max(newest, e.getAsJsonObject().get("InnerVersion").getAsInt());
        }
        Application app = RuntimeEnvironment.getApplication();
        // This PackageInfo is the one the app reads back, so changing versionCode changes what it
        // sees as installed.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = newest;
        ActivityController<MainActivity> controller = openMain();
        // A missing dialog cannot be waited for, so the looper runs 500 ms of time before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(updateDialog(controller.get()));

        // 推送再次打开主界面 (onNewIntent) 时重新检查版本
        installed.versionCode = newest - 1;
        controller.newIntent(new Intent(app, MainActivity.class));
        TestRun.idleUntil(() -> updateDialog(controller.get()) != null);
    }

    @Test
    public void aQuoteOrderOfShanghaiIsGrabbableAtOnceAndShowsItsDeliveryDate() {
        JsonObject order = new JsonObject();
        // A random guid keeps this row apart from the seed orders.
        order.addProperty("OrderGuid", java.util.UUID.randomUUID().toString());
        order.addProperty("OrderTitle", "上海法网文书");
        order.addProperty("OrderNeedPay", "0");
        order.addProperty("ProductGuid", "02F96960-BA3E-4D23-8370-D51F76D00059");
        order.addProperty("WritingType", "律师函");
        order.addProperty("lawyerfinish", "2030-01-05");
        order.addProperty("OrderFrom", "上海法网");
        order.addProperty("States", "3C1822E0-F841-41BC-9B44-5A5828470C7D");
        order.addProperty("LawyerGuid", "");
        order.addProperty("MemberGuid", "C0201");
        order.addProperty("IsCustomized", 2);
        order.addProperty("IsDel", 0);
        order.addProperty("PayDate", "2000-01-01 00:00:00");
        TestServer.get().table("orders").add(order);
        try {
            MainActivity main = openMain().get();
            main.findViewById(R.id.iv_grab_single).performClick();
            TestRun.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("GrabDialog") != null);
            View dialog = main.getSupportFragmentManager().findFragmentByTag("GrabDialog").getView();
            // The product line joins OrderFrom and WritingType. An OrderNeedPay of "0" shows
            // "待报价", and the delivery date comes from lawyerfinish.
            assertEquals("上海法网-律师函", ((TextView) dialog.findViewById(R.id.tv_product_type)).getText().toString());
            assertEquals("待报价", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
            assertEquals("交付日期 2030-01-05", ((TextView) dialog.findViewById(R.id.tv_finish)).getText().toString());
            // Unlike the regular grab dialog, the button is enabled without waiting.
            assertTrue(dialog.findViewById(R.id.tv_ok).isEnabled());
            dialog.findViewById(R.id.iv_cancel).performClick();
        } finally {
            TestServer.get().table("orders").remove(order);
        }
    }
}
