/*
 * Checks that BriefActivity, opened for an order from a plain host activity, lets the logged-in
 * lawyer attach a case title to that order. There are three ways in: the two-level list through
 * BriefStep2Activity, a direct pick for a title without subtitles, and free text typed in
 * BriefOtherActivity. Each test confirms in the latest dialog. It then reads the order's OrderTag
 * back from the test server, so the outcome is checked on the server and not only on screen.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The case title (案由) the lawyer adds to an order, as My Orders starts it. */
@RunWith(RobolectricTestRunner.class)
public class BriefActivityTest {

    /**
     * Each test starts with a fresh IM login and an empty conversation history, so toasts and
     * messages from earlier tests cannot satisfy these waits.
     */
    @Before
    public void logIn() {
        ChatTestSupport.logIn();
    }

    /**
     * Logs the IM user out after each test, so the next test's login starts from no user.
     */
    @After
    public void logOut() {
        ChatTestSupport.logOut();
    }

    /**
     * Starts BriefActivity as My Orders would: a bare host activity calls start, the intent is
     * taken from the host's shadow instead of being launched, and the activity is then built from
     * that intent.
     */
    private static BriefActivity open(String orderGuid) {
        Activity myOrders = Robolectric.buildActivity(Activity.class).setup().get();
        BriefActivity.start(myOrders, BriefActivity.ORDER, orderGuid);
        Intent intent = shadowOf(myOrders).getNextStartedActivity();
        BriefActivity brief = ChatTools.start(BriefActivity.class, intent);
        // The first-level titles are not there at creation, so the helper waits for at least one
        // row; the tests can then click positions at once.
        TestRun.idleUntil(() -> ((ListView) brief.findViewById(R.id.lvBrief)).getCount() > 0);
        return brief;
    }

    /**
     * Uses the first orders row with that OrderGuid; get(0) throws when the server has no such
     * order, which fails the test.
     */
    private static String tagOf(String orderGuid) {
        return ChatTools.rows("orders", "OrderGuid", orderGuid).get(0).get("OrderTag").getAsString();
    }

    /**
     * Title submission always goes through a confirm dialog; this presses its confirm view, so a
     * dialog must have been shown just before.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void titlePickedInTwoStepsIsAddedToTheOrder() {
        BriefActivity brief = open("O0101");
        ListView firstLevel = brief.findViewById(R.id.lvBrief);
        // 已删除的“刑事辩护”不列出
        assertEquals(5, firstLevel.getCount());
        // Row 0 has subtitles, so the tap starts the second step instead of asking for
        // confirmation; that step is built from the intent BriefActivity recorded.
        firstLevel.performItemClick(null, 0, 0);
        BriefStep2Activity step2 = ChatTools.start(BriefStep2Activity.class, shadowOf(brief).getNextStartedActivity());
        ListView secondLevel = step2.findViewById(R.id.lvBrief2);
        assertEquals(4, secondLevel.getCount());
        // Picks the second subtitle; confirming it should store exactly that subtitle as the
        // order's tag.
        secondLevel.performItemClick(null, 1, 1);
        confirm();
        TestRun.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("抚养纠纷", tagOf("O0101"));
        // On success, step 2 sends the user back to My Orders and both title screens finish.
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        TestRun.idleUntil(() -> brief.isFinishing() && step2.isFinishing());
    }

    @Test
    public void titleWithoutSubtitlesIsAddedDirectlyAndAnOrderTakesOneType() {
        BriefActivity brief = open("O0102");
        ((ListView) brief.findViewById(R.id.lvBrief)).performItemClick(null, 2, 2);
        // Row 2 has no subtitles, so the tap opens the confirm dialog directly instead of starting
        // step 2.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirm();
        TestRun.idleUntil(brief::isFinishing);
        assertEquals("劳动争议", tagOf("O0102"));

        // A second title for the same order is refused with a toast, the screen stays open, and
        // the tag keeps its first value.
        BriefActivity again = open("O0102");
        ((ListView) again.findViewById(R.id.lvBrief)).performItemClick(null, 3, 3);
        confirm();
        TestRun.idleUntil(() -> "该订单已添加类型".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals("劳动争议", tagOf("O0102"));
    }

    @Test
    public void otherTitleIsTypedInAtMostTenCharacters() {
        BriefActivity brief = open("O0103");
        ((ListView) brief.findViewById(R.id.lvBrief)).performItemClick(null, 4, 4);
        // Row 4 is the free-text option; it starts BriefOtherActivity and passes the order guid
        // under the orderGuid extra.
        Intent intent = shadowOf(brief).getNextStartedActivity();
        assertEquals("O0103", intent.getStringExtra("orderGuid"));
        BriefOtherActivity other = ChatTools.start(BriefOtherActivity.class, intent);
        EditText type = other.findViewById(R.id.etType);
        // This title has 13 characters, more than the limit of 10, so sending only shows the limit
        // toast.
        type.setText("股权转让纠纷及公司解散纠纷");
        other.findViewById(R.id.tv_send).performClick();
        assertEquals("最多输入10字", ShadowToast.getTextOfLatestToast());
        // 特殊字符被滤掉（连同其后一个字符）
        type.setText("股权转让,X纠纷");
        assertEquals("股权转让纠纷", type.getText().toString());
        // The same text wrapped in a bold span, as pasted formatted text would be, must pass
        // through the same input filter.
        SpannableString pasted = new SpannableString("股权转让,X纠纷");
        pasted.setSpan(new StyleSpan(Typeface.BOLD), 0, pasted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        type.setText(pasted);
        assertEquals("股权转让纠纷", type.getText().toString());
        // The filtered title has 6 characters, so sending now gets as far as the confirm dialog.
        other.findViewById(R.id.tv_send).performClick();
        confirm();
        TestRun.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("股权转让纠纷", tagOf("O0103"));
        TestRun.idleUntil(brief::isFinishing);
    }
}
