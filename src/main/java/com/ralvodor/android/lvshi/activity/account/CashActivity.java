/*
 * Lets a user request a cash withdrawal of earnings. Each onResume shows a wait dialog and fetches
 * the month's earnings into all, then, inside that callback, the withdrawn amount into ti, and
 * sets the amount field's hint from all minus ti; the dialog is hidden when the second reply
 * arrives. The same difference guards the withdraw button, which then asks for a password through
 * InputPwdActivity and, on RESULT_OK, submits the entered amount and remark.
 */
package com.ralvodor.android.lvshi.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.util.Map;

public class CashActivity extends BaseActivity {
	private static final int REQUEST_CASH = 1;
	private EditText et_cash, et_remark;
	/**
	 * Both start at 0.0 and keep their previous values when a reply has a non-zero state, so a
	 * click before the replies arrive sees no balance.
	 */
	private double all, ti;
	private Button btn_cash;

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
		return R.layout.activity_cash;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		et_cash = (EditText) findViewById(R.id.et_cash);
		et_remark = (EditText) findViewById(R.id.et_remark);
		btn_cash = (Button) findViewById(R.id.btn_cash);
		btn_cash.setOnClickListener(this);
		et_cash.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only while the amount field holds at least one character.
				if (s.toString().length() > 0) {
					btn_cash.setEnabled(true);
				} else {
					btn_cash.setEnabled(false);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showWaitDialog();
		ApiClient.getShouyi(this, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Map<String, String> map = JSONUtil.getStringMap(response);
				if (map.get("state").toString().equals("0")) {
					Map<String, String> shouyiMap = JSONUtil
							.getStringMap(map.get("data"));
					if (StringUtils.isEmpty(shouyiMap.get("tjmonth"))) {
						// An empty "tjmonth" counts as zero earnings.
						all = 0.00;
					} else {
						all = Double.parseDouble(shouyiMap.get("tjmonth"));
					}
				} else {
					AppContext.showToast(map.get("des") + "");
				}
				// Issued whatever the first reply's state was, so the hint is still updated from
				// the current value of all.
				ApiClient.getTixian(CashActivity.this,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								hideWaitDialog();
								Map<String, String> map = JSONUtil
										.getStringMap(response);
								if (map.get("state").toString().equals("0")) {
									// ti comes from "ticheng" in the first entry of the "yitixian"
									// list inside "data".
									Map<String, String> shouyiMap = JSONUtil
											.getStringList(
													(String) (JSONUtil
															.getStringMap(map
																	.get("data")))
															.get("yitixian"))
											.get(0);
									if (StringUtils.isEmpty(shouyiMap
											.get("ticheng"))) {
										ti = 0.00;
									} else {
										ti = Double.parseDouble(shouyiMap
												.get("ticheng"));
									}
									if (all - ti<=0) {
										et_cash.setHint("您当前没钱可提，努力挣钱吧。");
									}else{
										// For all 500 and ti 120 the hint reads "最多提现380.0元",
										// since a double is concatenated into the string.
										et_cash.setHint("最多提现"+(all-ti)+"元");
									}
								} else {
									AppContext.showToast(map.get("des") + "");
								}
							}
						});

			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cash) {
			// A zero or negative balance shows a toast instead of opening the password screen.
			if (all-ti<=0) {
				AppContext.showToast("您当前没钱可提，努力挣钱吧。");
			}else {
				Intent intent = new Intent(this, InputPwdActivity.class);
				startActivityForResult(intent, REQUEST_CASH);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the password screen for this request code sends the
		// withdrawal; a cancelled password screen sends nothing.
		if (requestCode == REQUEST_CASH && resultCode == RESULT_OK) {
			showWaitDialog();
			// 提现，金额 接收账号 备注
			//成员guid 
			ApiClient.addCash(this, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					hideWaitDialog();
					Map<String, String> map = JSONUtil.getStringMap(response);
					if (map.get("state").toString().equals("0")) {
						AppContext.showToast(map.get("des") + "");
						finish();
					} else {
						AppContext.showToast(map.get("des") + "");
					}
				}
			}, et_cash.getText().toString(), "e8cf7103-f4a3-455b-8984-952c4094b30e",
					et_remark.getText().toString());
		}
	}

}
