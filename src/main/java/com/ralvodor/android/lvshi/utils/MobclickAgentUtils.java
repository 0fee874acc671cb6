/*
 * Sends Umeng MobclickAgent events and always attaches an "EventTime" attribute with the current
 * local time formatted as "yyyy-MM-dd HH:mm:ss".
 */
package com.ralvodor.android.lvshi.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class MobclickAgentUtils {
    public static void onEvent(Context context, String id)
    {
        Map<String,String> map = new HashMap<String,String>();
        map.put("EventTime",getCurrentTime());
        MobclickAgent.onEvent(context, id,map);
    }

    public static void onEvent(Context context, String id, Map<String, String> map)
    {
        // Writes into the caller's own map, so the caller sees the added key and any earlier
        // "EventTime" value is replaced.
        map.put("EventTime",getCurrentTime());

        MobclickAgent.onEvent(context, id,map);
    }

    private static String getCurrentTime(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(System.currentTimeMillis());
    }
}
