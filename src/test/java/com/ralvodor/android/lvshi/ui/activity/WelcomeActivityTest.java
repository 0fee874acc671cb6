package com.ralvodor.android.lvshi.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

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
    public void savesTheAdvertSlotsAndOpensTheAdvertScreen() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SharedPreferences my = activity.getSharedPreferences("ad_my", 0);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (my.contains("picUrl")) {
                next = shadowOf(activity).getNextStartedActivity();
            } else {
                Thread.sleep(50);
            }
        }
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
