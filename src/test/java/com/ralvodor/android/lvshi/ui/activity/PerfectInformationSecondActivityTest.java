/*
 * Tests the second profile step's checks on the "complete" button for both entry paths. Each test
 * starts the screen from an intent carrying "fromType" and a phone, fills fields one at a time and
 * reads the latest toast after each press, so the order of the asserts follows the order in which
 * the screen checks its fields.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvodor.android.lvshi.R;

import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.start;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.toast;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PerfectInformationSecondActivityTest {

    /**
     * The same two extras that the first step forwards, with a fixed phone.
     */
    private static PerfectInformationSecondActivity secondStep(String fromType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInformationSecondActivity.class)
                .putExtra("fromType", fromType).putExtra("MemberMoblie", "13700000106");
        return start(PerfectInformationSecondActivity.class, intent);
    }

    /**
     * Returns the newest toast, which is the message of the first check that failed.
     */
    private static String complete(PerfectInformationSecondActivity second) {
        second.findViewById(R.id.tv_complete).performClick();
        return toast();
    }

    /** From register: licence number of 17 digits, "good at" up to 20 characters, the date and the licence picture. */
    @Test
    public void theRegisterPathChecksTheLicenceDataInOrder() {
        PerfectInformationSecondActivity second = secondStep("register");
        // 16 digits, one short of the 17 that the register path accepts.
        type(second, R.id.et_lawyer_registration_number, "1110120181012345");
        assertEquals(second.getString(R.string.member_law_industry_number_error_hint_title), complete(second));

        type(second, R.id.et_lawyer_registration_number, "11101201810123456");
        type(second, R.id.et_law_firm, "北京明正律师事务所");
        ((TextView) second.findViewById(R.id.tv_professional_field)).setText("婚姻家庭");
        // 22 characters, over the 20-character limit; the 6-character text that follows is
        // accepted.
        type(second, R.id.et_especially_good_at, "离婚财产分割与子女抚养权纠纷的调解和诉讼代理");
        assertEquals(second.getString(R.string.good_at_length_hint_title), complete(second));

        type(second, R.id.et_especially_good_at, "离婚财产分割");
        assertEquals(second.getString(R.string.please_select_lawindustryage_date), complete(second));

        ((TextView) second.findViewById(R.id.tv_law_industry_age)).setText("2010-09");
        // With every text field valid, only the licence picture is still missing.
        assertEquals(second.getString(R.string.law_industry_pic_hint_title), complete(second));
    }

    /** From login only a well-formed licence number (when given) and the date are asked for. */
    @Test
    public void theLoginPathOnlyNeedsTheDate() {
        PerfectInformationSecondActivity second = secondStep("login");
        type(second, R.id.et_lawyer_registration_number, "abc");
        // A number that is given must still be well formed, even on the login path.
        assertEquals(second.getString(R.string.member_law_industry_number_error_hint_title), complete(second));

        // An empty number is skipped, so the date is the next thing asked for.
        type(second, R.id.et_lawyer_registration_number, "");
        assertEquals(second.getString(R.string.please_select_lawindustryage_date), complete(second));
    }
}
