/*
 * Drives ForgetPassword through the RegisterSteps helpers against the stub server. The first test
 * goes from the login screen's link through an SMS code and a new password to the success toast,
 * then logs in with the new password and reaches MainActivity. The second test covers two
 * rejections: a five-character password is refused locally, and a wrong code is refused by the
 * server. In both cases the stored password stays the seed value.
 */
package com.ralvodor.android.lvshi.ui.activity;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.member;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.start;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.started;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.toast;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Before
    public void setUp() {
        // Runs RegisterSteps.imLogout before each test, so both tests start from the same IM
        // state.
        RegisterSteps.imLogout();
    }

    /** The seed's lawyer whose password only this test changes. */
    private static final String PHONE = "13800000021";

    @Test
    public void resetsThePasswordWithTheSmsCodeAndLogsInWithIt() {
        TestServer.get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        // started asserts that the login screen launched ForgetPassword, and start builds the
        // screen from that intent.
        ForgetPassword forget = start(ForgetPassword.class, started(login, ForgetPassword.class));
        // sendCode returns the code the server issued for the phone, and it is typed in as the
        // verification code.
        type(forget, R.id.et_verification_code, RegisterSteps.sendCode(forget, PHONE));
        type(forget, R.id.et_new_password, "new021");
        forget.findViewById(R.id.tv_password_ok).performClick();
        RegisterSteps.idleUntilToast(forget.getString(R.string.retrieve_password_sucess_title));
        // isFinishing shows the screen closed itself after the reset succeeded.
        assertTrue(forget.isFinishing());

        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "new021");
        login.findViewById(R.id.tv_login).performClick();
        // Login answers asynchronously. peek leaves the intent in place so started can still check
        // it.
        TestRun.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        started(login, MainActivity.class);
    }

    @Test
    public void aShortPasswordOrAWrongCodeChangesNothing() {
        TestServer.get();
        // The screen is built on its own, because only its own checks are under test here.
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        String code = RegisterSteps.sendCode(forget, TestRun.LAWYER_PHONE);
        type(forget, R.id.et_verification_code, code);
        type(forget, R.id.et_new_password, "12345");
        forget.findViewById(R.id.tv_password_ok).performClick();
        // The toast is read without idling, so the five-character password was rejected before any
        // request went out.
        assertEquals(forget.getString(R.string.login_input_password_length), toast());

        // Picks a code that surely differs from the issued one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(forget, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_new_password, "123456");
        forget.findViewById(R.id.tv_password_ok).performClick();
        RegisterSteps.idleUntilToast("验证码错误");
        assertFalse(forget.isFinishing());
        // The member row on the stub server still holds the seed password.
        assertEquals(TestRun.LAWYER_PASSWORD, member(TestRun.LAWYER_PHONE).get("Password").getAsString());
    }
}
