/*
 * Exercises the traffic accident form around the liability identification sub-screen. Answering no
 * completes directly and sends HasCofirmPaper 0 with an empty DutyProportion. Answering yes needs
 * a responsibility proportion before it completes, and that proportion is then sent as
 * DutyProportion. fillRest answers the four remaining rows.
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
public class TrafficAccidentActivityTest {

    @Test
    public void registersATrafficAccidentWithoutLiabilityIdentification() {
        TrafficAccidentActivity form = CaseForms.form("交通事故案");
        Activity liability = CaseForms.open(form, R.id.rl_traffic_accident_liability_identification);
        liability.findViewById(R.id.rl_nothing).performClick();
        CaseForms.complete(liability, form, R.id.tv_traffic_accident_liability_identification);
        assertEquals("无", CaseForms.text(form, R.id.tv_traffic_accident_liability_identification));
        JsonObject kept = CaseForms.submit(fillRest(form));
        assertEquals(0, kept.get("HasCofirmPaper").getAsInt());
        assertEquals(1, kept.get("HasFixedOver").getAsInt());
        assertEquals("5万-10万元", kept.get("FixedMoney").getAsString());
        assertEquals("8000-15000元", kept.get("Wages").getAsString());
        assertEquals(0, kept.get("HasInsurance").getAsInt());
        // With no identification the proportion key is still sent, as an empty string.
        assertEquals("", kept.get("DutyProportion").getAsString());
    }

    @Test
    public void liabilityIdentificationNeedsTheProportionWhichGoesWithTheCase() {
        TrafficAccidentActivity form = CaseForms.form("交通事故案");
        Activity liability = CaseForms.open(form, R.id.rl_traffic_accident_liability_identification);
        // Two refusals are checked in order: nothing chosen gives the liability toast, and yes
        // without a proportion gives the proportion toast.
        liability.findViewById(R.id.tv_completed).performClick();
        assertEquals(form.getString(R.string.please_select_trafficaccident_liabilityidentification), CaseForms.toast());
        liability.findViewById(R.id.rl_have).performClick();
        liability.findViewById(R.id.tv_completed).performClick();
        assertEquals(form.getString(R.string.please_select_responsibility_proportion), CaseForms.toast());
        CaseForms.pick(liability, R.id.rl_responsibility_proportion, "次要责任");
        // After picking 次要责任 the form's field shows only 有; the proportion travels with the case
        // rather than in that field.
        CaseForms.complete(liability, form, R.id.tv_traffic_accident_liability_identification);
        assertEquals("有", CaseForms.text(form, R.id.tv_traffic_accident_liability_identification));
        JsonObject kept = CaseForms.submit(fillRest(form));
        assertEquals(1, kept.get("HasCofirmPaper").getAsInt());
        assertEquals("次要责任", kept.get("DutyProportion").getAsString());
    }

    /**
     * Answers the rows outside the sub-screen. The first test shows how they arrive: 是 as
     * HasFixedOver 1 and 否 as HasInsurance 0. The cost and salary ranges arrive unchanged as
     * FixedMoney and Wages.
     */
    private static Activity fillRest(Activity form) {
        CaseForms.pick(form, R.id.rl_whether_treatment_end, "是");
        CaseForms.pick(form, R.id.rl_treatment_cost, "5万-10万元");
        CaseForms.pick(form, R.id.rl_litigant_salary_level, "8000-15000元");
        CaseForms.pick(form, R.id.rl_whether_insurance, "否");
        return form;
    }
}
