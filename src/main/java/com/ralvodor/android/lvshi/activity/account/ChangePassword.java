/*
 * Lets the user change the login password: the submit button runs a chain of checks on three
 * fields, and changePwd posts the new password only when every check passes. The current password
 * is compared with the one kept in AppContext's saved login info. On a successful reply that saved
 * info is updated with the new password, so later checks match it. The activity closes after any
 * server reply, success or not.
 */
package com.ralvodor.android.lvshi.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.bean.User;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePassword extends BaseActivity {
	private EditText et_pwd,et_pwd2,et_pwd3;
	private Button btn_submit;
	/**
	 * Application context holding the saved login info that supplies the current password, member
	 * id and mobile.
	 */
	private AppContext ac;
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
		return R.layout.activity_change_password;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		ac=AppContext.instance();
		et_pwd=(EditText) findViewById(R.id.et_pwd);
		et_pwd2=(EditText) findViewById(R.id.et_pwd2);
		et_pwd3=(EditText) findViewById(R.id.et_pwd3);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// Checks run in this order and stop at the first failure, putting the error on the
			// field concerned: current password present, current password equal to the saved one,
			// new password present, confirmation present, new password 6 to 12 characters, both
			// new entries equal.
			if(StringUtils.isEmpty(et_pwd.getText().toString())){
				et_pwd.setError("请输入密码");
				return;
			}
			if(!ac.getLoginInfo().getMemberPassword().equals(et_pwd.getText().toString())){
				et_pwd.setError("当前密码错误");
				return;
			}
			if(StringUtils.isEmpty(et_pwd2.getText().toString())){
				et_pwd2.setError("请输入密码");
				return;
			}
			if(StringUtils.isEmpty(et_pwd3.getText().toString())){
				et_pwd3.setError("请再次输入密码");
				return;
			}
			// Length is measured on the untrimmed text, while the value sent and saved is trimmed.
			if(et_pwd2.getText().toString().length()<6 || et_pwd2.getText().toString().length()>12){
				et_pwd2.setError("密码长度为6~12位");
				return;
			}
			if(!et_pwd2.getText().toString().equals(et_pwd3.getText().toString())){
				et_pwd3.setError("两次密码输入不一致");
				return;
			}
			changePwd();
			break;

		default:
			break;
		}
	}
	private void changePwd(){
		// The wait dialog is hidden at the start of the success callback; failures go to the error
		// listener from ApiClient.
		showWaitDialog();
		// Instantiate the RequestQueue.
		RequestQueue requestQueue = AppContext.getRequestQueue();
		// Request a json response from the provided URL.
		StringRequest jsonObjectRequest = new StringRequest(
				Request.Method.POST, URLs
						.getUrl("http://json.legalapp.example/appjson/members/lsUpdate"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(
							String response) {
						hideWaitDialog();
						Map<String, Object> rsmap = JSONUtil
								.getMap(response);
						// The server's des message is shown for both outcomes.
						AppContext.showToast(""
								+ rsmap.get("des"));
						if (rsmap.get("state").toString()
								.equals("0")) {
							// Only state "0" updates the stored password, keeping the local copy
							// used by the current-password check in step with the server.
							User user=AppContext.instance().getLoginInfo();
							user.setMemberPassword(et_pwd2.getText().toString().trim());
							AppContext.instance().saveLoginInfo(user);
							finish();
						}else{
							finish();
						}
					}
				}, ApiClient.getErrorListener(this)) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley calls this when it builds the POST body, so the new password is read from
				// the field at send time. Member id and mobile come from the saved login info;
				// every other profile field is sent as an empty string or a fixed constant.
				Map<String, String> params = new HashMap<String, String>();
				params.put("MemberGuid", AppContext.instance().getLoginInfo().getMemberGuid());
				params.put("MemberPassword", et_pwd2.getText().toString().trim());
				params.put("MemberMoblie",  AppContext.instance().getLoginInfo().getMemberMoblie());
				params.put("MemberArea",  "");
				params.put("MemberEmail",  "");
				params.put("LawWorkEmail",  "");
				params.put("LawWorkCompanyName",  "");
				params.put("LawOfficePlace",  "");
				params.put("LawIndustryNumber",  "");
				params.put("LawIndustryPic",  "");
				params.put("LawBankNo",  "00000000-0000-0000-0000-000000000000");
				params.put("LawIBankName",  "00000000-0000-0000-0000-000000000000");
				params.put("LawIsBankAddress",  "");
				params.put("MemberHeadPic", "");
				params.put("ids", "");
				return params;
			}
		};
		requestQueue.add(jsonObjectRequest);
	}
}
