/*
 * Login screen that validates the mobile number and password, posts them to the lslogin endpoint,
 * and on success also logs into the Easemob chat service with the returned MemberThirdId. The user
 * and the "goodat" list are stored in AppContext only after the chat login succeeds. MainActivity
 * is then started with the ad extras this screen received. A chat failure shows a toast, while a
 * rejection from the server clears the stored login info. init also runs an Umeng online-config
 * check that can force an update, and wires clear icons and links to the register and
 * forgot-password screens.
 */
package com.ralvodor.android.lvshi.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.bean.User;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;
import com.ralvodor.android.lvshi.util.TDevice;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登陆
 */

public class Login extends BaseActivity {

	/**
	 * Ad extras from the launching intent are forwarded unchanged to MainActivity after a
	 * successful login.
	 */
	private String adUrls, adId, htmlurl;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The update check runs before the views are set up, on every creation of this screen.
		prepare4UmengUpdate();
		adUrls = getIntent().getStringExtra("adUrls");
		adId = getIntent().getStringExtra("adId");
		htmlurl = getIntent().getStringExtra("htmlurl");
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_mobile.addTextChangedListener(mMobileWatcher);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password.addTextChangedListener(mPassswordWatcher);

		mIvClearUserName = findViewById(R.id.iv_clear_username);
		mIvClearUserName.setOnClickListener(this);

		mIvClearPassword = findViewById(R.id.iv_clear_password);
		mIvClearPassword.setOnClickListener(this);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		findViewById(R.id.btn_regedit).setOnClickListener(this);
		findViewById(R.id.btn_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_clear_username) {
			et_mobile.getText().clear();
			et_mobile.requestFocus();
		} else if (id == R.id.iv_clear_password) {
			et_password.getText().clear();
			et_password.requestFocus();
		} else if (id == R.id.btn_login) {
			handleLogin();
		} else if (id == R.id.btn_regedit) {
			Intent intent = new Intent(this, SendPhoneActivity.class);
			startActivity(intent);
		} else if (id == R.id.btn_forget) {
			Intent intent = new Intent(this, ForgetActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.login;
	}

	private EditText et_mobile;
	private EditText et_password;

	private Button btn_login;

	private View mIvClearUserName;
	private View mIvClearPassword;

	/**
	 * 保存用户登录信息
	 */
	private String mMobile;
	/**
	 * Captured when login starts; both the HTTP parameters and the chat login use this value
	 * rather than the live text field.
	 */
	private String mPassword;
	/**
	 * 验证码
	 */
	private String mAlphaNumber;

	private void handleLogin() {
		// 检验信息
		if (prepareForLogin()) {
			// Values are copied only after validation passes, and getParams reads these fields
			// when Volley builds the request body.
			mMobile = et_mobile.getText().toString();
			mPassword = et_password.getText().toString();
			showWaitDialog(R.string.progress_login);

			RequestQueue requestQueue = AppContext.getRequestQueue();
			StringRequest jsonObjectRequest = new StringRequest(
					Request.Method.POST, URLs
							.getUrl("http://json.app.example/appjson/members/lslogin"),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							final Map<String, String> map = JSONUtil
									.getStringMap(response);
							// State "0" means the server accepted the login. The "model" object
							// nested in "data" is parsed to get MemberThirdId, which becomes the
							// chat user name, and the same password is reused.
							if (map.get("state").toString().equals("0")) {
								Map<String, Object> map2 = JSONUtil
										.getMap((String) JSONUtil
												.getStringMap(map.get("data"))
												.get("model"));
								// The chat login is asynchronous, so the wait dialog stays up
								// until onSuccess or onError runs.
								EMChatManager.getInstance().login(
										String.valueOf(map2
												.get("MemberThirdId")),
										mPassword, new EMCallBack() {

											@Override
											public void onSuccess() {
												hideWaitDialog();
												// The model and the "goodat" list are both parsed
												// from the same "data" string that the outer
												// response carried.
												Map<String, Object> map2 = JSONUtil
														.getMap(String.valueOf(JSONUtil.getMap(String.valueOf(map.get("data"))).get("model")));
												// 擅长列表
												List<Map<String, Object>> lv = JSONUtil.getList(String.valueOf(JSONUtil.getMap(String.valueOf(map.get("data"))).get("goodat")));
												
												// String.valueOf turns a missing key into the text
												// "null" rather than a null reference; the two empty
												// strings fill fixed constructor positions.
												User user = new User(String.valueOf(map2.get("MemberGuid")),
														String.valueOf(map2.get("MemberName")),
														String.valueOf(map2.get("MemberPassword")),
														String.valueOf(map2.get("MemberSex")),
														String.valueOf(map2.get("MemberProvince")),
														String.valueOf(map2.get("MemberCity")),
														String.valueOf(map2.get("MemberArea")),
														String.valueOf(map2.get("MemberAddress")),
														String.valueOf(map2.get("MemberMoblie")),
														String.valueOf(map2.get("MemberHeadPic")),
														String.valueOf(map2.get("MemberAge")),
														String.valueOf(map2.get("MemberAlphaNumber")), "", "",
														String.valueOf(map2.get("MemberThirdId")));
												AppContext.instance().saveLoginInfo(user);
												AppContext.instance().setGoodAtList(lv);
												
												// Sets the chat nickname to MemberName; here
												// toString is called directly, so the key must be
												// present.
												EMChatManager.getInstance().updateCurrentUserNick(map2.get("MemberName").toString());
												
												Intent intent = new Intent(Login.this, MainActivity.class);
												intent.putExtra("adUrls", adUrls);
												intent.putExtra("adId", adId);
												intent.putExtra("htmlurl", htmlurl);
												startActivity(intent);
												Login.this.finish();
											}

											@Override
											public void onProgress(int progress, String status) {
											}

											@Override
											public void onError(int code, String message) {
												hideWaitDialog();
												// The toast is posted through runOnUiThread so that
												// it appears on the main thread.
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														AppContext.showToast("登录失败: " + message);
													}
												});
											}
										});

							} else {
								hideWaitDialog();
								// A rejected login clears any saved login info and shows the
								// server's "des" text.
								AppContext.instance().cleanLoginInfo();
								AppContext
										.showToast(new StringBuilder(
												String.valueOf(map
														.get("des")))
												.toString());
							}
						}
					}, ApiClient.getErrorListener(this)) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					// The server receives the mobile number as MemberName, together with the
					// captured password.
					map.put("MemberName", mMobile);
					map.put("MemberPassword", mPassword);
					return map;
				}
			};
			requestQueue.add(jsonObjectRequest);
		}
	}

	/**
	 * Checks connectivity, a non-empty mobile number, its format, and a non-empty password, in
	 * that order. It stops at the first failure, showing a toast and focusing the field concerned.
	 */
	private boolean prepareForLogin() {
		if (!TDevice.hasInternet()) {
			AppContext.showToastShort(R.string.tip_no_internet);
			return false;
		}

		// 检验用户名
		String uName = et_mobile.getText().toString();
		if (TextUtils.isEmpty(uName)) {
			AppContext.showToastShort(R.string.tip_please_input_mobile);
			et_mobile.requestFocus();
			return false;
		}
		if (!StringUtils.isMobile(uName)) {
			AppContext.showToastShort(R.string.tip_validate_mobile);
			et_mobile.requestFocus();
			return false;
		}

		// 检验密码
		String pwd = et_password.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			AppContext.showToastShort(R.string.tip_please_input_password);
			et_password.requestFocus();
			return false;
		}
		return true;
	}

	private TextWatcher mMobileWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each clear icon is visible only while its field holds text.
			if (TextUtils.isEmpty(s)) {
				mIvClearUserName.setVisibility(View.GONE);
			} else {
				mIvClearUserName.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private TextWatcher mPassswordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (TextUtils.isEmpty(s)) {
				mIvClearPassword.setVisibility(View.GONE);
			} else {
				mIvClearPassword.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Reads the "upgrade_mode" online parameter from Umeng. When it is non-empty, the method
	 * starts an update check, also allowed off Wi-Fi, and scans the value as comma-separated pairs
	 * of a version code and a flag.
	 */
	public void prepare4UmengUpdate() {
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		String update_mode = MobclickAgent.getConfigParams(
				getApplicationContext(), "upgrade_mode");
		Log.d("Umeng",
				"MainActivity.prepare4UmengUpdate, update_mode = "
						+ update_mode);
		if (!StringUtils.isEmpty(update_mode)) {
			// For example, "12,F" splits into the version "12" and the flag "F".
			String mUpdateModeArray[] = update_mode.split(",");
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
			// Stays 0 if the package info lookup fails, so no real version will match it.
			int curr_version_code = 0;
			try {
				curr_version_code = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// The loop returns at the first pair whose version differs from the current one, so
			// only that pair's flag counts. With "12,F" and a current version of 13, a forcing
			// listener is installed. With a current version of 12, the pair is skipped.
			for (int i = 0; i < mUpdateModeArray.length; i += 2) {
				if (!mUpdateModeArray[i].equals(curr_version_code + "")) {
					if (mUpdateModeArray[i + 1].equals("F")) {
						UmengUpdateAgent
								.setDialogListener(new UmengDialogButtonListener() {

									@Override
									public void onClick(int status) {
										switch (status) {
										// Status 5 leaves the login screen open; any other button
										// status shows the toast and closes it.
										case 5:
											break;
										default:
											AppContext
													.showToast("非常抱歉，您需要更新应用才能继续使用");
											Login.this.finish();
										}
									}
								});
					}
					return;
				}
			}
		}
	}
}
