/*
 * Receives JPush broadcasts and, for custom messages or for delivered notifications while a user
 * is logged in, posts a system notification that opens the order detail screen. onReceive caches
 * the context, fetches the NotificationManager on its first call, and dispatches on the intent
 * action. receivingNotification reads the title, alert and extras from the bundle and logs them.
 * It builds an auto-cancelling notification with fixed text and attaches a pending intent that
 * carries the extras JSON's "newsid" value as "orderGuid".
 */
package com.ralvodor.android.lvshi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ralvodor.android.lvshi.activity.order.OrderDetailActivity;
import com.ralvodor.android.lvshi.util.JSONUtil;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "MyReceiver";

	private NotificationManager nm;

	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// The manager is fetched only once per receiver instance and reused on later broadcasts.
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "JPush用户注册成功");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的自定义消息");
			receivingNotification(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的通知");
			// Delivered notifications are re-posted only when AppContext reports a logged-in user;
			// custom messages above skip this check.
			if (AppContext.instance().login) {
				receivingNotification(context, bundle);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 接收通知
	 * 
	 * @param context
	 * @param bundle
	 */
	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		Log.d(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		Log.d(TAG, "message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.d(TAG, "extras : " + extras);

		// The title and alert read above are only logged; the shown text is the fixed pair set
		// below.
		Notification n = new Notification();
		n.flags = Notification.FLAG_AUTO_CANCEL;

		n.icon = R.drawable.logo;
		CharSequence from = "订单";
		CharSequence message2 = "快来抢单啦";
		// The extras string is parsed as a JSON map, and its "newsid" entry becomes the
		// "orderGuid" extra of the launched activity.
		Intent notificationIntent = new Intent(mContext,
				OrderDetailActivity.class).putExtra("orderGuid",
				JSONUtil.getStringMap(extras).get("newsid"));
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		n.setLatestEventInfo(context, from, message2, contentIntent);
		// A fixed id of 0 makes each new notification replace the previous one instead of
		// stacking.
		nm.notify(0, n);
	}
}
