/*
 * Exercises the labor dispute form through its contract and arbitration sub-screens. The contract
 * screen needs a choice before it completes, and no contract further needs an answer on proof of
 * labor relations. That case shows on the form as "无-有证据证明劳动关系" and is sent as HasContract 0 with
 * HasWorkPaper 1. Choosing arbitration needs the employer address, which is sent as PlaceWork;
 * without arbitration PlaceWork is an empty string.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LaborDisputesCaseActivityTest {

    @Test
    public void registersALaborDisputeWithAContractAndNoArbitration() {
        LaborDisputesCaseActivity form = CaseForms.form("劳动争议案");
        Activity contract = CaseForms.open(form, R.id.rl_have_labor_contract);
        contract.findViewById(R.id.rl_have).performClick();
        CaseForms.complete(contract, form, R.id.tv_have_labor_contract);
        assertEquals("有", CaseForms.text(form, R.id.tv_have_labor_contract));
        Activity arbitration = CaseForms.open(form, R.id.rl_applying_labor_arbitration);
        arbitration.findViewById(R.id.rl_nothing).performClick();
        CaseForms.complete(arbitration, form, R.id.tv_applying_labor_arbitration);
        assertEquals("无", CaseForms.text(form, R.id.tv_applying_labor_arbitration));
        JsonObject kept = CaseForms.submit(fillRest(form));
        assertEquals(1, kept.get("HasContract").getAsInt());
        assertEquals(0, kept.get("HasLaborArbitration").getAsInt());
        assertEquals(1, kept.get("HasPaySocialSecurity").getAsInt());
        assertEquals("3-5年", kept.get("WorkAge").getAsString());
        assertEquals("5000-8000元", kept.get("AvgWages").getAsString());
        assertEquals("", kept.get("PlaceWork").getAsString());
    }

    @Test
    public void laborContractWithoutAContractNeedsAProofOfLaborRelations() {
        LaborDisputesCaseActivity form = CaseForms.form("劳动争议案");
        Activity contract = CaseForms.open(form, R.id.rl_have_labor_contract);
        // Each refused completion is checked against its own toast: first with nothing chosen,
        // then with no contract but no proof answer yet.
        contract.findViewById(R.id.tv_completed).performClick();
        assertEquals(form.getString(R.string.please_select_have_labor_contract), CaseForms.toast());
        contract.findViewById(R.id.rl_nothing).performClick();
        contract.findViewById(R.id.tv_completed).performClick();
        assertEquals(form.getString(R.string.please_select_labor_relations), CaseForms.toast());
        CaseForms.pick(contract, R.id.rl_proof_labor_relations, "有");
        CaseForms.complete(contract, form, R.id.tv_have_labor_contract);
        // The form's contract field joins the top choice and the proof answer with a hyphen.
        assertEquals("无-有证据证明劳动关系", CaseForms.text(form, R.id.tv_have_labor_contract));
        Activity arbitration = CaseForms.open(form, R.id.rl_applying_labor_arbitration);
        arbitration.findViewById(R.id.rl_nothing).performClick();
        CaseForms.complete(arbitration, form, R.id.tv_applying_labor_arbitration);
        JsonObject kept = CaseForms.submit(fillRest(form));
        assertEquals(0, kept.get("HasContract").getAsInt());
        assertEquals(1, kept.get("HasWorkPaper").getAsInt());
    }

    @Test
    public void arbitrationNeedsTheEmployerAddressWhichGoesWithTheCase() {
        LaborDisputesCaseActivity form = CaseForms.form("劳动争议案");
        Activity contract = CaseForms.open(form, R.id.rl_have_labor_contract);
        contract.findViewById(R.id.rl_have).performClick();
        CaseForms.complete(contract, form, R.id.tv_have_labor_contract);
        Activity arbitration = CaseForms.open(form, R.id.rl_applying_labor_arbitration);
        arbitration.findViewById(R.id.rl_have).performClick();
        // Choosing arbitration but leaving the address empty must stop completion with the
        // employer address toast.
        arbitration.findViewById(R.id.tv_completed).performClick();
        assertEquals(form.getString(R.string.please_select_employer_address), CaseForms.toast());
        // The address is picked on the arbitration screen, not on the main form, and that is the
        // value that reaches PlaceWork.
        CaseForms.city(arbitration, R.id.rl_employer_address);
        CaseForms.complete(arbitration, form, R.id.tv_applying_labor_arbitration);
        assertEquals("有", CaseForms.text(form, R.id.tv_applying_labor_arbitration));
        JsonObject kept = CaseForms.submit(fillRest(form));
        assertEquals(1, kept.get("HasLaborArbitration").getAsInt());
        assertEquals("北京市-北京市-东城区", kept.get("PlaceWork").getAsString());
    }

    /**
     * Answers the rows not covered by the sub-screens. The first test checks how they arrive: 是 as
     * HasPaySocialSecurity 1, and the two ranges unchanged as WorkAge and AvgWages.
     */
    private static Activity fillRest(Activity form) {
        CaseForms.pick(form, R.id.rl_pay_social_security, "是");
        CaseForms.pick(form, R.id.rl_working_life, "3-5年");
        CaseForms.pick(form, R.id.rl_monthly_wage, "5000-8000元");
        return form;
    }
}
