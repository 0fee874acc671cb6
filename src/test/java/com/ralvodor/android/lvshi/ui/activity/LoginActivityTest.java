package com.ralvodor.android.lvshi.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals("0", context.getSharedPreferences("LoginSuccess", 0).getString("LoginSuccess", ""));
        assertEquals("L0001", SharedPreferencesUtil.get(context, "lawyer_guid", ""));
    }

    private static LoginActivity loginScreen() {
        TestServer.get();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void emptyOrMalformedFieldsAndAWrongPasswordShowTheirMessages() {
        LoginActivity login = loginScreen();
        logIn(login, "", TestRun.LAWYER_PASSWORD);
        assertEquals(login.getString(R.string.login_input_username), toast());
        logIn(login, "1380000000", TestRun.LAWYER_PASSWORD);
        assertEquals(login.getString(R.string.login_input_correct_username), toast());
        logIn(login, TestRun.LAWYER_PHONE, " ");
        assertEquals(login.getString(R.string.login_input_password), toast());

        logIn(login, TestRun.LAWYER_PHONE, "abc124");
        RegisterSteps.idleUntilToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The server's state -2 / -3 (profile step 1 / 2 missing) opens that step, told it comes from login. */
    @Test
    public void anIncompleteProfileOpensItsMissingStep() {
        LoginActivity login = loginScreen();
        logIn(login, "13800000002", "abc123");
        TestRun.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent first = started(login, PerfectInformationFirstActivity.class);
        assertEquals("login", first.getStringExtra("fromType"));
        assertEquals("13800000002", first.getStringExtra("MemberMoblie"));

        logIn(login, "13800000020", "abc123");
        TestRun.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent second = started(login, PerfectInformationSecondActivity.class);
        assertEquals("login", second.getStringExtra("fromType"));
        assertEquals("13800000020", second.getStringExtra("MemberMoblie"));
    }
}
