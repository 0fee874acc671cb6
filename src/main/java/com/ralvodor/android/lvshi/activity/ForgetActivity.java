/*
 * Password-reset screen: the user requests an SMS code for a mobile number, then submits the
 * number, the code and a confirmed new password. The send button checks connectivity and the
 * number format, then posts to the GetYzm endpoint. On state "0" it starts a one-second Timer
 * whose task decrements the shared counter i and posts it to a main-thread Handler; the Handler
 * relabels the button and, at zero, re-enables it. The submit button repeats the checks, adds code
 * and password checks, and calls ApiClient.forgetPwd, closing the screen on success. onDestroy
 * stops any running countdown.
 */
package com.ralvodor.android.lvshi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;
import com.ralvodor.android.lvshi.util.TDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 * 
 */
public class ForgetActivity extends BaseActivity {
	private EditText et_phone, et_code, et_pwd, et_pwd2;
	private Button btn_send, btn_submit;
	/**
	 * Seconds left before a code can be resent; the timer task decrements it and the handler
	 * resets it to 60 when it reaches zero.
	 */
	private int i = 60;
	/**
	 * Timer and handler are kept in fields so onDestroy can stop a countdown that is still
	 * running.
	 */
	private Timer countdownTimer;
	private Handler countdownHandler;

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

		super.init(savedInstanceState);

		et_phone = (EditText) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_alphaNumber);
		et_pwd = (EditText) findViewById(R.id.et_password);
		et_pwd2 = (EditText) findViewById(R.id.et_password2);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// The activity is the click listener for both buttons, and onClick tells them apart by
		// view id.
		btn_send.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {

			if (!TDevice.hasInternet()) {
				AppContext.showToastShort(R.string.tip_no_internet);
				return;
			}
			// 检验 用户名
			String uName = et_phone.getText().toString();
			if (TextUtils.isEmpty(uName)) {
				AppContext.showToastShort(R.string.tip_please_input_mobile);
				et_phone.requestFocus();
				return;
			}
			// 检验手机号
			if (!StringUtils.isMobile(uName)) {
				AppContext.showToastShort(R.string.tip_validate_mobile);
				et_phone.requestFocus();
				return;
			}

			// 发送验证码
			showWaitDialog();
			StringRequest jsonObjectRequest = new StringRequest(
					Request.Method.POST, URLs
							.getUrl("http://json.app.example/appjson/Members/GetYzm"),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							hideWaitDialog();

							final Map<String, Object> map = JSONUtil
									.getMap(response);
							// The server's "des" text is shown whether the request succeeded or
							// not.
							AppContext.showToast("" + map.get("des"));

							// Only state "0" disables the send button and starts the countdown;
							// any other state leaves the button usable.
							if (map.get("state").toString().equals("0")) {
								btn_send.setEnabled(false);
								final Timer timer = new Timer();
								countdownTimer = timer;
								// 每秒刷新倒计时，结束后恢复发送按钮
								@SuppressLint("HandlerLeak")
								final Handler handler = new Handler() {
									@Override
									public void handleMessage(android.os.Message msg) {
										// msg.what carries the remaining seconds. For example, the
										// first tick sets i to 59 and the label reads "59秒后再次发送";
										// the tick that reaches 0 restores the label and ends the
										// timer.
										if (msg.what > 0) {
											btn_send.setText(msg.what + "秒后再次发送");
										} else {
											btn_send.setText("发送验证码");
											btn_send.setEnabled(true);
											i = 60;
											timer.cancel();
										}
									}
								};

								countdownHandler = handler;
								TimerTask task = new TimerTask() {
									@Override
									public void run() {
										Message msg = new Message();
										// Runs on the Timer's own thread, so the new value is sent
										// as a message and the button is changed only inside the
										// handler.
										i -= 1;
										msg.what = i;
										handler.sendMessage(msg);

									}
								};

								// The first tick comes after one second and then one every second,
								// so counting from 60 to 0 takes about 60 seconds.
								timer.schedule(task, 1000, 1000);
							}

						}
					}, ApiClient.getErrorListener(this)) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("phone", et_phone.getText().toString().trim());
					// The request type is sent as this literal text alongside the trimmed phone
					// number.
					map.put("type", "忘记密码");
					Log.i("map", map.toString());
					return map;
				}
			};
			AppContext.getRequestQueue().add(jsonObjectRequest);

		} else if (v.getId() == R.id.btn_submit) {
			if (!TDevice.hasInternet()) {
				AppContext.showToastShort(R.string.tip_no_internet);
				return;
			}
			// 检验 用户名
			String uName = et_phone.getText().toString();
			String code = et_code.getText().toString();
			String pwd = et_pwd.getText().toString();
			String pwd2 = et_pwd2.getText().toString();
			if (TextUtils.isEmpty(uName)) {
				AppContext.showToastShort(R.string.tip_please_input_mobile);
				et_phone.requestFocus();
				return;
			}
			// 检验手机号
			if (!StringUtils.isMobile(uName)) {
				AppContext.showToastShort(R.string.tip_validate_mobile);
				et_phone.requestFocus();
				return;
			}

			// 检验验证码
			if (TextUtils.isEmpty(code)) {
				AppContext.showToastShort("请输入验证码");
				et_code.requestFocus();
				return;
			}

			// 检验密码
			if (TextUtils.isEmpty(pwd)) {
				AppContext.showToastShort(R.string.tip_please_input_password);
				et_pwd.requestFocus();
				return;
			}

			// 检验确认密码
			if (TextUtils.isEmpty(pwd2)) {
				AppContext.showToastShort(R.string.tip_please_input_password2);
				et_pwd2.requestFocus();
				return;
			}

			// 检验确认密码是否相等
			if (!pwd2.equals(pwd)) {
				AppContext.showToastShort(R.string.tip_validate_password);
				et_pwd2.requestFocus();
				return;
			}

			showWaitDialog("正在加载");
			// The phone, code and first password are read again from the fields here, without
			// trimming, and passed to forgetPwd.
			ApiClient.forgetPwd(this, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					hideWaitDialog();

					Map<String, String> map = JSONUtil.getStringMap(response);
					// The "des" text is shown in both branches; the screen closes only when state
					// is "0".
					if (map.get("state").toString().equals("0")) {
						AppContext
								.showToast(new StringBuilder(String
										.valueOf(map.get("des"))).toString());
						finish();
					} else {
						AppContext
								.showToast(new StringBuilder(String
										.valueOf(map.get("des"))).toString());
					}
				}
			}, et_phone.getText().toString(), et_code.getText().toString(), et_pwd.getText().toString());

		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and dropping queued messages stops later ticks from touching the
		// button of a destroyed screen.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (countdownHandler != null) {
			countdownHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

}
