// Stand-in for the Umeng analytics SDK's MobclickAgent: page sessions and events, written to the log in debug mode.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** There is no Umeng server to send statistics to; debug mode writes them to the log, as the SDK's does. */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static volatile boolean debugMode;
    private static volatile long resumedAt;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onResume(Context context) {
        resumedAt = System.currentTimeMillis();
        if (debugMode) {
            Log.d(TAG, "onResume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (debugMode) {
            Log.d(TAG, "onPause " + context.getClass().getName() + " after " + (System.currentTimeMillis() - resumedAt) + " ms");
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        if (debugMode) {
            Log.d(TAG, "onEvent " + eventId + " " + map);
        }
    }
}
