/*
 * Robolectric tests of the certification screen in three audit states, set through the lawyer
 * record's MemberPower before the My tab opens. With the starting record, the screen shows the
 * documents and a modify button, but a row tap before editing only toasts. An empty MemberPower
 * shows the record in audit and refuses a row tap. The FAILED value lets the documents be
 * resubmitted, after which the record is in audit again. Each opening goes through a fresh profile
 * screen, so the screens reflect the current record.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.view.View;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.editCertification;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.keepLawyer;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.lawyer;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.openProfile;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.submit;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.text;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.toast;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.uploadPictures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationAuditActivityTest {
    /**
     * The MemberPower value that the profile shows as 未通过.
     */
    private static final String FAILED = "BA56D853-ED41-4146-B31C-BF89EAA7F811";

    @Rule
    public final TestRule keep = keepLawyer();

    /**
     * Opens the certification screen from a newly opened profile each time, so it is built from
     * the record as it is now.
     */
    private static CertificationAuditActivity open(MainActivity main) {
        return MyTab.click(openProfile(main), R.id.rl_certification_audit, CertificationAuditActivity.class);
    }

    private static int shown(CertificationAuditActivity audit, int id) {
        return audit.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheDocumentsAndAPassedAuditOffersToModify() {
        CertificationAuditActivity audit = open(MyTab.open());
        assertEquals("张明", text(audit, R.id.tv_personal_realname));
        assertEquals("110101198501011239", text(audit, R.id.tv_personal_idcard));
        assertEquals("11101200810123456", text(audit, R.id.tv_personal_lawyer_registration_number));
        assertEquals("北京明正律师事务所", text(audit, R.id.tv_personal_law_firm));
        assertEquals("婚姻家庭,劳动纠纷", text(audit, R.id.tv_personal_professional_field));
        assertEquals("离婚财产分割", text(audit, R.id.tv_personal_especially_good_at));
        assertEquals("zhang@legalapp.example", text(audit, R.id.tv_personal_email));
        assertEquals("北京市 北京市 朝阳区", text(audit, R.id.tv_personal_region));
        assertEquals(View.VISIBLE, shown(audit, R.id.tv_modify_data));
        assertEquals(View.GONE, shown(audit, R.id.tv_in_audit));
        // 未点"修改资料"时各行只提示
        audit.findViewById(R.id.rl_personal_realname).performClick();
        assertEquals(audit.getString(R.string.certification_update_audit_success_fail_title), toast());
        assertNull(shadowOf(audit).getNextStartedActivity());
    }

    @Test
    public void inAuditNothingCanBeModified() {
        // An empty MemberPower puts the record in audit; it is set before MyTab.open so the
        // screens read it.
        lawyer().addProperty("MemberPower", "");
        MainActivity main = MyTab.open();
        assertEquals("审核中", text(openProfile(main), R.id.tv_certification_audit));
        CertificationAuditActivity audit = open(main);
        assertEquals(View.VISIBLE, shown(audit, R.id.tv_in_audit));
        assertEquals(View.GONE, shown(audit, R.id.tv_modify_data));
        // In audit, rows refuse with the in-audit toast instead of the not-in-editing one.
        audit.findViewById(R.id.rl_personal_law_firm).performClick();
        assertEquals(audit.getString(R.string.certification_update_audit_in_title), toast());
    }

    @Test
    public void afterAFailedAuditTheDocumentsAreResubmitted() {
        lawyer().addProperty("MemberPower", FAILED);
        MainActivity main = MyTab.open();
        PersonalInformationActivity info = openProfile(main);
        assertEquals("未通过", text(info, R.id.tv_certification_audit));
        CertificationAuditActivity audit = editCertification(info);
        // After a failed audit, the submit button appears once editing starts.
        assertEquals(View.VISIBLE, shown(audit, R.id.tv_submit_audit));
        // 服务器上的图片取不到: 头像要重新上传
        audit.findViewById(R.id.tv_submit_audit).performClick();
        assertEquals(audit.getString(R.string.member_personal_pic_hint_title), toast());

        uploadPictures(audit);
        submit(audit);
        // A successful resubmit empties MemberPower, the value that shows as 审核中. The new uploads
        // are stored, while unchanged text such as the real name stays.
        assertEquals("", lawyer().get("MemberPower").getAsString());
        assertEquals("upload/L0001/head.jpg", lawyer().get("MemberPersonalPic").getAsString());
        assertEquals("upload/L0001/licence.jpg", lawyer().get("LawIndustryPic").getAsString());
        assertEquals("张明", lawyer().get("MemberRealName").getAsString());

        assertEquals("审核中", text(openProfile(main), R.id.tv_certification_audit));
        CertificationAuditActivity again = open(main);
        assertEquals(View.VISIBLE, shown(again, R.id.tv_in_audit));
        assertEquals("张明", text(again, R.id.tv_personal_realname));
    }
}
