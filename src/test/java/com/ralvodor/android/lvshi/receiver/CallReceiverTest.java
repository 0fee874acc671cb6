/*
 * Checks that an incoming-call broadcast from the IM SDK, sent after a test login, starts
 * VideoCallActivity. The started activity must get the caller id, a display name and isComingCall
 * set to true.
 */
package com.ralvodor.android.lvshi.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.huanxin.VideoCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    @Test
    public void incomingCallOpensTheCallScreenWithTheCallersName() {
        TestRun.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // IM SDK 来电广播: action 为 包名 + ".action.incomingcall", 主叫的 id 在 "from"
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.incomingcall").setPackage(app.getPackageName())
                .putExtra("from", "customer0002").putExtra("type", "video"));
        // sendBroadcast only queues delivery, so the main looper is idled to run the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The lambda stores the intent it polls in a one-slot array. getNextStartedActivity
        // consumes the intent, so it must be kept the moment it is non-null.
        final Intent[] call = new Intent[1];
        TestRun.idleUntil(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(VideoCallActivity.class.getName(), call[0].getComponent().getClassName());
        // The caller id and its resolved display name travel as separate extras.
        assertEquals("customer0002", call[0].getStringExtra("username"));
        assertEquals("王先生", call[0].getStringExtra("nickname"));
        assertTrue(call[0].getBooleanExtra("isComingCall", false));
    }
}
