/*
 * Robolectric tests of publishing a cooperation post. open() starts the form and waits for the 律豆
 * balance in the reward popup. The order type comes from DemandListActivity and, for file posts,
 * CooperationFileListActivity, each of which finishes once the choice is back on the form. fillIn
 * then picks the date, the reward and the content. A post paid in 律豆 is published at once and
 * deducted from the balance, while a cash post is stored unpaid and sent to CheckstandActivity.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.row;
import static com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPostActivityTest {

    /**
     * Checks that the screen just started is of the expected class, then builds it from that same
     * intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The post form as the cooperation screen opens it, with its 律豆 balance loaded. */
    private static NewPostActivity open() {
        NewPostActivity post = CooperationRun.start(NewPostActivity.class);
        // The balance loads into the reward popup, so the popup is opened, its text is awaited and
        // the popup is dismissed again.
        post.findViewById(R.id.rl_reward).performClick();
        PopupWindow reward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestRun.idleUntil(() -> viewText(reward.getContentView(), R.id.tv_usable_point).startsWith("可用律豆"));
        reward.dismiss();
        return post;
    }

    private static String viewText(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the date the picker offers (15 days on) and the reward, and writes the content. */
    private static void fillIn(NewPostActivity post, int rewardField, String reward) {
        // Confirming the picker without changing it keeps its default date; inFifteenDays computes
        // the matching expected text.
        post.findViewById(R.id.rl_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_picker_submit).performClick();
        post.findViewById(R.id.rl_reward).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Focuses the field before typing, as tapping into it would. Whether et_point or et_cash
        // is filled decides whether the reward shows as "40律豆" or "¥150".
        popup.findViewById(rewardField).requestFocus();
        ((EditText) popup.findViewById(rewardField)).setText(reward);
        popup.findViewById(R.id.tv_confirm).performClick();
        ((EditText) post.findViewById(R.id.et_content)).setText("请帮忙处理，谢谢。");
    }

    private static String inFifteenDays() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 15);
        // Formats as yyyy-MM-dd; for example, if today is the 1st of a 31-day month, adding 15
        // days gives the 16th.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    @Test
    public void aQuestionPaidIn律豆IsPublishedAtOnce() {
        TestRun.logIn();
        // The balance read before the post lets the test check that exactly 40 is deducted.
        int before = row("lvdou_accounts", "MemberGuid", "L0001").get("Lvdou").getAsInt();
        NewPostActivity post = open();
        post.findViewById(R.id.rl_type).performClick();
        DemandListActivity demands = next(post, DemandListActivity.class);
        demands.findViewById(R.id.rl_ask_questions).performClick();
        // The type chosen in the demand list comes back onto the form, and the list finishes.
        TestRun.idleUntil(() -> "请教问题".equals(text(post, R.id.tv_type)));
        assertTrue(demands.isFinishing());
        // A question needs no place, so the location row is hidden.
        assertEquals(View.GONE, post.findViewById(R.id.rl_location).getVisibility());

        fillIn(post, R.id.et_point, "40");
        assertEquals(inFifteenDays() + "前", text(post, R.id.tv_time));
        assertEquals("40律豆", text(post, R.id.tv_reward));
        // The submit button has the same one-second double-tap guard, hence tapGuarded.
        CooperationRun.tapGuarded(post.findViewById(R.id.tv_submit));
        TestRun.idleUntil(post::isFinishing);

        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 40, row("lvdou_accounts", "MemberGuid", "L0001").get("Lvdou").getAsInt());
        JsonObject posted = row("cooperations", "Description", "请帮忙处理，谢谢。");
        assertEquals("请教问题", posted.get("RequirementType").getAsString());
        // The server stores the end date as the chosen day with 23:59:59.
        assertEquals(inFifteenDays() + " 23:59:59", posted.get("EndDate").getAsString());
        assertTrue(posted.get("Paid").getAsBoolean());
        // The published question's detail also hides the region line.
        assertFalse(CooperationRun.shown(CooperationRun.openDetail(posted.get("CooperationGuid").getAsString()), R.id.tv_order_region));
    }

    @Test
    public void aFilePostPaidInCashWaitsUnpaidAtTheCheckout() {
        TestRun.logIn();
        NewPostActivity post = open();
        post.findViewById(R.id.rl_type).performClick();
        DemandListActivity demands = next(post, DemandListActivity.class);
        demands.findViewById(R.id.rl_shifting_file).performClick();
        CooperationFileListActivity files = next(demands, CooperationFileListActivity.class);
        ListView types = files.findViewById(R.id.lv_type);
        // Position 2 of the file types is the 户籍信息 entry the form then shows.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        TestRun.idleUntil(() -> "户籍信息".equals(text(post, R.id.tv_type)));
        assertTrue(files.isFinishing() && demands.isFinishing());

        post.findViewById(R.id.rl_location).performClick();
        View city = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping the city entry picks it; the wait lasts until the placeholder 请选择 is gone.
        city.findViewById(R.id.tv_loca).performClick();
        TestRun.idleUntil(() -> !"请选择".equals(text(post, R.id.tv_location)));
        fillIn(post, R.id.et_cash, "150");
        assertEquals("¥150", text(post, R.id.tv_reward));
        ((EditText) post.findViewById(R.id.et_content)).setText("调取户籍信息一份。");
        CooperationRun.tapGuarded(post.findViewById(R.id.tv_submit));
        // A one-element array lets the lambda keep the first non-null intent it reads, since
        // reading it also removes it from the queue.
        Intent[] checkout = new Intent[1];
        TestRun.idleUntil(() -> (checkout[0] = shadowOf(post).getNextStartedActivity()) != null);

        JsonObject posted = row("cooperations", "Description", "调取户籍信息一份。");
        assertEquals(CheckstandActivity.class.getName(), checkout[0].getComponent().getClassName());
        assertEquals(posted.get("CooperationGuid").getAsString(), checkout[0].getStringExtra("OrderGuid"));
        assertEquals("150", checkout[0].getStringExtra("Cost"));
        // The checkout title is the demand category, 异地调档, while the row's CooperationType keeps
        // the file type.
        assertEquals("异地调档", checkout[0].getStringExtra("Title"));
        assertEquals("户籍信息", posted.get("CooperationType").getAsString());
        // A cash post stays unpaid until checkout, and the form is not finished.
        assertFalse(posted.get("Paid").getAsBoolean());
        assertFalse(post.isFinishing());
    }
}
