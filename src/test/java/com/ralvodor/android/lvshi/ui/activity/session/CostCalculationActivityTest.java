/*
 * Checks the litigation fee calculator that tool 3 of a chat opens; it can also be started with an
 * empty intent. The case type is picked in CaseSelectActivity, and only after an amount is entered
 * does OK fill the result panel with the acceptance, execution and preservation fees. The tests
 * cover the expected fees for two case types, the validation toasts that keep the panel hidden,
 * reopening the type picker with the earlier choice, and the rules page.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CostCalculationActivityTest {

    /**
     * Gives each test a fresh IM login, since one test opens the calculator from a live chat.
     */
    @Before
    public void logIn() {
        ChatTestSupport.logIn();
    }

    @After
    public void logOut() {
        ChatTestSupport.logOut();
    }

    /**
     * Reads a text view's content as a plain string, so results can be compared with exact
     * expected strings.
     */
    private static String text(CostCalculationActivity cost, int id) {
        return ((TextView) cost.findViewById(id)).getText().toString();
    }

    /**
     * Sets the amount and taps OK; the result panel becomes visible only when both the amount and
     * the case type pass validation.
     */
    private static void calculate(CostCalculationActivity cost, String amount) {
        ((EditText) cost.findViewById(R.id.et_lawsuit_standard)).setText(amount);
        cost.findViewById(R.id.tv_cost_ok).performClick();
    }

    /** Picks the case type in the screen the type row opens; it comes back over RxBus. */
    private static void pickCaseType(CostCalculationActivity cost, int button, String expected) {
        // The picked type reaches the calculator only after the selection screen finishes, so the
        // test waits for the label instead of reading it at once.
        cost.findViewById(R.id.rl_case_type).performClick();
        Intent intent = shadowOf(cost).getNextStartedActivity();
        CaseSelectActivity select = ChatTools.start(CaseSelectActivity.class, intent);
        select.findViewById(button).performClick();
        assertTrue(select.isFinishing());
        TestRun.idleUntil(() -> text(cost, R.id.tv_case_type).equals(expected));
    }

    @Test
    public void litigationFeesOfAPropertyCaseAreComputedFromTheAmount() {
        // Opens the calculator through the chat's expand grid, as a lawyer would, instead of
        // building it directly.
        ChatActivity chat = ChatTools.openChat("customer0101", "周女士");
        CostCalculationActivity cost = ChatTools.start(CostCalculationActivity.class,
                ChatTools.tapTool(chat, R.id.gridviewExpand, 3));
        pickCaseType(cost, R.id.case_one, "财产案件");
        // For a property case with an amount of 150000, the three fees must be exactly 3300.00,
        // 2150.00 and 1270.00, with two decimals and the yuan suffix.
        calculate(cost, "150000");
        assertEquals(View.VISIBLE, cost.findViewById(R.id.ll_result).getVisibility());
        assertEquals("3300.00元", text(cost, R.id.tv_accept_cost));
        assertEquals("2150.00元", text(cost, R.id.tv_execute_cost));
        assertEquals("1270.00元", text(cost, R.id.tv_protect_cost));

        // 已选的类型在再次打开时仍被选中
        cost.findViewById(R.id.rl_case_type).performClick();
        // Reopening passes the current choice as the Selection extra "1", which must leave
        // case_one checked in the picker.
        Intent again = shadowOf(cost).getNextStartedActivity();
        assertEquals("1", again.getStringExtra("Selection"));
        assertTrue(((RadioButton) ChatTools.start(CaseSelectActivity.class, again).findViewById(R.id.case_one)).isChecked());

        // The rules link opens a screen whose WebView loads a fixed document URL.
        cost.findViewById(R.id.tv_cost_rule).performClick();
        CalculationRulesActivity rules = ChatTools.start(CalculationRulesActivity.class, shadowOf(cost).getNextStartedActivity());
        assertEquals("http://docs.example/static/app/doc/content.html",
                shadowOf((WebView) rules.findViewById(R.id.wv_advert)).getLastLoadedUrl());
    }

    @Test
    public void emptyOrTooLongAmountAndMissingTypeComputeNothing() {
        // Built from an empty intent: no chat is needed to use the calculator.
        CostCalculationActivity cost = ChatTools.start(CostCalculationActivity.class, new Intent());
        // An empty amount is rejected before the case type is checked; an amount without a type
        // then gets its own toast.
        calculate(cost, "");
        assertEquals("请输入诉讼标的金额", ShadowToast.getTextOfLatestToast());
        calculate(cost, "50000");
        assertEquals("请选择案件类型!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cost.findViewById(R.id.ll_result).getVisibility());

        pickCaseType(cost, R.id.case_three, "离婚案件");
        // A 13-digit amount is rejected as too large, and the panel stays hidden.
        calculate(cost, "1234567890123");
        assertEquals("诉讼标的金额过大", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cost.findViewById(R.id.ll_result).getVisibility());
        // For a divorce case with an amount of 0, acceptance and execution show ranges while
        // preservation shows the fixed 30.00.
        calculate(cost, "0");
        assertEquals("50-300元", text(cost, R.id.tv_accept_cost));
        assertEquals("50-500元", text(cost, R.id.tv_execute_cost));
        assertEquals("30.00元", text(cost, R.id.tv_protect_cost));
    }
}
