/*
 * Collects a new case for the member named in the "memberGuid" extra and sends it with
 * ApiClient.addCase. The location is not typed in: tapping et_suozaidi opens CityActivity with
 * request code 1, and its result fills province, city and the shown text. Submitting checks that
 * four fields are non-blank, in a fixed order, before any request is sent. Only a server state of
 * "0" closes the form.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.activity.account.CityActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.util.Map;

public class OrderCaseActivity extends BaseActivity {

	private EditText et_anyou;
	private EditText et_biaodi;
	private EditText et_miaoshu;
	private TextView et_suozaidi;
	private Button btn_submit;
	/**
	 * Set only from CityActivity's result and sent apart from et_suozaidi's text; both stay null
	 * until a city is picked.
	 */
	private String province;
	private String city;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_case;
	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		et_anyou = (EditText) findViewById(R.id.et_anyou);
		et_biaodi = (EditText) findViewById(R.id.et_biaodi);
		et_suozaidi = (TextView) findViewById(R.id.et_suozaidi);
		et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		// Both listeners are this activity, so onClick tells the button and the location field
		// apart by view id.
		btn_submit.setOnClickListener(this);
		et_suozaidi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			// The checks stop at the first blank field and show its toast. trim makes
			// whitespace-only input count as blank, but the values sent below are not trimmed.
			if (StringUtils.isEmpty(et_anyou.getText().toString().trim())) {
				AppContext.showToast("请填写案由");
			} else if (StringUtils.isEmpty(et_biaodi.getText().toString().trim())) {
				AppContext.showToast("请填写标的");
			} else if (StringUtils.isEmpty(et_suozaidi.getText().toString().trim())) {
				AppContext.showToast("请填写所在地");
			} else if (StringUtils.isEmpty(et_miaoshu.getText().toString().trim())) {
				AppContext.showToast("请填写案件描述");
			} else {
				showWaitDialog();
				ApiClient.addCase(OrderCaseActivity.this, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideWaitDialog();
						Map<String, String> map = JSONUtil.getStringMap(response);
						// The server's "des" message is shown either way; only state "0" also
						// finishes the form.
						if (map.get("state").toString().equals("0")) {
							AppContext.showToast(map.get("des") + "");
							finish();
						} else {
							AppContext.showToast(map.get("des") + "");
						}
					}
				}, et_anyou.getText().toString(), et_biaodi.getText().toString(), province, city, et_miaoshu
						.getText().toString(), getIntent().getStringExtra("memberGuid"));
			}
		} else if (v.getId() == R.id.et_suozaidi) {
			// 选择城市
			Intent intent = new Intent(OrderCaseActivity.this, CityActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择城市
		if (requestCode == 1 && resultCode == RESULT_OK) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			// Shows province and city as one string, such as "A B", while the request sends them
			// as two separate values.
			et_suozaidi.setText(province + " " + city);
		}
	}

}
