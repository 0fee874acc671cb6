/*
 * Asks the user to retype their password and returns RESULT_OK to the caller only when it matches
 * the one in the cached login info; the JPush SDK is told of each resume and pause.
 */
package com.ralvodor.android.lvshi.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.util.Map;

public class InputPwdActivity extends Activity {

	private Button btnSubimt;
	private Map<String, String> order;
	private Map<String, String> bargain;
	private EditText etPrice;
	private EditText etDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pwd);
		etPrice = (EditText) findViewById(R.id.edit);
		etDesc = (EditText) findViewById(R.id.edit2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public void ok(View v) {
		// The emptiness test trims the input, but the comparison below uses the text as typed, so
		// surrounding spaces count as a mismatch.
		if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
			AppContext.showToast("请输入密码");
		} else if (!etPrice.getText().toString().equals(AppContext.instance().getLoginInfo().getMemberPassword())) {
			AppContext.showToast("密码输入错误 请重试");
			etPrice.requestFocus();  //获取焦点
			// A wrong entry is cleared so the user types the whole password again.
			etPrice.setText("");     //清空内容
		} else {
			setResult(RESULT_OK);
			finish();
		}

	}

}
