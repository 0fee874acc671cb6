// Stand-in for the EaseUI kit's EaseUI: init with the app context, the chat screens in front, and the new-message notifier.
package com.hyphenate.easeui;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private Context appContext;
    private EaseNotifier notifier;
    /** Activities in front that show chats, newest first. */
    private final List<Activity> activityList = new ArrayList<>();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        appContext = context.getApplicationContext();
        return true;
    }

    /** The notifier, on the context given to init (or the running application's when init was not called). */
    public synchronized EaseNotifier getNotifier() {
        if (notifier == null) {
            notifier = new EaseNotifier(appContext != null ? appContext : ActivityThread.currentApplication());
        }
        return notifier;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }
}
