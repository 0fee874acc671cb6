package com.ralvodor.android.lvshi.ui.activity;

import android.content.Context;

import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInWithPhoneAndPasswordAndOpensTheMainScreen() {
        TestRun.logIn();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0", context.getSharedPreferences("LoginSuccess", 0).getString("LoginSuccess", ""));
        assertEquals("L0001", SharedPreferencesUtil.get(context, "lawyer_guid", ""));
    }
}
