/*
 * Checks the cooperation hall's three tabs: transferring files, asking questions and other
 * cooperation. Each tab lists only certain posts, and each row opens its order detail. The tests
 * also cover the menu's entries, the new-post button and the guide it reveals, and accepting a
 * question, which opens the chat with the person who posted it. rowsOf waits for a tab's list, and
 * tap returns the intent a row starts. The helpers row and text are overloaded: they read from a
 * list or from the server's tables.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.WebViewActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.ui.fragments.AskQuestionFragment;
import com.ralvodor.android.lvshi.ui.fragments.OtherCooperationFragment;
import com.ralvodor.android.lvshi.ui.fragments.ShiftingFileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.guids;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.openDetail;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.row;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.rowsOf;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.scrollToEnd;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.tap;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CooperationActivityTest {

    /** The screen as the checkout opens it after a paid post. */
    private static CooperationActivity open() {
        return CooperationRun.start(CooperationActivity.class);
    }

    private static String rowText(ListView list, String guid, int id) {
        // row finds the row view for a post id in the list, and this reads the text of one of its
        // views.
        return ((android.widget.TextView) CooperationRun.row(list, guid).findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsOtherLawyersWaitingPostsAndARowOpensItsOrder() {
        TestRun.logIn();
        CooperationActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vp_content);

        // rowsOf gives the list of the tab shown by that fragment; the first tab is the current
        // one on open.
        ListView shifting = rowsOf(activity, ShiftingFileFragment.class);
        // The transfer tab lists exactly one post.
        assertEquals(Collections.singletonList("C0301"), guids(shifting));
        assertEquals("上海市-户籍信息", rowText(shifting, "C0301", R.id.tv_order_info));
        assertEquals("接单时效:2030-12-31前", rowText(shifting, "C0301", R.id.tv_order_limit));
        assertEquals("¥200", rowText(shifting, "C0301", R.id.tv_order_price));
        // The row's intent marks the detail as a transfer with type "shift", and the detail shows
        // the publisher's name.
        Intent shift = tap(shifting, "C0301");
        assertEquals("shift", shift.getStringExtra("type"));
        assertEquals("王磊", text(openDetail(shift), R.id.tv_name));

        pager.setCurrentItem(1);
        ListView ask = rowsOf(activity, AskQuestionFragment.class);
        assertTrue(guids(ask).contains("C0302"));
        // C0302 is listed and C0305 is not, so the tab leaves some seed posts out.
        assertFalse(guids(ask).contains("C0305"));
        assertEquals("30豆", rowText(ask, "C0302", R.id.tv_ask_price));
        assertEquals("工伤认定超过一年申请期限，还有哪些救济途径？", rowText(ask, "C0302", R.id.tv_details));
        // The question detail shows its kind in the order-info field.
        assertEquals("请教问题", text(openDetail(tap(ask, "C0302")), R.id.tv_order_info));

        pager.setCurrentItem(2);
        ListView other = rowsOf(activity, OtherCooperationFragment.class);
        assertTrue(guids(other).contains("C0303"));
        assertFalse(guids(other).contains("C0308"));
        // Its page 2 is empty: reaching the end keeps the rows shown.
        scrollToEnd(other);
        // Reaching an empty page must leave the list visible, not hidden as if it had no data.
        assertEquals(View.VISIBLE, other.getVisibility());
        assertEquals("北京市 北京市 海淀区", text(openDetail(tap(other, "C0303")), R.id.tv_order_region));
    }

    @Test
    public void theMenuOpensMyCooperationOrdersAndTheRules() {
        TestRun.logIn();
        CooperationActivity activity = open();
        // The return value is not used; this call only waits until the first tab has loaded before
        // the menu is tapped.
        rowsOf(activity, ShiftingFileFragment.class);
        activity.findViewById(R.id.iv_menu).performClick();
        // The popup comes from the application's shadow, the latest popup window shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        menu.getContentView().findViewById(R.id.ll_my_orders).performClick();
        assertEquals(CooperationOrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_menu).performClick();
        // The same PopupWindow object is used after the second menu tap, so the test relies on the
        // screen showing that object again.
        menu.getContentView().findViewById(R.id.ll_cooperation_rule).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules entry opens WebViewActivity with the cooperation rules page passed in the url
        // extra.
        assertEquals("http://mob.legalapp.example/cooperation/rules", rules.getStringExtra("url"));

        activity.findViewById(R.id.iv_new_post).performClick();
        assertEquals(NewPostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The new-post tap starts NewPostActivity and also reveals the guide overlay.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_cooperation_guide).getVisibility());
    }

    @Test
    public void acceptingAQuestionFromItsRowOpensTheChatWithItsPublisher() {
        TestRun.logIn();
        CooperationActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.vp_content)).setCurrentItem(1);
        ListView ask = rowsOf(activity, AskQuestionFragment.class);
        // Older started intents are cleared, so the next one read can only come from the accept
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        CooperationRun.row(ask, "C0313").findViewById(R.id.tv_accept).performClick();
        // The one-element array lets the lambda store the intent it polls for, since a lambda
        // cannot assign a local variable.
        Intent[] chat = new Intent[1];
        TestRun.idleUntil(() -> (chat[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("lawyer0301", chat[0].getStringExtra("ChatId"));
        // Accepting sets the post's ServiceManGuid on the server to the logged-in lawyer, L0001.
        assertEquals("L0001", row("cooperations", "CooperationGuid", "C0313").get("ServiceManGuid").getAsString());
        // The accepted question leaves the list once its data reloads, which the wait allows for.
        TestRun.idleUntil(() -> !guids(ask).contains("C0313"));
    }
}
