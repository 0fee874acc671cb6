/*
 * Fills every choice on the arrears-loan form through the CaseForms helpers and submits it. It
 * then checks how each choice is stored in the case's attributes.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ArrearsLoanCaseActivityTest {

    @Test
    public void registersAnArrearsLoanCase() {
        ArrearsLoanCaseActivity form = CaseForms.form("拖欠借款案");
        CaseForms.pick(form, R.id.rl_arrears_loan, "有");
        CaseForms.pick(form, R.id.rl_sign_repayment_date, "无");
        CaseForms.pick(form, R.id.rl_other_party_identitycard, "有");
        CaseForms.pick(form, R.id.rl_amount, "1万-5万元");
        CaseForms.pick(form, R.id.rl_way_of_borrowing, "银行转账");
        CaseForms.city(form, R.id.rl_litigation_place);
        JsonObject kept = CaseForms.submit(form);
        // Yes/no choices are stored as integers: "有" becomes 1 and "无" becomes 0.
        assertEquals(1, kept.get("HasDebt").getAsInt());
        assertEquals(0, kept.get("HasSignDate").getAsInt());
        assertEquals(1, kept.get("HasIDcode").getAsInt());
        assertEquals("1万-5万元", kept.get("money").getAsString());
        assertEquals("银行转账", kept.get("way").getAsString());
        // The city picker's first place is stored as one dash-joined string.
        assertEquals("北京市-北京市-东城区", kept.get("Placeoflitigation").getAsString());
    }
}
