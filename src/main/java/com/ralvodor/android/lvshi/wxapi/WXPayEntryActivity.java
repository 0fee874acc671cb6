/*
 * Receives the WeChat payment result, tells the user, then closes itself. onCreate, and
 * onNewIntent for later deliveries, pass the intent to the WeChat API, which calls onResp. Error
 * code 0 posts "paySuccess" on RxBus and starts the success countdown; -1 and -2 start the failure
 * countdown. Each countdown runs a Timer thread that ticks once a second and sends the count, kept
 * in the shared elapsedSeconds field, to a Handler that shows toasts and then finishes the
 * activity.
 */
package com.ralvodor.android.lvshi.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.android.volley.RequestQueue;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.ToastHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 微信支付返回的Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	private Context context  = this;
	private String orderid,from;
	/**
	 * Seconds counted by the running countdown. It is incremented on the Timer thread and reset to
	 * 0 when the page closes.
	 */
	private int elapsedSeconds = 0;
	/**
	 * Ticks below this value show the toast, so with 3 only ticks 1 and 2 show it.
	 */
	private int toastSeconds = 3;
	private int finishSeconds = 3;
	private RequestQueue queue;
	private SharedPreferences orderid_frences,from_frences;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
		// Order id and source are read under these preference names, with empty strings as
		// defaults, and are only logged here.
		orderid_frences = getSharedPreferences("ORDERID", 0);
		from_frences = getSharedPreferences("WXFROM", 0);
		orderid = orderid_frences.getString("ORDERID", "");
		from = from_frences.getString("WXFROM", "");
		Log.d("WXFrom",orderid+"------"+from);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ToastHelper.cancelToast();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the result now being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String message = resp.errStr;
		Log.d("WXPAY", "onPayFinish, errCode = " + resp.errCode +":" +message);

		switch (resp.errCode) {
			case 0:
				RxBus.getDefault().post("paySuccess");
				time("支付成功");
				break;
			case -1:
				timer("支付失败");
				break;
			case -2:
				timer("支付失败");
				break;
			// Any other code leaves the page open and shows no message.
			default:
				break;
		}
	}

	private void paySuccess() {
	}
	private void time(String message){

		final Timer timer = new Timer();
		//更新UI
		final Handler handler = new Handler(){
			//处理信息
			public void handleMessage(android.os.Message msg){
				if(msg.what < toastSeconds) {
					ToastHelper.showShort(message);
				}
				//到时间后关闭页面
				if(msg.what >= finishSeconds) {
					elapsedSeconds = 0;
					finish();
					timer.cancel();
				}

			};
		};

		//设置一个定时器
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				elapsedSeconds++;
				message.what = elapsedSeconds;
				handler.sendMessage(message);
			}
		},1000,1000);
	}



	private void timer(String message){

		final Timer timer = new Timer();
		//更新UI
		final Handler handler = new Handler(){
			//处理信息
			public void handleMessage(android.os.Message msg){
				//设置秒数进度提示
				if(msg.what < toastSeconds) {
					ToastHelper.showShort(message);
				}else{
					// Here the close test uses toastSeconds, so the failure page also closes on
					// tick 3.
					elapsedSeconds = 0;
					finish();
					timer.cancel();
				}

			};
		};

		//设置一个定时器
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				elapsedSeconds++;
				message.what = elapsedSeconds;
				handler.sendMessage(message);
			}
		},1000,1000);
	}
}
