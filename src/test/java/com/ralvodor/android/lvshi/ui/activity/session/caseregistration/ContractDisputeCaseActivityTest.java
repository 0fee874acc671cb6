/*
 * Fills every row of the contract dispute form through the shared CaseForms helpers, submits it
 * and checks how each answer arrives in the returned object. Yes/no rows become 1 or 0, the amount
 * range stays as text, the picked city arrives as one hyphen-joined string, and several evidence
 * picks are joined with commas.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContractDisputeCaseActivityTest {

    @Test
    public void registersAContractDispute() {
        ContractDisputeCaseActivity form = CaseForms.form("合同纠纷案");
        CaseForms.pick(form, R.id.rl_have_or_not_contract, "有");
        CaseForms.pick(form, R.id.rl_contract_biaodi, "10万-50万元");
        CaseForms.city(form, R.id.rl_contract_litigation_place);
        // Two options are picked here; the assertion below expects them joined in the same order
        // as "合同原件,聊天记录".
        CaseForms.pick(form, R.id.rl_evidence_material, "合同原件", "聊天记录");
        CaseForms.pick(form, R.id.rl_contract_charge_consultation, "无");
        JsonObject kept = CaseForms.submit(form);
        assertEquals(1, kept.get("HasContract").getAsInt());
        assertEquals("10万-50万元", kept.get("CaseBiaodi").getAsString());
        assertEquals("北京市-北京市-东城区", kept.get("Placeoflitigation").getAsString());
        assertEquals("合同原件,聊天记录", kept.get("EvidenceMaterial").getAsString());
        assertEquals(0, kept.get("HasConsult").getAsInt());
    }
}
