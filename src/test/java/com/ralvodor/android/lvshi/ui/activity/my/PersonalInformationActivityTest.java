/*
 * Checks the personal information screen against the seed lawyer's members row, once with a
 * certified field and once with an empty one. The keepLawyer rule copies that row before each test
 * and restores it afterwards, so the ProfessionalField cleared by the second test does not leak
 * into other tests that log in as the same lawyer.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.app.Dialog;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.keepLawyer;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.lawyer;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.openProfile;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {
    @Rule
    public final TestRule keep = keepLawyer();

    @Test
    public void showsTheProfileAndTheCertifiedFieldFromTheServer() {
        // openProfile returns only once phone, audit state and field all have text.
        PersonalInformationActivity info = openProfile(MyTab.open());
        assertEquals(TestRun.LAWYER_PHONE, text(info, R.id.tv_personal_phone));
        assertEquals("张律师", text(info, R.id.tv_personal_nickname));
        assertEquals("男", text(info, R.id.tv_personal_sex));
        assertEquals("90后", text(info, R.id.tv_personal_age));
        assertEquals("已通过", text(info, R.id.tv_certification_audit));
        assertEquals("婚姻家庭", text(info, R.id.tv_authentication_field));
        // 已认证领域: 点击不提示
        Dialog loading = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.rl_authentication_field).performClick();
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUncertifiedFieldShowsTheDialog() {
        // Changes the server row before opening, so the screen loads an empty field; the rule puts
        // the value back.
        lawyer().addProperty("ProfessionalField", "");
        PersonalInformationActivity info = openProfile(MyTab.open());
        assertEquals(info.getString(R.string.uncertified), text(info, R.id.tv_authentication_field));
        info.findViewById(R.id.rl_authentication_field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // tv_uncertified_know dismisses the dialog.
        dialog.findViewById(R.id.tv_uncertified_know).performClick();
        assertFalse(dialog.isShowing());
    }
}
