/*
 * Holds two shared static lists of Activity instances that other code fills, so each group can be
 * closed in one call. exitPerfect and exitMessage each walk their own list and call finish on
 * every non-null entry.
 */
package com.ralvodor.android.lvshi.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:完善信息页面,信息页面关闭页面的工具类
 */
public class CloseActivityUtils {

    public static List<Activity> perfectList = new ArrayList<>();
    public static List<Activity> messageList = new ArrayList<>();


    //关闭完善信息页保存页面
    public static void exitPerfect() {
        for (int i = 0; i < perfectList.size(); i++) {
            if (null != perfectList.get(i)) {
                perfectList.get(i).finish();
            }
        }

    }

    //关闭信息页面
    public static void exitMessage() {
        for (int i = 0; i < messageList.size(); i++) {
            if (null != messageList.get(i)) {
                messageList.get(i).finish();
            }
        }
    }
}
