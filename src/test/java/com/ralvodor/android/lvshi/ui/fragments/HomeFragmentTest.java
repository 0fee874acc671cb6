/*
 * Exercises the home tab of the main screen against the stub server. It covers the lawyer's header
 * figures, signing in, the auto-grab switch, the order and cooperation cards, the ranking list,
 * the entry links, and the message-centre badge raised by a push. Each test opens the screen
 * through MainActivityTest.openMain and waits with TestRun.idleUntil for asynchronous loads. Tests
 * that need particular data add rows to the server's tables first and remove them in a finally
 * block, so the rows do not outlive the test even when an assertion fails. Started screens are
 * read from Robolectric's recorded intents through next.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.receiver.MyReceiver;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.MainActivityTest;
import com.ralvodor.android.lvshi.ui.activity.home.MessageCenterActivity;
import com.ralvodor.android.lvshi.ui.activity.home.MessageReplyActivity;
import com.ralvodor.android.lvshi.ui.activity.home.MissOrderUserActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.ui.activity.my.income.MyIncomeActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * States value of the directional order inserted before it is accepted; after acceptance the
     * same row must read MainActivityTest.SERVING.
     */
    private static final String PENDING = "3C1822E0-F841-41BC-9B44-5A5828470C7D";

    /**
     * Server-style timestamp; callers take its first 10 characters for the date (yyyy-MM-dd) or
     * its first 13 for the date and hour.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the activity has started another screen and returns that intent. The one-slot
     * array lets the lambda store a value, since lambdas capture only effectively final locals.
     * Each call takes the intent off Robolectric's queue, so the next call sees the following one.
     */
    private static Intent next(MainActivity main) {
        Intent[] next = new Intent[1];
        TestRun.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void showsTheLawyersLevelRatingAndIncomeFromTheServer() {
        MainActivity main = MainActivityTest.openMain().get();
        StubServer server = TestServer.get();
        String today = now().substring(0, 10);
        // Sums the day's income rows of lawyer L0001 to get the figure the screen must show; for
        // example, rows of 30 and 12.5 give 42.50.
        double income = 0;
        for (JsonElement e : server.table("incomes")) {
            JsonObject row = e.getAsJsonObject();
            if ("L0001".equals(row.get("MemberGuid").getAsString()) && row.get("CreateDate").getAsString().startsWith(today)) {
                income += row.get("income").getAsDouble();
            }
        }
        // Copied into a final local so the lambda below can capture it.
        double finalIncome = income;
        // Formats to two decimals the way the screen must, so 42.5 has to appear as 42.50.
        TestRun.idleUntil(() -> String.format(Locale.CHINA, "%.2f", finalIncome).equals(text(main, R.id.todayIncome)));
        assertEquals("张律师", text(main, R.id.tvTitleName));
        assertEquals(R.drawable.sj_xr_icon, shadowOf(((android.widget.ImageView) main.findViewById(R.id.ivLevelIcon))
                .getDrawable()).getCreatedFromResId());
        // The home screen stores the server's level in shared preferences; MyFragmentTest expects
        // this same value shown as Lv.3.
        assertEquals("3", main.getSharedPreferences("LawyerLevel", 0).getString("Level", ""));
        // The rating is one digit, a point and one digit, such as 4.8.
        assertTrue(text(main, R.id.currentScore).matches("\\d\\.\\d"));

        main.findViewById(R.id.llTodayIncome).performClick();
        assertEquals(MyIncomeActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void signsInForThreeHoursOfService() {
        StubServer server = TestServer.get();
        // Removes every sign row of the lawyer, not just the first, so the screen opens in the
        // unsigned state.
        while (server.find("signs", "MemberGuid", "L0001") != null) {
            server.table("signs").remove(server.find("signs", "MemberGuid", "L0001"));
        }
        MainActivity main = MainActivityTest.openMain().get();
        View sign = main.findViewById(R.id.rlSign);
        assertEquals("签到", text(main, R.id.tvCountDown));
        assertTrue(sign.isEnabled());

        sign.performClick();
        // The countdown shows the hours and minutes left of three hours; it starts at 03:00 and
        // reaches 02:59 within a minute, so either hour digit is accepted.
        TestRun.idleUntil(() -> text(main, R.id.tvCountDown).matches("0[23]:\\d\\d"));
        assertFalse(sign.isEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Compares the first 13 characters, so the server's SignDate must fall within the current
        // hour.
        assertTrue(server.find("signs", "MemberGuid", "L0001").get("SignDate").getAsString().startsWith(now().substring(0, 13)));

        // 再次打开首页: 倒计时从服务器的签到状态继续
        MainActivity again = MainActivityTest.openMain().get();
        TestRun.idleUntil(() -> text(again, R.id.tvCountDown).matches("0[23]:\\d\\d"));
    }

    @Test
    public void theAutoGrabSwitchFollowsTheServer() {
        MainActivity main = MainActivityTest.openMain().get();
        // The test reads state again after each click, so it relies on find returning the live row
        // that the switch requests change.
        JsonObject state = TestServer.get().find("grab_states", "MemberGuid", "L0001");
        boolean on = state.get("started").getAsBoolean();
        assertEquals(on ? "进行中..." : "已暂停", text(main, R.id.tvGrabState));

        main.findViewById(R.id.ivSwitch).performClick();
        TestRun.idleUntil(() -> state.get("started").getAsBoolean() != on);
        TestRun.idleUntil(() -> (on ? "已暂停" : "进行中...").equals(text(main, R.id.tvGrabState)));
        // Clicking a second time restores the starting value, so the server ends in the state it
        // had before the test.
        main.findViewById(R.id.ivSwitch).performClick();
        TestRun.idleUntil(() -> (on ? "进行中..." : "已暂停").equals(text(main, R.id.tvGrabState)));
        assertEquals(on, state.get("started").getAsBoolean());
    }

    @Test
    public void aDirectionalOrderIsAcceptedFromItsCardAndLeavesIt() {
        StubServer server = TestServer.get();
        JsonObject order = new JsonObject();
        // A random OrderGuid keeps the row distinct from seeded orders.
        order.addProperty("OrderGuid", UUID.randomUUID().toString());
        order.addProperty("OrderTitle", "定向咨询（首页测试）-推荐");
        order.addProperty("OrderNeedPay", "66");
        order.addProperty("States", PENDING);
        order.addProperty("LawyerGuid", "L0001");
        order.addProperty("MemberGuid", "C0203");
        order.addProperty("IsCustomized", 1);
        order.addProperty("IsDel", 0);
        order.addProperty("Linkman", "冯先生");
        order.addProperty("LinkPhone", "13900000203");
        order.addProperty("CreateDate", now());
        // Newer than any seeded order of today, at any hour.
        order.addProperty("PayDate", now().substring(0, 10) + " 23:59:59");
        server.table("orders").add(order);
        try {
            ActivityController<MainActivity> controller = MainActivityTest.openMain();
            MainActivity main = controller.get();
            TestRun.idleUntil(() -> main.findViewById(R.id.directOrderInflate) != null);
            View card = main.findViewById(R.id.directOrderInflate);
            // The card shows the title without its '-推荐' suffix and with '服务' appended.
            assertEquals("定向咨询（首页测试）服务", ((TextView) card.findViewById(R.id.tvContentFun2)).getText().toString());
            // The phone number is masked: the middle four digits of 13900000203 become asterisks,
            // giving 139****0203.
            assertEquals("冯先生 139****0203", ((TextView) card.findViewById(R.id.tvDeliverTimeFun2)).getText().toString());

            card.findViewById(R.id.tvDoWhatFun2).performClick();
            Intent chat = next(main);
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            // Accepting opens the chat with the customer's IM id, which is customer0203 for member
            // C0203.
            assertEquals("customer0203", chat.getStringExtra("ChatId"));
            assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
            // order is the object held in the server's table, so the status written by the accept
            // request is read from it directly.
            assertEquals(MainActivityTest.SERVING, order.get("States").getAsString());

            // Pausing and resuming makes the screen load its cards again. After that, the accepted
            // order must be gone, either because the card is hidden or because it shows another
            // order.
            controller.pause().resume();
            TextView content = card.findViewById(R.id.tvContentFun2);
            TestRun.idleUntil(() -> card.getVisibility() == View.GONE || !content.getText().toString().contains("首页测试"));
        } finally {
            server.table("orders").remove(order);
        }
    }

    @Test
    public void aQuestionCardShowsItsTopicAndAnswersAndOpensTheReply() {
        StubServer server = TestServer.get();
        String guid = UUID.randomUUID().toString();
        JsonObject question = new JsonObject();
        question.addProperty("OrderGuid", guid);
        question.addProperty("MessageTitle", "彩礼能否要回");
        question.addProperty("MessageTitleGuid", "0af2570f-e6d8-4d2d-a5b3-b920e95b41fa");
        question.addProperty("MessageContent", "订婚后男方反悔，彩礼能要回来吗？");
        question.addProperty("MemberGuid", "C0201");
        question.addProperty("CreateDate", now());
        question.addProperty("States", "0");
        question.addProperty("IsDel", 0);
        question.addProperty("OrderFrom", "app");
        server.table("messageorders").add(question);
        // Two replies from different lawyers give the card its count of 2.
        for (String lawyer : new String[]{"L0201", "L0202"}) {
            JsonObject reply = new JsonObject();
            reply.addProperty("ReplyGuid", UUID.randomUUID().toString());
            reply.addProperty("ParentGuid", guid);
            reply.addProperty("ReplyMemberGuid", lawyer);
            reply.addProperty("ReplyContent", "可以要求返还，具体看是否共同生活以及彩礼的数额和用途。");
            reply.addProperty("Adopted", 0);
            reply.addProperty("ReplyDate", now());
            server.table("messagereplies").add(reply);
        }
        try {
            MainActivity main = MainActivityTest.openMain().get();
            TestRun.idleUntil(() -> main.findViewById(R.id.messageOrderInflate) != null);
            View card = main.findViewById(R.id.messageOrderInflate);
            // The type line is 留言订单- followed by the category of the question.
            assertEquals("留言订单-婚姻家庭", ((TextView) card.findViewById(R.id.tvType)).getText().toString());
            assertEquals("已有2位律师回复", ((TextView) card.findViewById(R.id.tvDeliverTime)).getText().toString());

            card.findViewById(R.id.tvDoWhat).performClick();
            Intent reply = next(main);
            assertEquals(MessageReplyActivity.class.getName(), reply.getComponent().getClassName());
            assertEquals(guid, reply.getStringExtra("OrderGuid"));
        } finally {
            server.table("messageorders").remove(question);
            // Removes every reply pointing at the question, not only the first.
            while (server.find("messagereplies", "ParentGuid", guid) != null) {
                server.table("messagereplies").remove(server.find("messagereplies", "ParentGuid", guid));
            }
        }
    }

    @Test
    public void showsTheEnterpriseAndCooperationCardsOfTheServer() {
        MainActivity main = MainActivityTest.openMain().get();
        // Waits for all four cards, since each may be inflated at a different time.
        TestRun.idleUntil(() -> main.findViewById(R.id.enterpriseOrderInflate) != null
                && main.findViewById(R.id.questionCooperationInflate) != null
                && main.findViewById(R.id.remoteCooperationInflate) != null
                && main.findViewById(R.id.otherCooperationInflate) != null);
        View enterprise = main.findViewById(R.id.enterpriseOrderInflate);
        assertEquals("企业服务-合同审查", ((TextView) enterprise.findViewById(R.id.tvType)).getText().toString());
        View question = main.findViewById(R.id.questionCooperationInflate);
        // Only the prefix of the question cooperation card is fixed; the rest depends on the
        // seeded row.
        assertTrue(((TextView) question.findViewById(R.id.tvType)).getText().toString().startsWith("律师协作-"));
        assertEquals("立即接单", ((TextView) question.findViewById(R.id.tvDoWhat)).getText().toString());
        View remote = main.findViewById(R.id.remoteCooperationInflate);
        // The remote cooperation card uses the second card layout, whose ids end in Fun2.
        assertEquals("律师协作-异地调档", ((TextView) remote.findViewById(R.id.tvTypeFun2)).getText().toString());
    }

    @Test
    public void theRankingSwitchesBetweenYesterdayAndTheWeek() {
        MainActivity main = MainActivityTest.openMain().get();
        ListView list = main.findViewById(R.id.lv_ranking_list);
        TestRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Builds the row from the adapter rather than reading the ListView's children, so the
        // check does not depend on layout.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("第一名", ((TextView) first.findViewById(R.id.tv_lawyer_name)).getText().toString());
        // Yesterday's figures show no '/次' suffix; after the toggle, the week's figures do.
        assertFalse(((TextView) first.findViewById(R.id.tv_income)).getText().toString().endsWith("/次"));

        main.findViewById(R.id.iv_yesterday_week_income).performClick();
        View week = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) week.findViewById(R.id.tv_income)).getText().toString().endsWith("/次"));
    }

    @Test
    public void theEntriesOpenTheOrderListTheUsersQuestionsAndTheMessageCentre() {
        MainActivity main = MainActivityTest.openMain().get();
        main.findViewById(R.id.llService).performClick();
        Intent orders = next(main);
        assertEquals(MyOrdersActivity.class.getName(), orders.getComponent().getClassName());
        // The order list is told it was opened from Home through the fromType extra.
        assertEquals("Home", orders.getStringExtra("fromType"));
        main.findViewById(R.id.rlMessage).performClick();
        assertEquals(MissOrderUserActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.rl_home_message_ceneter).performClick();
        assertEquals(MessageCenterActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.llCollaboration).performClick();
        // The collaboration entry starts no screen; it only shows a toast.
        assertEquals("功能升级，暂时关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushedServiceMessageMarksTheMessageCentre() {
        MainActivity main = MainActivityTest.openMain().get();
        View badge = main.findViewById(R.id.iv_home_message_ceneter_new);
        assertEquals(View.GONE, badge.getVisibility());
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_MESSAGE, "您的等级已提升");
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"type\":\"levelup\",\"mtype\":\"1\"}");
        // Calls the push receiver directly with a custom-message intent; the extra's JSON carries
        // the message type.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtras(extras));
        TestRun.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
    }
}
