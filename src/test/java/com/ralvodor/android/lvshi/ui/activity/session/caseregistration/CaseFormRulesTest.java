/*
 * Each test opens a form through the case type chooser and drives it with CaseForms. It then
 * checks toasts, dialogs, finishing state and the server's cases table. The refusal cases take a
 * count of cases before acting and assert that the count has not changed afterwards.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the case forms share: required choices, leaving a filled form, choices from a list, refused sends. */
@RunWith(RobolectricTestRunner.class)
public class CaseFormRulesTest {

    @Test
    public void submitNamesTheFirstEmptyChoiceAndSendsNothing() {
        OtherCaseActivity form = CaseForms.form("其他案");
        int before = CaseForms.cases().size();
        form.findViewById(R.id.tv_submit).performClick();
        // With nothing chosen, the toast names the first required choice, involve-property.
        assertEquals(form.getString(R.string.please_select_involve_property), CaseForms.toast());
        CaseForms.pick(form, R.id.rl_involve_property, "否");
        CaseForms.pick(form, R.id.rl_compensation_amount, "1万元以下");
        form.findViewById(R.id.tv_submit).performClick();
        // The prosecution place sits between the two choices that were picked, and it is now the
        // first empty one, so it is named next.
        assertEquals(form.getString(R.string.please_select_prosecution_place), CaseForms.toast());
        // No refused submit reached the server.
        assertEquals(before, CaseForms.cases().size());
    }

    @Test
    public void leavingAFilledFormAsksFirst() {
        ArrearsLoanCaseActivity form = CaseForms.form("拖欠借款案");
        CaseForms.pick(form, R.id.rl_amount, "1万元以下");
        form.findViewById(R.id.iv_back).performClick();
        Dialog back = ShadowDialog.getLatestDialog();
        // Back is intercepted once a choice has been made. The form stays open until the dialog's
        // confirm button is tapped.
        assertTrue(back.isShowing());
        assertEquals(form.getString(R.string.case_back_tip), CaseForms.text(back, R.id.tv_dialog_title));
        assertFalse(form.isFinishing());
        back.findViewById(R.id.tv_confirm).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void theListHandsBackTheChosenRowAndOpensWithItAgain() {
        CriminalCaseActivity form = CaseForms.form("刑事案件");
        Activity list = CaseForms.open(form, R.id.rl_issues_involved);
        // The extra's default is 0 here, so reading -1 proves the form sent -1 when nothing had
        // been chosen yet.
        assertEquals(-1, list.getIntent().getIntExtra("ParentIndex", 0));
        assertEquals("涉及问题", list.getIntent().getStringExtra("ParentDataType"));
        list.findViewById(R.id.tv_completed).performClick();
        // Completing the list with no row chosen is refused, and the list stays open.
        assertEquals(form.getString(R.string.please_select_least_item), CaseForms.toast());
        assertFalse(list.isFinishing());
        CaseForms.tap(list, "此罪与彼罪");
        CaseForms.complete(list, form, R.id.tv_issues_involved);
        assertEquals("此罪与彼罪", CaseForms.text(form, R.id.tv_issues_involved));

        Activity again = CaseForms.open(form, R.id.rl_issues_involved);
        // The default is -1 this time, so 1 proves the form now passes the index of the row chosen
        // before.
        assertEquals(1, again.getIntent().getIntExtra("ParentIndex", -1));
        RecyclerView rows = again.findViewById(R.id.rv_list);
        TestRun.idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // The reopened list marks the row that was handed back, at position 1, and no other. Row
        // 0's mark is invisible.
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_staus).getVisibility());
        assertEquals(View.INVISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_staus).getVisibility());
        again.findViewById(R.id.iv_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutTheChatsCustomerNothingIsSent() {
        // A chooser opened with a null member guid stands for a chat without a customer.
        OtherCaseActivity form = (OtherCaseActivity) CaseForms.tapRow(CaseForms.chooser(null), "其他案");
        int before = CaseForms.cases().size();
        confirm(CaseForms.fillOther(form));
        // After both submit and confirm, the missing customer is reported and nothing is stored.
        assertEquals(form.getString(R.string.customer_information_error_title), CaseForms.toast());
        assertEquals(before, CaseForms.cases().size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aCaseTheServerRefusesShowsItsReasonAndStaysOpen() {
        // C9999 is passed as the customer, and the server replies with its own reason text
        // "该客户不存在".
        OtherCaseActivity form = (OtherCaseActivity) CaseForms.tapRow(CaseForms.chooser("C9999"), "其他案");
        int before = CaseForms.cases().size();
        confirm(CaseForms.fillOther(form));
        // The server's reply comes back asynchronously, so the test waits for the toast before
        // checking the count and the finishing state.
        TestRun.idleUntil(() -> "该客户不存在".equals(CaseForms.toast()));
        assertEquals(before, CaseForms.cases().size());
        assertFalse(form.isFinishing());
    }

    private static void confirm(Activity form) {
        form.findViewById(R.id.tv_submit).performClick();
        // Submit opens a confirmation dialog, and only its confirm button sends the case.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }
}
