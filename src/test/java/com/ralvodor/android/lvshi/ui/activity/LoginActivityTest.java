/*
 * Tests LoginActivity against the stub server. It checks what TestRun.logIn leaves in preferences,
 * and the local validation messages in the order the screen checks them. It also checks the
 * server's wrong-password error and the profile states that route to the first or second profile
 * step. The second step is then completed from login, and logging in again reaches MainActivity.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.member;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.start;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.started;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.toast;
import static com.ralvodor.android.lvshi.ui.activity.RegisterSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        RegisterSteps.imLogout();
    }

    @Test
    public void logsInWithPhoneAndPasswordAndOpensTheMainScreen() {
        TestRun.logIn();
        Context context = RuntimeEnvironment.getApplication();
        // After a successful login, the "LoginSuccess" file holds "0" under the same key.
        assertEquals("0", context.getSharedPreferences("LoginSuccess", 0).getString("LoginSuccess", ""));
        // L0001 is the lawyer guid that other tests file messages and orders under.
        assertEquals("L0001", SharedPreferencesUtil.get(context, "lawyer_guid", ""));
    }

    private static LoginActivity loginScreen() {
        // The stub server must be running before the activity is built and makes its requests.
        TestServer.get();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Each call overwrites both fields, so several attempts can run on one screen.
     */
    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void emptyOrMalformedFieldsAndAWrongPasswordShowTheirMessages() {
        LoginActivity login = loginScreen();
        // These three toasts are read without waiting, so the activity checks these fields before
        // any request is sent.
        logIn(login, "", TestRun.LAWYER_PASSWORD);
        assertEquals(login.getString(R.string.login_input_username), toast());
        // Ten digits, one short of the eleven in the seeded phone numbers.
        logIn(login, "1380000000", TestRun.LAWYER_PASSWORD);
        assertEquals(login.getString(R.string.login_input_correct_username), toast());
        // A password of a single space gets the same message as an empty one.
        logIn(login, TestRun.LAWYER_PHONE, " ");
        assertEquals(login.getString(R.string.login_input_password), toast());

        logIn(login, TestRun.LAWYER_PHONE, "abc124");
        // The wrong password does reach the server, so the test waits for the error toast.
        RegisterSteps.idleUntilToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The server's state -2 (profile step 1 missing) opens that step, told it comes from login. */
    @Test
    public void anIncompleteProfileOpensItsMissingStep() {
        LoginActivity login = loginScreen();
        logIn(login, "13800000002", "abc123");
        // peek leaves the intent queued for started to check.
        TestRun.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent first = started(login, PerfectInformationFirstActivity.class);
        assertEquals("login", first.getStringExtra("fromType"));
        // The phone is passed along so the profile step knows which member it is completing.
        assertEquals("13800000002", first.getStringExtra("MemberMoblie"));
    }

    /** State -3 opens step 2 with the member; finishing it there completes the profile, and log in then opens the main screen. */
    @Test
    public void anIncompleteProfileIsFinishedFromLoginAndThenLogsIn() {
        LoginActivity login = loginScreen();
        logIn(login, "13800000020", "abc123");
        TestRun.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        PerfectInformationSecondActivity second = start(PerfectInformationSecondActivity.class,
                started(login, PerfectInformationSecondActivity.class));
        type(second, R.id.et_law_firm, "北京明正律师事务所");
        ((TextView) second.findViewById(R.id.tv_law_industry_age)).setText("2010-09");
        // A Volley token is fetched before the click that sends the profile.
        TestRun.fetchVolleyToken();
        second.findViewById(R.id.tv_complete).performClick();
        // Success shows a MessageOrderDialog. By then the stub server's member row holds both
        // fields.
        TestRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageOrderDialog);
        assertEquals("北京明正律师事务所", member("13800000020").get("LawWorkCompanyName").getAsString());
        assertEquals("2010-09", member("13800000020").get("LawIndustryAge").getAsString());

        Dialog success = ShadowDialog.getLatestDialog();
        // The dialog's right button goes back to LoginActivity, and a fresh instance is built from
        // that intent.
        success.findViewById(R.id.tv_button_right).performClick();
        LoginActivity again = start(LoginActivity.class, started(second, LoginActivity.class));
        // With the profile now complete, the same credentials reach the main screen.
        logIn(again, "13800000020", "abc123");
        TestRun.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        started(again, MainActivity.class);
    }
}
