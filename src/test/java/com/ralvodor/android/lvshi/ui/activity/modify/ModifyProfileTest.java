/*
 * Robolectric tests for the profile edits that save straight to the server and for the password
 * change from the settings. Each test starts from the My tab, walks to the edit screen, and uses
 * TestRun.idleUntil to wait out the server round trip, which ends with the edit screen finishing
 * or a toast. Results are checked on the toast, on the lawyer record read through lawyer(), and on
 * a freshly opened profile screen. The shared pick helper drives the list-style sex and age
 * screens.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyTab;
import com.ralvodor.android.lvshi.ui.activity.my.PersonalInformationActivity;
import com.ralvodor.android.lvshi.ui.activity.my.SystemSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.keepLawyer;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.lawyer;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.openProfile;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.text;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.toast;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.type;
import static org.junit.Assert.assertEquals;

/** Nickname, sex and age (saved at once from the personal information screen) and the password (from the settings). */
@RunWith(RobolectricTestRunner.class)
public class ModifyProfileTest {
    /**
     * These tests change the lawyer record; the rule from keepLawyer wraps each of them.
     */
    @Rule
    public final TestRule keep = keepLawyer();

    @Test
    public void aNewNicknameShowsOnTheProfile() {
        MainActivity main = MyTab.open();
        PersonalInformationActivity info = openProfile(main);
        ModifyNickNameActivity nickname = MyTab.click(info, R.id.rl_personal_nickname, ModifyNickNameActivity.class);
        assertEquals("张律师", text(nickname, R.id.et_nickname_input));
        // A blank nickname is refused locally with the name hint.
        type(nickname, R.id.et_nickname_input, "");
        nickname.findViewById(R.id.tv_send).performClick();
        assertEquals(nickname.getString(R.string.name_hint_title), toast());

        type(nickname, R.id.et_nickname_input, "明正张律师");
        nickname.findViewById(R.id.tv_send).performClick();
        // The save is asynchronous and the screen finishes only after the server answers, so the
        // toast and record are read after that.
        TestRun.idleUntil(nickname::isFinishing);
        assertEquals(nickname.getString(R.string.modify_nickname_sucess_title), toast());
        assertEquals("明正张律师", lawyer().get("MemberName").getAsString());
        // 昵称页随昵称传的年龄 "0" 不改年龄
        assertEquals("2", lawyer().get("MemberAge").getAsString());
        assertEquals("明正张律师", text(openProfile(main), R.id.tv_personal_nickname));
        // Leaving the My tab and coming back makes its header reload; the wait polls until the new
        // name appears.
        main.findViewById(R.id.ll_home).performClick(); // back on the My tab, its header shows the new name
        main.findViewById(R.id.ll_my).performClick();
        TestRun.idleUntil(() -> "明正张律师".equals(text(main, R.id.tv_my_name)));
    }

    /** Taps the row of the screen's list, checking its label first. */
    private static void pick(android.app.Activity screen, int position, String label) {
        ListView list = screen.findViewById(R.id.lv_common_select);
        // getView builds a fresh row for the position only to read its label; that detached row is
        // what gets passed as the clicked view.
        TextView row = list.getAdapter().getView(position, null, list).findViewById(R.id.tv_common_select);
        assertEquals(label, row.getText().toString());
        list.performItemClick(row, position, position);
        // The choice is saved as soon as it is picked, and the screen finishes once the server
        // answers, so callers read the toast after this returns.
        TestRun.idleUntil(screen::isFinishing);
    }

    @Test
    public void aNewSexShowsOnTheProfile() {
        MainActivity main = MyTab.open();
        PersonalInformationActivity info = openProfile(main);
        assertEquals("男", text(info, R.id.tv_personal_sex));
        ModifySexActivity sex = MyTab.click(info, R.id.rl_personal_sex, ModifySexActivity.class);
        pick(sex, 1, "女");
        assertEquals(sex.getString(R.string.modify_sex_sucess_title), toast());
        // The sex is stored as an identifier, not as the label 女.
        assertEquals("0858FAD1-30D9-4ABE-9D72-867F907BB8AD", lawyer().get("MemberSex").getAsString());
        assertEquals("女", text(openProfile(main), R.id.tv_personal_sex));
    }

    @Test
    public void aNewAgeShowsOnTheProfile() {
        MainActivity main = MyTab.open();
        PersonalInformationActivity info = openProfile(main);
        assertEquals("90后", text(info, R.id.tv_personal_age));
        ModifyAgeActivity age = MyTab.click(info, R.id.rl_personal_age, ModifyAgeActivity.class);
        pick(age, 3, "70后");
        assertEquals(age.getString(R.string.modify_age_sucess_title), toast());
        // Age rows are saved as codes: picking row 3, 70后, stores 4.
        assertEquals("4", lawyer().get("MemberAge").getAsString());
        assertEquals("70后", text(openProfile(main), R.id.tv_personal_age));
    }

    @Test
    public void thePasswordChangesWithTheSmsCodeAndTheOldPassword() {
        MainActivity main = MyTab.open();
        SystemSettingActivity settings = MyTab.click(main, R.id.rl_my_setting, SystemSettingActivity.class);
        ModifyPasswordActivity password = MyTab.click(settings, R.id.rl_modify_password, ModifyPasswordActivity.class);
        assertEquals(TestRun.LAWYER_PHONE, text(password, R.id.tv_username));
        // 依次检查: 验证码、旧密码、新密码、两个密码的长度
        String[][] rules = {{"", "", "", password.getString(R.string.login_input_verification_code)},
                {"123456", "", "", password.getString(R.string.login_input_old_password)},
                {"123456", "abc123", "", password.getString(R.string.login_input_new_password)},
                {"123456", "abc12", "newpass1", password.getString(R.string.login_input_password_length)},
                {"123456", "abc123", "new1", password.getString(R.string.login_input_password_length)}};
        // Each row fills the three fields and expects the toast in its last column. A 5-character
        // old password (row 4) or a 4-character new one (row 5) gets the length message, while the
        // 6-character abc123 passes that check.
        for (String[] rule : rules) {
            type(password, R.id.et_verification_code, rule[0]);
            type(password, R.id.et_old_password, rule[1]);
            type(password, R.id.et_new_password, rule[2]);
            password.findViewById(R.id.tv_password_ok).performClick();
            assertEquals(rule[3], toast());
        }

        // Requesting a code disables the button at once; the code the server generated is then
        // read from its sms_codes table by phone number.
        password.findViewById(R.id.tv_verification_code).performClick();
        assertEquals(false, password.findViewById(R.id.tv_verification_code).isEnabled());
        TestRun.idleUntil(() -> "验证码发送成功".equals(toast()));
        JsonObject sms = TestServer.get().find("sms_codes", "Tel", TestRun.LAWYER_PHONE);
        type(password, R.id.et_verification_code, sms.get("Code").getAsString());
        // A wrong old password passes every local check, so this waits for the server's 原密码错误
        // reply.
        type(password, R.id.et_old_password, "wrong1");
        type(password, R.id.et_new_password, "newpass1");
        password.findViewById(R.id.tv_password_ok).performClick();
        TestRun.idleUntil(() -> "原密码错误".equals(toast()));

        // The code is still filled in, so only the old password changes; success finishes the
        // screen, and the record's Password holds the new one.
        type(password, R.id.et_old_password, TestRun.LAWYER_PASSWORD);
        password.findViewById(R.id.tv_password_ok).performClick();
        TestRun.idleUntil(password::isFinishing);
        assertEquals(password.getString(R.string.modify_password_sucess_title), toast());
        assertEquals("newpass1", lawyer().get("Password").getAsString());
    }
}
