/*
 * Robolectric tests that change each certification document through its own modify screen and
 * check both the screen and the server record. Setup opens the My tab, goes to the profile,
 * switches the certification screen into editing and uploads the pictures, then keeps the main and
 * certification screens in fields. Each test opens one row's modify screen from that certification
 * screen, checks the prefilled value, enters a new one and confirms. submitAndReopen then hands
 * the modify screen's result back, submits, and opens a fresh certification screen from the
 * profile. Finally the reopened screen's text and the field read through lawyer() are compared
 * with the new value.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.my.CertificationAuditActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyTab;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.editCertification;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.keepLawyer;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.lawyer;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.openProfile;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.returnResult;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.submit;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.takePicture;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.text;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.type;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.uploadPictures;
import static org.junit.Assert.assertEquals;

/**
 * The certification documents, each changed through its modify screen from the certification screen
 * (after "修改资料"), resubmitted to the server and shown when the screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyCertificationTest {
    @Rule
    public final TestRule keep = keepLawyer();

    /**
     * Set anew by openCertification before each test; JUnit makes a new instance per test, so no
     * screen carries over from one test to the next.
     */
    private MainActivity main;
    private CertificationAuditActivity audit;

    /**
     * The order matters: the profile is opened from the main screen, and editCertification puts
     * the certification screen into editing before its rows open modify screens. The pictures are
     * uploaded here so the submit inside submitAndReopen has them.
     */
    @Before
    public void openCertification() {
        main = MyTab.open();
        audit = editCertification(openProfile(main));
        uploadPictures(audit);
    }

    /**
     * Reads one field of the lawyer record as a string; if the field is missing, Gson's get
     * returns null and this throws NullPointerException.
     */
    private static String saved(String field) {
        return lawyer().get(field).getAsString();
    }

    /** Takes the screen's result, submits, and opens the certification screen again from the profile (now in audit). */
    private CertificationAuditActivity submitAndReopen(Activity screen) {
        // The result must reach the certification screen before submit, or the old value would be
        // sent; the screen checked afterwards is a new instance built from the profile, not the
        // edited one.
        returnResult(audit, screen);
        submit(audit);
        CertificationAuditActivity again = MyTab.click(openProfile(main), R.id.rl_certification_audit,
                CertificationAuditActivity.class);
        // The in-audit label shows the submit was accepted, so a submit that silently failed
        // cannot pass on stale text.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_in_audit).getVisibility());
        return again;
    }

    @Test
    public void realName() {
        ModifyRealNameActivity screen = MyTab.click(audit, R.id.rl_personal_realname, ModifyRealNameActivity.class);
        assertEquals("张明", text(screen, R.id.et_realname_input));
        type(screen, R.id.et_realname_input, "张明远");
        // tv_send hands the value back; submitAndReopen then takes the result this click leaves on
        // the screen.
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("张明远", text(submitAndReopen(screen), R.id.tv_personal_realname));
        assertEquals("张明远", saved("MemberRealName"));
    }

    @Test
    public void email() {
        ModifyEmailActivity screen = MyTab.click(audit, R.id.rl_personal_email, ModifyEmailActivity.class);
        assertEquals("zhang@legalapp.example", text(screen, R.id.et_email_input));
        type(screen, R.id.et_email_input, "ming.zhang@legalapp.example");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("ming.zhang@legalapp.example", text(submitAndReopen(screen), R.id.tv_personal_email));
        assertEquals("ming.zhang@legalapp.example", saved("MemberEmail"));
    }

    @Test
    public void workCompany() {
        ModifyLawWorkCompanyNameActivity screen = MyTab.click(audit, R.id.rl_personal_law_firm,
                ModifyLawWorkCompanyNameActivity.class);
        assertEquals("北京明正律师事务所", text(screen, R.id.et_law_work_company_name_input));
        type(screen, R.id.et_law_work_company_name_input, "北京正和律师事务所");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("北京正和律师事务所", text(submitAndReopen(screen), R.id.tv_personal_law_firm));
        assertEquals("北京正和律师事务所", saved("LawWorkCompanyName"));
    }

    @Test
    public void goodAt() {
        ModifyGoodAtActivity screen = MyTab.click(audit, R.id.rl_personal_especially_good_at, ModifyGoodAtActivity.class);
        assertEquals("离婚财产分割", text(screen, R.id.et_goodat_input));
        type(screen, R.id.et_goodat_input, "劳动仲裁与工伤赔偿");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("劳动仲裁与工伤赔偿", text(submitAndReopen(screen), R.id.tv_personal_especially_good_at));
        assertEquals("劳动仲裁与工伤赔偿", saved("GoodAt"));
    }

    @Test
    public void professionalField() {
        ModifyProfessionalFieldActivity screen = MyTab.click(audit, R.id.rl_personal_professional_field,
                ModifyProfessionalFieldActivity.class);
        // Rows are built through the adapter to read their tick marks: before the click, position
        // 2 is ticked and position 3 is not.
        ListView list = screen.findViewById(R.id.lv_professional_field_select);
        // 已选的两项(婚姻家庭、劳动纠纷)打勾; 再选合同纠纷
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.iv_select).getVisibility());
        // A click on position 3 adds 合同纠纷 after the two kept fields; the value comes back
        // space-separated, unlike the comma-separated text the certification screen shows for the
        // starting record.
        list.performItemClick(null, 3, 3);
        screen.findViewById(R.id.tv_ok).performClick();
        assertEquals("婚姻家庭 劳动纠纷 合同纠纷", text(submitAndReopen(screen), R.id.tv_personal_professional_field));
        assertEquals("婚姻家庭 劳动纠纷 合同纠纷", saved("ProfessionalField"));
    }

    @Test
    public void lawIndustryNumberAndPicture() {
        ModifyLawIndustryActivity screen = MyTab.click(audit, R.id.rl_personal_lawyer_registration_number,
                ModifyLawIndustryActivity.class);
        assertEquals("11101200810123456", text(screen, R.id.et_industry_number));
        type(screen, R.id.et_industry_number, "11101201810654321");
        // The licence picture is taken through tv_upload_immediately before tv_complete; its
        // upload ends up at the path checked on the last line.
        takePicture(screen, R.id.tv_upload_immediately, false);
        screen.findViewById(R.id.tv_complete).performClick();
        assertEquals("11101201810654321",
                text(submitAndReopen(screen), R.id.tv_personal_lawyer_registration_number));
        assertEquals("11101201810654321", saved("LawIndustryNumber"));
        assertEquals("upload/L0001/LawIndustryPic.jpg", saved("LawIndustryPic"));
    }

    @Test
    public void idCard() {
        ModifyIDCardActivity screen = MyTab.click(audit, R.id.rl_personal_idcard, ModifyIDCardActivity.class);
        assertEquals("110101198501011239", text(screen, R.id.et_idcard));
        type(screen, R.id.et_idcard, "11010519491231002X");
        // 只换正面(拍照), 反面仍是上传过的那张
        takePicture(screen, R.id.iv_idcard_z, true);
        screen.findViewById(R.id.tv_complete).performClick();
        assertEquals("11010519491231002X", text(submitAndReopen(screen), R.id.tv_personal_idcard));
        assertEquals("11010519491231002X", saved("MemberCode"));
        // Only IDCardFront changes; IDCardFace still names the back picture uploaded in setup.
        assertEquals("upload/L0001/IDCardFront.ing", saved("IDCardFront"));
        assertEquals("upload/L0001/back.jpg", saved("IDCardFace"));
    }

    @Test
    public void headPicture() {
        ModifyHeadPicActivity screen = MyTab.click(audit, R.id.rl_personal_headpic, ModifyHeadPicActivity.class);
        takePicture(screen, R.id.tv_upload_immediately, true);
        screen.findViewById(R.id.tv_complete).performClick();
        // The only check on the reopened screen here is the in-audit check inside submitAndReopen.
        submitAndReopen(screen);
        // 服务器上的图片地址的主机这里取不到, 头像只能核对服务器的记录
        assertEquals("upload/L0001/MemberPersonalPic.jpg", saved("MemberPersonalPic"));
    }
}
