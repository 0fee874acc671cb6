/*
 * Exercises the work injury compensation form around the cognizance sub-screen and its nested
 * grade list. Answering no completes at once and sends HasConfirm 0 with an empty WorkLevel.
 * Answering yes cannot complete until a labor capacity grade is picked; the grade goes back to the
 * cognizance screen first and then, with it, to the form. A grade picked earlier is not sent once
 * the cognizance is later answered no.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IndustrialInjuryClaimsActivityTest {

    @Test
    public void registersAClaimWithoutWorkInjuryCognizance() {
        IndustrialInjuryClaimsActivity form = CaseForms.form("工伤赔偿案");
        Activity cognizance = CaseForms.open(form, R.id.rl_work_injury_cognizance);
        cognizance.findViewById(R.id.rl_no).performClick();
        CaseForms.complete(cognizance, form, R.id.tv_work_injury_cognizance);
        assertEquals("否", CaseForms.text(form, R.id.tv_work_injury_cognizance));
        JsonObject kept = CaseForms.submit(fillRest(form));
        assertEquals(0, kept.get("HasContract").getAsInt());
        assertEquals(1, kept.get("HasPaySocialSecurity").getAsInt());
        assertEquals("3000元以下", kept.get("AvgWages").getAsString());
        assertEquals(0, kept.get("HasFixedOver").getAsInt());
        assertEquals(0, kept.get("HasConfirm").getAsInt());
        assertEquals("北京市-北京市-东城区", kept.get("workplace").getAsString());
        // The grade key is still expected when no grade applies, holding an empty string rather
        // than being absent.
        assertEquals("", kept.get("WorkLevel").getAsString());
    }

    @Test
    public void workInjuryCognizanceNeedsTheGradeChosenFromTheList() {
        IndustrialInjuryClaimsActivity form = CaseForms.form("工伤赔偿案");
        Activity cognizance = CaseForms.open(form, R.id.rl_work_injury_cognizance);
        cognizance.findViewById(R.id.rl_yes).performClick();
        // Tapping complete after yes but before any grade must leave the please-select-grade
        // toast.
        cognizance.findViewById(R.id.tv_completed).performClick();
        assertEquals(form.getString(R.string.please_select_labor_capacity_grade), CaseForms.toast());
        Activity grades = CaseForms.open(cognizance, R.id.rl_labor_capacity_grade);
        CaseForms.tap(grades, "五级");
        CaseForms.complete(grades, cognizance, R.id.tv_labor_capacity_grade);
        assertEquals("五级", CaseForms.text(cognizance, R.id.tv_labor_capacity_grade));
        CaseForms.complete(cognizance, form, R.id.tv_work_injury_cognizance);
        assertEquals("是", CaseForms.text(form, R.id.tv_work_injury_cognizance));
        JsonObject kept = CaseForms.submit(fillRest(form));
        assertEquals(1, kept.get("HasConfirm").getAsInt());
        assertEquals("五级", kept.get("WorkLevel").getAsString());
    }

    @Test
    public void aGradeDroppedByAnsweringNoIsNotSent() {
        IndustrialInjuryClaimsActivity form = CaseForms.form("工伤赔偿案");
        Activity cognizance = CaseForms.open(form, R.id.rl_work_injury_cognizance);
        // This test never taps yes; it relies on a picked grade being enough for the cognizance
        // screen to complete, so the later no is what drops the grade.
        Activity grades = CaseForms.open(cognizance, R.id.rl_labor_capacity_grade);
        CaseForms.tap(grades, "五级");
        CaseForms.complete(grades, cognizance, R.id.tv_labor_capacity_grade);
        CaseForms.complete(cognizance, form, R.id.tv_work_injury_cognizance);
        Activity again = CaseForms.open(form, R.id.rl_work_injury_cognizance);
        again.findViewById(R.id.rl_no).performClick();
        again.findViewById(R.id.tv_completed).performClick();
        // Completion here is a plain click rather than CaseForms.complete, so the test idles until
        // the form shows 否 before submitting.
        TestRun.idleUntil(() -> "否".equals(CaseForms.text(form, R.id.tv_work_injury_cognizance)));
        JsonObject kept = CaseForms.submit(fillRest(form));
        assertEquals(0, kept.get("HasConfirm").getAsInt());
        assertEquals("", kept.get("WorkLevel").getAsString());
    }

    /**
     * Answers the rows outside the cognizance screen, and the first test checks how they arrive. 无
     * becomes HasContract 0 and 是 becomes HasPaySocialSecurity 1. The wage range stays as text, 否
     * becomes HasFixedOver 0, and the employer address arrives as the hyphen-joined city in
     * workplace.
     */
    private static Activity fillRest(Activity form) {
        CaseForms.pick(form, R.id.rl_have_labor_contract, "无");
        CaseForms.pick(form, R.id.rl_pay_social_security, "是");
        CaseForms.pick(form, R.id.rl_monthly_wage, "3000元以下");
        CaseForms.pick(form, R.id.rl_treatment_end, "否");
        CaseForms.city(form, R.id.rl_employer_address);
        return form;
    }
}
