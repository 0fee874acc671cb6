package com.ralvodor.android.lvshi.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void savesTheAdvertSlotsAndOpensTheAdvertScreen() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SharedPreferences my = activity.getSharedPreferences("ad_my", 0);
        // the three slots answer in any order; the next screen is decided 4 s after the start
        TestRun.idleUntil(() -> my.contains("picUrl") && activity.getSharedPreferences("ad_start", 0).contains("picUrl")
                && activity.getSharedPreferences("ad_grab_single", 0).contains("picUrl"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // the seed's slots 1, 3 and 4, each in its own preferences file
        assertEquals("http://img.legalapp.example/ad/start.png",
                activity.getSharedPreferences("ad_start", 0).getString("picUrl", ""));
        assertEquals("0", activity.getSharedPreferences("ad_grab_single", 0).getString("isshow", ""));
        assertEquals("-1", my.getString("isshow", ""));
        assertNotNull("no screen opened after the welcome screen", next);
        // slot 1 is shown ("0"), so the advert screen opens and is told to go on to login
        assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GO_LOGIN", next.getStringExtra("goAD"));
    }
}
