// Stand-in for the JPush SDK's JPushInterface: init, the device's alias and tags, and the broadcast names JPush uses (real values).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * There is no push server here: nothing is pushed, and setting the alias and tags always succeeds
 * (result 0); debug mode logs them, as the SDK's does.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPush";
    private static volatile boolean debugMode;

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Page statistics: in debug mode the page is logged. */
    public static void onResume(Context context) {
        if (debugMode) {
            Log.d(TAG, "onResume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (debugMode) {
            Log.d(TAG, "onPause " + context.getClass().getName());
        }
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        setAliasAndTags(context, alias, tags, null);
    }

    /** Sets the device's alias and tags ("" clears the alias) and reports the result to callback. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (debugMode) {
            Log.d(TAG, "alias=" + alias + " tags=" + tags);
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
