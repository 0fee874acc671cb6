/*
 * Drives the case-type chooser opened for a chat customer. For each of its eight rows it checks
 * three things: the row starts the matching form activity, the form carries the customer as its
 * memberGuid extra, and the form titles itself with the row's label. It then checks that the back
 * icon finishes the chooser.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import android.app.Activity;

import com.ralvodor.android.lvshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CaseRegistrationTypeActivityTest {

    @Test
    public void eachCaseTypeOpensItsFormForTheChatsCustomer() {
        CaseRegistrationTypeActivity chooser = CaseForms.chooser(CaseForms.CUSTOMER);
        assertEquals("案件登记", CaseForms.text(chooser, R.id.tv_title));
        // The two arrays are paired by index, so the label at position i must sit beside its form
        // class at the same position in forms.
        String[] types = {"合同纠纷案", "婚姻家事案", "拖欠借款案", "劳动争议案", "工伤赔偿案", "交通事故案", "刑事案件", "其他案"};
        Class<?>[] forms = {ContractDisputeCaseActivity.class, MarriageFamilyCaseActivity.class, ArrearsLoanCaseActivity.class,
                LaborDisputesCaseActivity.class, IndustrialInjuryClaimsActivity.class, TrafficAccidentActivity.class,
                CriminalCaseActivity.class, OtherCaseActivity.class};
        for (int i = 0; i < types.length; i++) {
            Activity form = CaseForms.tapRow(chooser, types[i]);
            assertEquals(forms[i], form.getClass());
            assertEquals(CaseForms.CUSTOMER, form.getIntent().getStringExtra("memberGuid"));
            assertEquals(types[i], CaseForms.text(form, R.id.tv_title));
        }
        chooser.findViewById(R.id.iv_back).performClick();
        assertTrue(chooser.isFinishing());
    }
}
