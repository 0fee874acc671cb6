/*
 * Tests the register screen against the stub server. One test runs the whole flow and checks the
 * local draft, the new member row and that the SMS code was consumed. The others check the
 * screen's own field rules, and then the server's refusals for a wrong code and for an already
 * registered phone. The last one opens the user agreement from the register screen. The server is
 * touched before each screen is built, as RegisterSteps.register does.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.bean.RegisterInfo;
import com.ralvodor.android.lvshi.db.dao.RegisterDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.member;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.start;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.started;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.toast;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registersWithTheSmsCodeAndOpensTheFirstProfileStep() {
        // Goes from login to the register screen, sends and types the SMS code, and returns the
        // intent for the first profile step.
        Intent next = RegisterSteps.register("13700000101", "pass101");

        assertEquals("register", next.getStringExtra("fromType"));
        assertEquals("13700000101", next.getStringExtra("MemberMoblie"));
        // The password is kept in the local register table so that the later profile steps can
        // submit it.
        RegisterInfo stored = new RegisterDAO(RuntimeEnvironment.getApplication()).searchRegister("13700000101");
        assertEquals("pass101", stored.getPassword());
        JsonObject account = member("13700000101");
        // A new account starts at ProfileStep 0; the full profile test sees 2 after both steps.
        assertEquals(0, account.get("ProfileStep").getAsInt());
        // The server deletes the SMS code once it has been used.
        assertNull("the code is used up", RegisterSteps.smsCode("13700000101"));
    }

    /** The screen's own checks come first; a wrong code is the server's answer. */
    @Test
    public void checksPhonePasswordsAgreementAndTheCode() {
        TestServer.get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits, so the phone check refuses before any code is sent.
        type(register, R.id.et_username, "1370000010");
        register.findViewById(R.id.tv_verification_code).performClick();
        assertEquals(register.getString(R.string.login_input_correct_username), toast());

        String code = RegisterSteps.sendCode(register, "13700000102");
        type(register, R.id.et_verification_code, code);
        // Five characters, too short for the length check.
        type(register, R.id.et_password, "12345");
        type(register, R.id.et_password_again, "12345");
        register.findViewById(R.id.tv_next).performClick();
        assertEquals(register.getString(R.string.login_input_password_length), toast());

        type(register, R.id.et_password, "123456");
        // Now 123456 against 12345, so the two passwords disagree.
        register.findViewById(R.id.tv_next).performClick();
        assertEquals(register.getString(R.string.login_input_passwords_again_not_consistent), toast());

        type(register, R.id.et_password_again, "123456");
        // The agreement box starts ticked and each tap flips it, so this tap unticks it and the
        // next one ticks it again.
        register.findViewById(R.id.iv_check_agreement).performClick();
        register.findViewById(R.id.tv_next).performClick();
        assertEquals(register.getString(R.string.login_check_agreement), toast());

        register.findViewById(R.id.iv_check_agreement).performClick();
        // Picks a code that surely differs from the one sent, whichever value was sent.
        type(register, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.tv_next).performClick();
        // The server's refusal comes back asynchronously as a toast.
        RegisterSteps.idleUntilToast("验证码错误");
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull("no account for a wrong code", member("13700000102"));
        // A failed attempt leaves the sent code in place.
        assertEquals("the right code still works", code, RegisterSteps.smsCode("13700000102"));
    }

    @Test
    public void aRegisteredPhoneCannotRegisterAgain() {
        TestServer.get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // LAWYER_PHONE already has an account, so the server refuses after the local checks pass.
        type(register, R.id.et_verification_code, RegisterSteps.sendCode(register, TestRun.LAWYER_PHONE));
        type(register, R.id.et_password, "123456");
        type(register, R.id.et_password_again, "123456");
        register.findViewById(R.id.tv_next).performClick();
        RegisterSteps.idleUntilToast("该手机号已注册");
        // The existing account's password must be left as it was.
        assertNotEquals("123456", member(TestRun.LAWYER_PHONE).get("Password").getAsString());
    }

    @Test
    public void opensTheUserAgreementFromTheRegisterScreen() {
        TestServer.get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_regedit_agreement).performClick();
        // The agreement screen is opened asynchronously, so the test idles until it has been
        // started.
        TestRun.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        AgreementActivity agreement = start(AgreementActivity.class, started(register, AgreementActivity.class));

        WebView page = agreement.findViewById(R.id.wv_advert);
        assertEquals("http://mob.legalapp.example/activity/agreement", shadowOf(page).getLastLoadedUrl());
    }
}
