/*
 * Keeps one lazily created helper that starts EaseUI with default EMOptions. Once a start reports
 * success, further init calls return at once.
 */
package com.ralvodor.android.lvshi.huanxin;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;

/**
 * 环信（EaseUI）初始化入口，App 启动时调用一次 init
 */
public class EaseUIHelper {

    private static EaseUIHelper instance;

    /**
     * Holds the result of EaseUI's init, so a start that returned false is tried again on the next
     * call.
     */
    private boolean isInited;

    private EaseUIHelper() {
    }

    public static synchronized EaseUIHelper getInstance() {
        if (instance == null) {
            instance = new EaseUIHelper();
        }
        return instance;
    }

    /**
     * 初始化 EaseUI（只做一次），之后聊天界面才能取到通知器等
     */
    public synchronized void init(Context context) {
        if (isInited) {
            return;
        }
        EMOptions options = new EMOptions();
        // The application context is passed instead of the caller's, so handing in an Activity
        // does not tie EaseUI to it.
        isInited = EaseUI.getInstance().init(context.getApplicationContext(), options);
    }
}
