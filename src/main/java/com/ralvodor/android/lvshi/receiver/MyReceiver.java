/*
 * Handles JPush broadcasts of two kinds and ignores every other action. A custom message is either
 * forwarded on RxBus or stored as a RalvodorService row, followed by a broadcast. An opened
 * notification has its extras JSON read for "type", which picks a screen. For most known types,
 * the screen opens directly when App reports the app open; otherwise MainActivity starts with a
 * "Flag" extra naming the target. Every start uses FLAG_ACTIVITY_NEW_TASK because the context is a
 * receiver's, not an Activity.
 */
package com.ralvodor.android.lvshi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.util.EasyUtils;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.bean.RalvodorService;
import com.ralvodor.android.lvshi.db.dao.RalvodorServiceDAO;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationOrderDetailActivity;
import com.ralvodor.android.lvshi.ui.activity.my.LevelRightsActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Both branches read their message and extras from this bundle.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE)
                    + " , " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            processCustomMessage(context, bundle);


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            // An empty or null extras string returns without opening anything.
            String path = bundle.getString(JPushInterface.EXTRA_EXTRA);

            if (TextUtils.isEmpty(path)) return;
            try {
                JSONObject jsonObject = new JSONObject(path);

                // A null or empty "type" also returns without navigation.
                if (jsonObject.isNull("type") || TextUtils.isEmpty(jsonObject.getString("type")))
                    return;

                String type = jsonObject.getString("type");
                // Example: a "neworder" tap while the app is not open starts MainActivity with
                // Flag "NotifycationOrder". While the app is open, MyOrdersActivity gets fromType
                // "Home", which the "addordertype" branch does not add.
                if ("neworder".equals(type)) {
                    if (App.Companion.isAppOpen()) {
                        Intent intent1 = new Intent(context, MyOrdersActivity.class);
                        intent1.putExtra("fromType", "Home");
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("Flag", "NotifycationOrder");
                        context.startActivity(intent2);
                    }
                } else if ("levelup".equals(type)) {
                    if (App.Companion.isAppOpen()) {
                        Intent intent1 = new Intent(context, LevelRightsActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.putExtra("Flag", "NotifycationLevel");
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } else if ("未接来电".equals(type)) {
                    // If "fromid" is missing, getString throws; the local catch shows a toast and
                    // returns, so no screen opens.
                    String thirdId = "";
                    try {
                        thirdId = jsonObject.getString("fromid");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showShort("信息错误");
                        return;
                    }

                    // The open app goes straight to the chat with this id; otherwise MainActivity
                    // receives the id as "MemberThirdId".
                    if (App.Companion.isAppOpen()) {
                        Intent intent1 = new Intent(context, ChatActivity.class);
                        intent1.putExtra("ChatId", thirdId);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.putExtra("MemberThirdId", thirdId);
                        intent2.putExtra("Flag", "NotifycationMissedCall");
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } else if ("getcooperation".equals(type) || "confirmcooperation".equals(type)) {
                    // A missing "cooperationid" throws JSONException here, which only the outer
                    // catch handles, so nothing opens.
                    String cooperationId = jsonObject.getString("cooperationid");

                    if (App.Companion.isAppOpen()) {
                        Intent intent1 = new Intent(context, CooperationOrderDetailActivity.class);
                        intent1.putExtra("cooperationId", cooperationId);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.putExtra("Flag", "NotifycationCooperationDetail");
                        intent2.putExtra("cooperationId", cooperationId);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } else if ("addordertype".equals(type)) {
                    if (App.Companion.isAppOpen()) {
                        Intent intent1 = new Intent(context, MyOrdersActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.putExtra("Flag", "AddOrderType");
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } else {
                    // Unrecognised types use the chat SDK's foreground check instead of isAppOpen.
                    // They launch MainActivity only when the app is not in the foreground, and
                    // otherwise do nothing.
                    boolean appRunningForeground = EasyUtils.isAppRunningForeground(context);

                    if (!appRunningForeground) {
                        Intent launch = new Intent(context, MainActivity.class);
                        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed; no screen opens.
                e.printStackTrace();
            }
        }
    }

    /**
     * Messages containing "系统推送订单" are posted on RxBus with the raw extra under "pushOrder" and
     * are not stored. All others are saved as one RalvodorService row.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // A null message skips this check, and the row is stored.
        if (!TextUtils.isEmpty(message) && message.contains("系统推送订单")) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("pushOrder", extra);
            RxBus.getDefault().post(map);
            return;
        }

        // A new DAO is built per message.
        RalvodorServiceDAO dao = new RalvodorServiceDAO(context);
        RalvodorService ralvodorService = new RalvodorService();

        // The id is the current epoch milliseconds as a string, so two messages within the same
        // millisecond get equal ids.
        ralvodorService.setMessage_id(String.valueOf(new Date().getTime()));
        ralvodorService.setUnread(false);

        if (!TextUtils.isEmpty(message))
            ralvodorService.setMessage(message);
        // Defaults to an empty string when the preference is absent; the member guid is then left
        // unset.
        String memId = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        if (!TextUtils.isEmpty(memId))
            ralvodorService.setMemberguid(memId);

        // With empty extras none of the fields below, including senddate, are set, but the row is
        // still inserted.
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);

                // Each field is copied only when its key is present, not JSON null, and not empty.
                if (!jsonObject.isNull("mtype") && !TextUtils.isEmpty(jsonObject.getString("mtype"))) {
                    ralvodorService.setMtype(jsonObject.getString("mtype"));
                }
                if (!jsonObject.isNull("position") && !TextUtils.isEmpty(jsonObject.getString("position"))) {
                    ralvodorService.setPosition(jsonObject.getString("position"));
                }
                if (!jsonObject.isNull("fromid") && !TextUtils.isEmpty(jsonObject.getString("fromid"))) {
                    ralvodorService.setFromid(jsonObject.getString("fromid"));
                }
                if (!jsonObject.isNull("cooperationid") && !TextUtils.isEmpty(jsonObject.getString("cooperationid"))) {
                    ralvodorService.setCooeprationid(jsonObject.getString("cooperationid"));
                }
                if (!jsonObject.isNull("type") && !TextUtils.isEmpty(jsonObject.getString("type"))) {
                    String type = jsonObject.getString("type");
                    ralvodorService.setType(type);

                    // A "neworder" message also marks jpushCount as "1" and sends its own
                    // broadcast, before the row is stored.
                    if ("neworder".equals(type)) {
                        SharedPreferencesUtil.put(context, "jpushCount", "1");
                        context.sendBroadcast(new Intent("jpush.neworder.cmd.toast"));
                    }
                }
                // A null or empty senddate falls back to the current time, formatted yyyy-MM-dd
                // HH:mm:ss in the device's default time zone.
                if (!jsonObject.isNull("senddate")) {
                    if (!TextUtils.isEmpty(jsonObject.getString("senddate")))
                        ralvodorService.setSenddate(jsonObject.getString("senddate"));
                    else
                        ralvodorService.setSenddate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                } else {
                    ralvodorService.setSenddate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                }
            } catch (JSONException e) {
                // When the extras string is not valid JSON, no extras fields are set and the row
                // is still inserted below.
                e.printStackTrace();
            }
        }

        // Every message reaching this point is inserted and then announced with the broadcast,
        // whether or not its extras parsed.
        dao.insertRalvodorService(ralvodorService);
        context.sendBroadcast(new Intent("jpush.ralvodor_service.cmd.toast"));
    }
}
