/*
 * Exercises the marriage and family form around the divorce status sub-screen. Tapping a reason
 * row there carries it back to the form. It shows as the status and reason joined by a hyphen and
 * is sent as HasDivorce plus DivorceReason. The reopened screen marks the saved reason. Choosing
 * to sue opens a further screen that needs the defendant's domicile before it completes; it closes
 * the divorce screen as well and adds its answers to the submitted case.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MarriageFamilyCaseActivityTest {

    @Test
    public void registersAMarriageCaseOfDivorcedSpouses() {
        MarriageFamilyCaseActivity form = CaseForms.form("婚姻家事案");
        CaseForms.pick(form, R.id.rl_whether_marriage_relationship, "是");
        Activity divorce = CaseForms.open(form, R.id.rl_whether_divorce);
        divorce.findViewById(R.id.rl_property_division_dissent).performClick();
        // No complete button is tapped here: the reason row alone is expected to carry the choice
        // back into the form's field.
        CaseForms.shows(form, R.id.tv_whether_divorce);
        assertEquals("已离婚-对财产分割有异议", CaseForms.text(form, R.id.tv_whether_divorce));
        JsonObject kept = CaseForms.submit(form);
        assertEquals(1, kept.get("IsYourOwn").getAsInt());
        assertEquals(1, kept.get("HasDivorce").getAsInt());
        assertEquals("对财产分割有异议", kept.get("DivorceReason").getAsString());
        // Without the sue screen the defendant place is still sent, as an empty string.
        assertEquals("", kept.get("Placeofdefendant").getAsString());
    }

    @Test
    public void whetherDivorceHandsBackTheChoiceAndShowsItWhenReopened() {
        MarriageFamilyCaseActivity form = CaseForms.form("婚姻家事案");
        CaseForms.pick(form, R.id.rl_whether_marriage_relationship, "否");
        Activity divorce = CaseForms.open(form, R.id.rl_whether_divorce);
        divorce.findViewById(R.id.rl_prepare_agreement_divorce).performClick();
        CaseForms.shows(form, R.id.tv_whether_divorce);
        assertEquals("未离婚-准备协议离婚", CaseForms.text(form, R.id.tv_whether_divorce));

        Activity again = CaseForms.open(form, R.id.rl_whether_divorce);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_prepare_agreement_divorce).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_property_division_dissent).getVisibility());
        again.findViewById(R.id.iv_back).performClick();
        // Backing out of the reopened screen only finishes it; the submit below still sends the
        // earlier reason.
        assertTrue(again.isFinishing());

        JsonObject kept = CaseForms.submit(form);
        assertEquals(0, kept.get("IsYourOwn").getAsInt());
        assertEquals(0, kept.get("HasDivorce").getAsInt());
        assertEquals("准备协议离婚", kept.get("DivorceReason").getAsString());
    }

    @Test
    public void readySueDivorceNeedsEveryAnswerAndSendsThemWithTheCase() {
        MarriageFamilyCaseActivity form = CaseForms.form("婚姻家事案");
        CaseForms.pick(form, R.id.rl_whether_marriage_relationship, "是");
        Activity divorce = CaseForms.open(form, R.id.rl_whether_divorce);
        Activity sue = CaseForms.open(divorce, R.id.rl_ready_sue_divorce);
        sue.findViewById(R.id.tv_completed).performClick();
        // Completing the sue screen with nothing filled must show the defendant domicile toast.
        assertEquals(sue.getString(R.string.please_select_defendant_domicile), CaseForms.toast());
        CaseForms.city(sue, R.id.rl_defendant_domicile);
        CaseForms.pick(sue, R.id.rl_common_property, "房产", "存款");
        CaseForms.pick(sue, R.id.rl_common_debt, "有");
        CaseForms.pick(sue, R.id.rl_there_have_children, "无");
        CaseForms.complete(sue, form, R.id.tv_whether_divorce);
        // Completing the nested sue screen is expected to finish the divorce screen too, so its
        // result lands directly on the form.
        assertTrue(divorce.isFinishing());
        assertEquals("未离婚-准备去起诉离婚", CaseForms.text(form, R.id.tv_whether_divorce));
        JsonObject kept = CaseForms.submit(form);
        assertEquals("北京市-北京市-东城区", kept.get("Placeofdefendant").getAsString());
        // Commonproperty joins the two picked items with a comma; the yes/no rows arrive as
        // HasDebt 1 and HasSon 0.
        assertEquals("房产,存款", kept.get("Commonproperty").getAsString());
        assertEquals(1, kept.get("HasDebt").getAsInt());
        assertEquals(0, kept.get("HasSon").getAsInt());
        assertEquals("准备去起诉离婚", kept.get("DivorceReason").getAsString());
    }
}
