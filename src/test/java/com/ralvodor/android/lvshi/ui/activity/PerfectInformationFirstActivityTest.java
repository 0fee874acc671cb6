/*
 * Tests the two-step profile flow that follows registration and the ID-card screen. The full-flow
 * test registers a phone, fills both steps with real picker screens, camera or gallery answers and
 * the region popup, then submits and checks the stub server's member row before logging in. The
 * other tests start the first step directly from an intent carrying "fromType" and the phone, and
 * walk its checks one failing field at a time. Each screen a click opens is started from the
 * captured intent, and its result is fed back by hand through returnResult.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.bean.RegisterInfo;
import com.ralvodor.android.lvshi.db.dao.RegisterDAO;
import com.ralvodor.android.lvshi.ui.activity.select.CommonSelectActivity;
import com.ralvodor.android.lvshi.ui.activity.select.ProfessionalFieldSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.member;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.returnResult;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.start;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.started;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.takePicture;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.toast;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test registers or starts screens afresh, and the server and IM state it touches are shared
 * through TestRun and TestServer.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfectInformationFirstActivityTest {

    @Before
    public void setUp() {
        // The IM object lives for the whole JVM, so a login left by an earlier test class would
        // otherwise carry into these screens.
        RegisterSteps.imLogout();
    }

    /** Opens the picker behind the row, taps the list's item and hands its answer back. */
    private static void pick(Activity caller, int row, Class<? extends Activity> picker, int listId, int... items) {
        // The row's click starts the picker for a result, and started() takes that intent off both
        // of Robolectric's lists.
        caller.findViewById(row).performClick();
        Intent request = started(caller, picker);
        Activity screen = start(picker, request);
        ListView list = screen.findViewById(listId);
        for (int item : items) {
            // Each item's view is built through the adapter and clicked with its index as both
            // position and id, so items 0 and 2 select the first and third entries.
            list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        }
        if (picker == ProfessionalFieldSelectActivity.class) {
            // The professional-field picker allows several items and only closes on its OK button;
            // the common picker has no such step, and returnResult asserts the picker is
            // finishing, so it must close on the item click alone.
            screen.findViewById(R.id.tv_ok).performClick();
        }
        returnResult(caller, request, screen);
    }

    /**
     * Compares the shown text as a String, because getText() may be a styled CharSequence.
     */
    private static void text(Activity activity, int id, String expected) {
        assertEquals(expected, ((TextView) activity.findViewById(id)).getText().toString());
    }

    @Test
    public void completesBothProfileStepsWithPicturesSubmitsThemAndLogsIn() {
        // The phone and password are reused at the end to check the stored account and to log in.
        String phone = "13700000103";
        PerfectInformationFirstActivity first = start(PerfectInformationFirstActivity.class,
                RegisterSteps.register(phone, "pass103"));

        first.findViewById(R.id.ll_headpic).performClick();
        Intent headRequest = started(first, UpLoadHeadPicActivity.class);
        UpLoadHeadPicActivity head = start(UpLoadHeadPicActivity.class, headRequest);
        // The head picture comes from the camera path, so the activity's EXTRA_OUTPUT file is
        // written and then the crop answer is supplied.
        takePicture(head, R.id.tv_upload_immediately, true);
        head.findViewById(R.id.tv_complete).performClick();
        returnResult(first, headRequest, head);

        // Index 1 of the sex list is the second entry, shown as "女".
        pick(first, R.id.ll_sex, CommonSelectActivity.class, R.id.lv_common_select, 1);
        text(first, R.id.tv_sex, "女");
        pick(first, R.id.ll_member_age, CommonSelectActivity.class, R.id.lv_common_select, 2);
        text(first, R.id.tv_member_age, "80后");

        first.findViewById(R.id.rl_idcard).performClick();
        Intent idRequest = started(first, UpLoadIdCardActivity.class);
        UpLoadIdCardActivity idCard = start(UpLoadIdCardActivity.class, idRequest);
        // Both ID-card sides are needed: the front comes from the camera and the back from the
        // gallery.
        type(idCard, R.id.et_idcard, "11010519491231002X");
        takePicture(idCard, R.id.iv_idcard_z, true);
        takePicture(idCard, R.id.iv_idcard_f, false);
        idCard.findViewById(R.id.tv_complete).performClick();
        returnResult(first, idRequest, idCard);
        // The number typed on the ID-card screen comes back through the result into the first
        // step's row.
        text(first, R.id.tv_idcard, "11010519491231002X");

        first.findViewById(R.id.ll_region).performClick();
        // The region chooser is a PopupWindow, so it is found through the application shadow
        // rather than through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_loca).performClick();
        // The region text is set by a posted task, so the main looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        // Province, city and area are shown comma-joined, while the server keeps only the area
        // under MemberArea.
        text(first, R.id.tv_region, "北京市,北京市,东城区");

        type(first, R.id.et_nickname, "刘律师");
        type(first, R.id.et_realname, "刘芳");
        type(first, R.id.et_email, "liu@legalapp.example");
        type(first, R.id.et_detail_address, "东城区东长安街1号");
        type(first, R.id.et_alipay, "liu@alipay.example");
        first.findViewById(R.id.tv_next).performClick();
        PerfectInformationSecondActivity second = start(PerfectInformationSecondActivity.class,
                started(first, PerfectInformationSecondActivity.class));

        type(second, R.id.et_lawyer_registration_number, "11101201810123456");
        type(second, R.id.et_law_firm, "北京明正律师事务所");
        pick(second, R.id.rl_professional_field, ProfessionalFieldSelectActivity.class,
                R.id.lv_professional_field_select, 0, 2);
        type(second, R.id.et_especially_good_at, "劳动仲裁");
        second.findViewById(R.id.rl_law_industry_age).performClick();
        // Submitting the date dialog unchanged picks the current month, which is why the expected
        // text is computed from the clock in yyyy-MM form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_submit).performClick();
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        text(second, R.id.tv_law_industry_age, month);
        // The licence picture uses the gallery path, whose answer carries the picked file as the
        // result's data Uri.
        takePicture(second, R.id.tv_upload_immediately, false);

        TestRun.fetchVolleyToken();
        second.findViewById(R.id.tv_complete).performClick();
        // the server stores the profile before the app gets its answer: wait for the answer's dialog
        TestRun.idleUntil(() -> member(phone).get("ProfileStep").getAsInt() == 2
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right) != null);

        JsonObject account = member(phone);
        assertEquals("pass103", account.get("Password").getAsString());
        assertEquals("刘律师", account.get("MemberName").getAsString());
        assertEquals("0858FAD1-30D9-4ABE-9D72-867F907BB8AD", account.get("MemberSex").getAsString());
        assertEquals("3", account.get("MemberAge").getAsString());
        assertEquals("11010519491231002X", account.get("MemberCode").getAsString());
        assertEquals("东城区", account.get("MemberArea").getAsString());
        // The two picked fields (items 0 and 2) are stored as one space-separated string.
        assertEquals("婚姻家庭 劳动纠纷", account.get("ProfessionalField").getAsString());
        assertEquals(month, account.get("LawIndustryAge").getAsString());
        // The four picture fields are joined so that each file name can be checked with one
        // contains call, and a failure prints all four.
        String pictures = account.get("MemberPersonalPic").getAsString() + account.get("IDCardFront").getAsString()
                + account.get("IDCardFace").getAsString() + account.get("LawIndustryPic").getAsString();
        // These are the names the app uploads under, not the test's own PNG names such as
        // cropped.png or gallery.png.
        for (String file : new String[]{"tempHeadPic.jpg", "tempidcardz.jpg", "tempidcardf.jpg", "tempLawIndustryPic.jpg"}) {
            assertTrue(pictures, pictures.contains(file));
        }

        // the dialog's OK opens the login screen, where the new account logs in
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right).performClick();
        // The started intent is only checked for its class; the login screen is then built fresh,
        // the same way RegisterSteps.register builds it.
        started(second, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "pass103");
        login.findViewById(R.id.tv_login).performClick();
        // The login answer arrives asynchronously, so the test idles until a screen has been
        // started.
        TestRun.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        started(login, MainActivity.class);
    }

    private static PerfectInformationFirstActivity firstStep(String fromType, String phone) {
        // Skips registration by handing the screen the two extras that RegisterActivity would
        // pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInformationFirstActivity.class)
                .putExtra("fromType", fromType).putExtra("MemberMoblie", phone);
        return start(PerfectInformationFirstActivity.class, intent);
    }

    /** From register every item is required, checked in the screen's order; the draft comes from RegisterDAO. */
    @Test
    public void theRegisterPathNeedsThePictureAValidIdCodeAndEmail() {
        PerfectInformationFirstActivity first = firstStep("register", "13700000104");
        first.findViewById(R.id.tv_next).performClick();
        // With nothing filled in, the head picture is the first item checked, so its hint is the
        // toast shown.
        assertEquals(first.getString(R.string.member_personal_pic_hint_title), toast());

        RegisterInfo draft = new RegisterInfo();
        draft.setPhone("13700000104");
        draft.setMemberpersonalpic(RegisterSteps.pictureFile(new File(first.getCacheDir(), "head.png")).getPath());
        draft.setName("孙律师");
        draft.setMemberrealname("孙丽");
        draft.setSex("女");
        draft.setMemberage("2");
        draft.setMembercode("110105194912310021");
        draft.setMemberemail("sun@legalapp");
        draft.setMemberprovince("北京市");
        draft.setMembercity("北京市");
        draft.setMemberarea("东城区");
        draft.setMemberaddress("东城区1号");
        draft.setLawbankno("sun@alipay.example");
        // The draft is saved under the same phone, and a new first step is started after it so
        // that its setup loads the draft into the fields.
        new RegisterDAO(first).insertRegister(draft);
        first = firstStep("register", "13700000104");
        // The stored age "2" is shown as "90后", which confirms that the draft was loaded.
        text(first, R.id.tv_member_age, "90后");
        first.findViewById(R.id.tv_next).performClick();
        // The draft's ID number differs from the valid one only in its last character, which fails
        // the number check after every earlier field has passed.
        assertEquals("身份证号码无效，不是合法的身份证号码", toast());

        ((TextView) first.findViewById(R.id.tv_idcard)).setText("11010519491231002X");
        first.findViewById(R.id.tv_next).performClick();
        // "sun@legalapp" has no dot after the @, so the email is rejected next.
        assertEquals(first.getString(R.string.member_email_error_title), toast());
        // No second step may have been started while any check failed.
        assertNull(shadowOf(first).getNextStartedActivity());

        type(first, R.id.et_email, "sun@legalapp.example");
        first.findViewById(R.id.tv_next).performClick();
        assertEquals("register", started(first, PerfectInformationSecondActivity.class).getStringExtra("fromType"));
    }

    @Test
    public void theLoginPathMovesOnWithNothingFilledIn() {
        PerfectInformationFirstActivity first = firstStep("login", "13800000002");
        // From login, none of the fields is required, so an empty screen still starts the second
        // step.
        first.findViewById(R.id.tv_next).performClick();
        Intent second = started(first, PerfectInformationSecondActivity.class);
        assertEquals("login", second.getStringExtra("fromType"));
        assertEquals("13800000002", second.getStringExtra("MemberMoblie"));
    }

    @Test
    public void theIdCardScreenNeedsAValidNumberAndBothSides() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadIdCardActivity.class)
                .putExtra("MemberMoblie", "13700000105");
        UpLoadIdCardActivity idCard = start(UpLoadIdCardActivity.class, intent);
        // 13 characters, which is neither of the two lengths the toast allows.
        type(idCard, R.id.et_idcard, "1101051949123");
        idCard.findViewById(R.id.tv_complete).performClick();
        assertEquals("身份证号码长度应该为15位或18位", toast());
        // The right length but an impossible birth date inside the number.
        type(idCard, R.id.et_idcard, "110105194902300020");
        idCard.findViewById(R.id.tv_complete).performClick();
        assertEquals("身份证号码中的出生日期无效", toast());

        type(idCard, R.id.et_idcard, "11010519491231002X");
        idCard.findViewById(R.id.tv_complete).performClick();
        assertEquals(idCard.getString(R.string.member_personal_idcard_z_hint_title), toast());
        // Only the front is given, so completing still asks for the back, and the screen does not
        // finish.
        takePicture(idCard, R.id.iv_idcard_z, false);
        idCard.findViewById(R.id.tv_complete).performClick();
        assertEquals(idCard.getString(R.string.member_personal_idcard_f_hint_title), toast());
        assertFalse(idCard.isFinishing());
    }
}
