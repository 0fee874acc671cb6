/*
 * Robolectric tests of the settings screen opened from the My tab. The first test checks that the
 * password, common problems and about rows each start their own screen. It then writes a file
 * under the cache directory and checks that the shown cache size drops to "0.00KB" after clearing.
 * The second test confirms logout through a dialog and checks that login starts as a new task, the
 * chat session and stored lawyer guid are gone, and the login screen does not move on by itself.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.LoginActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyPasswordActivity;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.text;
import static com.ralvodor.android.lvshi.ui.activity.my.ProfileSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    private static SystemSettingActivity open() {
        return MyTab.click(MyTab.open(), R.id.rl_my_setting, SystemSettingActivity.class);
    }

    @Test
    public void opensPasswordCommonProblemsAboutAndClearsTheCache() throws IOException {
        SystemSettingActivity settings = open();
        // Each entry pairs a row id with the screen it must start; getNextStartedActivity takes
        // one intent per click, so each click is checked before the next.
        Object[][] rows = {{R.id.rl_modify_password, ModifyPasswordActivity.class},
                {R.id.rl_common_problem, CommonProblemActivity.class}, {R.id.rl_about, AboutActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        // 2048 bytes under the cache directory make the shown size differ from "0.00KB".
        File cached = new File(settings.getCacheDir(), "pictures/cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // A fresh settings screen is opened, so the size it shows is computed after the file
        // exists.
        settings = open();
        assertNotEquals("0.00KB", text(settings, R.id.tv_cache_size));
        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals(settings.getString(R.string.clear_cache_success_title), toast());
        // Clearing removes the file itself, and the size then reads "0.00KB".
        assertFalse(cached.exists());
        assertEquals("0.00KB", text(settings, R.id.tv_cache_size));
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() {
        SystemSettingActivity settings = open();
        settings.findViewById(R.id.tv_logout).performClick();
        // Logout only goes ahead after the dialog's right button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_right).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so login starts on a new task and Back cannot
        // return to the logged-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The stored lawyer guid is reset to empty, so nothing of the session is kept.
        assertEquals("", SharedPreferencesUtil.get(settings, "lawyer_guid", ""));
        // Login is built from the intent logout sent; an empty password and no further started
        // activity show it waits for input.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("", text(login, R.id.et_password));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
