/*
 * Robolectric tests of the checks each certification modify screen makes before it accepts a
 * value. start builds one screen on its own from a hand-made intent carrying the extras the
 * certification screen would pass. rejected taps a button, requires the screen to stay open, and
 * returns the latest toast. Each test walks one screen through its inputs in order, so every step
 * shows which check fires first, and ends with the accepted case where one is shown.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.LawIndustryInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.pictureFile;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.toast;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The input rules of the certification's modify screens, started with the extras the certification screen passes. */
@RunWith(RobolectricTestRunner.class)
public class ModifyInputRulesTest {

    /**
     * setClass changes and returns the same intent, and setup drives the activity through create,
     * start and resume, so its views and listeners exist before a test types or taps.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Taps the screen's button and returns the message it showed; the screen stays open. */
    private static String rejected(Activity screen, int button) {
        // Requiring that the screen is not finishing makes a wrongly accepted input fail here
        // rather than at the toast comparison.
        screen.findViewById(button).performClick();
        assertFalse(screen.isFinishing());
        return toast();
    }

    @Test
    public void textScreensNeedAValueOfTheirForm() {
        // An empty intent leaves the field blank, so the first tap gets the screen's empty-value
        // hint.
        Activity realName = start(ModifyRealNameActivity.class, new Intent());
        assertEquals(realName.getString(R.string.member_real_name_hint_title), rejected(realName, R.id.tv_send));
        Activity company = start(ModifyLawWorkCompanyNameActivity.class, new Intent());
        assertEquals(company.getString(R.string.law_work_company_name_hint_title), rejected(company, R.id.tv_send));

        Activity email = start(ModifyEmailActivity.class, new Intent());
        assertEquals(email.getString(R.string.member_email_hint_title), rejected(email, R.id.tv_send));
        // This value is not blank but has no dot after the @, so it gets the format error instead
        // of the empty hint.
        type(email, R.id.et_email_input, "zhang@legalapp");
        assertEquals(email.getString(R.string.member_email_error_title), rejected(email, R.id.tv_send));

        // 擅长业务: 不能为空, 最多 20 个字
        Activity goodAt = start(ModifyGoodAtActivity.class, new Intent());
        assertEquals(goodAt.getString(R.string.input_good_at_length_hint_title), rejected(goodAt, R.id.tv_send));
        // These 21 characters get the length message, and the 20 characters on the next line are
        // accepted, which puts the limit at 20.
        type(goodAt, R.id.et_goodat_input, "婚姻家庭财产分割子女抚养权与继承纠纷诉讼代");
        assertEquals(goodAt.getString(R.string.good_at_length_hint_title), rejected(goodAt, R.id.tv_send));
        type(goodAt, R.id.et_goodat_input, "婚姻家庭财产分割子女抚养权与继承纠纷诉讼");
        goodAt.findViewById(R.id.tv_send).performClick();
        // Acceptance finishes the screen and leaves the value in the result intent under the
        // GoodAt extra.
        assertTrue(goodAt.isFinishing());
        assertEquals("婚姻家庭财产分割子女抚养权与继承纠纷诉讼", shadowOf(goodAt).getResultIntent().getStringExtra("GoodAt"));
    }

    @Test
    public void aChangedValueAsksBeforeGoingBack() {
        // The MemberRealName extra is the original value. Once the field differs from it, back
        // opens a dialog instead of finishing, and the dialog's right button leaves the screen.
        Activity realName = start(ModifyRealNameActivity.class, new Intent().putExtra("MemberRealName", "张明"));
        type(realName, R.id.et_realname_input, "张明远");
        realName.findViewById(R.id.iv_back).performClick();
        assertFalse(realName.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right).performClick();
        assertTrue(realName.isFinishing());

        // With the field still equal to the extra, back finishes the screen at once.
        Activity unchanged = start(ModifyRealNameActivity.class, new Intent().putExtra("MemberRealName", "张明"));
        unchanged.findViewById(R.id.iv_back).performClick();
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void oneToThreeProfessionalFields() {
        Activity screen = start(ModifyProfessionalFieldActivity.class, new Intent());
        // With no field picked, confirming gives the none-selected hint.
        assertEquals(screen.getString(R.string.professional_field_select_none_hint_title), rejected(screen, R.id.tv_ok));
        ListView list = screen.findViewById(R.id.lv_professional_field_select);
        // Picking positions 0 to 3 tries a fourth field. That tap is refused with the select hint,
        // and the first three stay picked, joined with spaces in the result's professional_field
        // extra.
        for (int i = 0; i < 4; i++) {
            list.performItemClick(null, i, i);
        }
        assertEquals(screen.getString(R.string.professional_field_select_hint_title), toast());
        screen.findViewById(R.id.tv_ok).performClick();
        assertEquals("婚姻家庭 交通事故 劳动纠纷", shadowOf(screen).getResultIntent().getStringExtra("professional_field"));
    }

    @Test
    public void theLicenceNeedsSeventeenDigitsAndAPicture() {
        // The extras include an empty LawIndustryInformation. The checks then run in order: a
        // blank number, 16 digits, then 17 digits, after which only the missing picture is left.
        Activity screen = start(ModifyLawIndustryActivity.class, new Intent().putExtra("MemberMoblie", "13800000001")
                .putExtra("LawIndustry", new LawIndustryInformation()));
        assertEquals(screen.getString(R.string.member_law_industry_number_hint_title), rejected(screen, R.id.tv_complete));
        type(screen, R.id.et_industry_number, "1110120081012345");
        assertEquals(screen.getString(R.string.member_law_industry_number_error_hint_title),
                rejected(screen, R.id.tv_complete));
        type(screen, R.id.et_industry_number, "11101200810123456");
        assertEquals(screen.getString(R.string.law_industry_pic_hint_title), rejected(screen, R.id.tv_complete));
    }

    @Test
    public void theIdCardNeedsAValidNumberAndBothSides() {
        Activity screen = start(ModifyIDCardActivity.class, new Intent().putExtra("MemberMoblie", "13800000001"));
        assertEquals(screen.getString(R.string.member_code_hint_title), rejected(screen, R.id.tv_complete));
        // 17 characters fail on length, and an 18-character number that is not valid gets the
        // invalid message; the valid 18-character number then stops at the missing front picture.
        type(screen, R.id.et_idcard, "11010519491231002");
        assertEquals("身份证号码长度应该为15位或18位", rejected(screen, R.id.tv_complete));
        type(screen, R.id.et_idcard, "110101198501011234");
        assertEquals("身份证号码无效，不是合法的身份证号码", rejected(screen, R.id.tv_complete));
        type(screen, R.id.et_idcard, "11010519491231002X");
        assertEquals(screen.getString(R.string.member_personal_idcard_z_hint_title), rejected(screen, R.id.tv_complete));

        // A second screen is started with both sides preset. The front names a file made through
        // pictureFile, and the back names a file nothing here creates, so the check reaches the
        // back side's hint.
        String front = pictureFile(new File(screen.getCacheDir(), "front.jpg")).getPath();
        screen = start(ModifyIDCardActivity.class, new Intent().putExtra("MemberCode", "11010519491231002X")
                .putExtra("IDCardFront", front).putExtra("IDCardFace", new File(screen.getCacheDir(), "gone.jpg").getPath()));
        assertEquals(screen.getString(R.string.member_personal_idcard_f_hint_title), rejected(screen, R.id.tv_complete));
    }

    @Test
    public void theHeadPictureScreenNeedsANewPicture() {
        // Passing in the current head picture is not enough: complete still asks for a picture,
        // because it needs a new one.
        String head = pictureFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg")).getPath();
        Activity screen = start(ModifyHeadPicActivity.class, new Intent().putExtra("MemberPersonalPic", head));
        assertEquals(screen.getString(R.string.member_personal_pic_hint_title), rejected(screen, R.id.tv_complete));
    }
}
