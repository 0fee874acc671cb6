package com.ralvodor.android.lvshi.receiver;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.robolectric.Shadows.shadowOf;

/** Sends a push to the app the way JPush delivers it: a broadcast with JPush's action and extras. */
public final class Push {

    private Push() {
    }

    /** A custom message (JPush's MESSAGE_RECEIVED). */
    public static void message(String message, String extra) {
        send(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    /** A tap on a push notification (JPush's NOTIFICATION_OPENED). */
    public static void opened(String extra) {
        send(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    private static void send(Intent intent) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        RuntimeEnvironment.getApplication().sendBroadcast(intent.addCategory(app).setPackage(app));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
