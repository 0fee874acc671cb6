/*
 * Edits the logged-in user's province, city, street address and sex and posts them to the member
 * update service. init fills the form from the cached User. The city row opens CityActivity for a
 * result carrying "province" and "city" extras, and the sex row opens a two-item picker that
 * stores a code in sex. The submit button calls changePwd. On a reply state of "0" only province
 * and city are written back to the cached User before the screen closes; it also closes on any
 * other state.
 */
package com.ralvodor.android.lvshi.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

public class UpdateSelfInfo extends BaseActivity {
	private TextView txt_city;
	private EditText et_address;
	private TextView txt_sex;
	private Button btn_submit;
	/**
	 * Order matters: index 0 pairs with the code that init tests for in sexShow, index 1 with the
	 * other code.
	 */
	private CharSequence[] sexItem = { "男", "女" };
	/**
	 * Sex as the code string sent to the server, not the label shown.
	 */
	private String sex;
	private AppContext ac;
	private User user;
	private String province;
	private String city;
	/**
	 * Request code matched in onActivityResult to recognise the city picker's reply.
	 */
	private static final int REQUET_CITY = 1;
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
		return R.layout.activity_update_self_info;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		ac = AppContext.instance();
		txt_city = (TextView) findViewById(R.id.txt_city);
		et_address = (EditText) findViewById(R.id.et_address);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		txt_city.setOnClickListener(this);
		txt_sex.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		user = ac.getLoginInfo();
		sex = user.getMemberSex();
		province = user.getMemberProvince();
		city = user.getMemberCity();
		// Shows province and city joined by one space; a null part prints as "null" by string
		// concatenation.
		txt_city.setText(province+" "+city);
		et_address.setText(user.getMemberAddress());
		// Only this one code shows 男; any other value, including null, shows 女.
		if("147DE92D-8C08-4610-8E4F-A59ABCB10E71".equals(user.getMemberSex())){
			txt_sex.setText("男");
		}else{
			txt_sex.setText("女");
		}
	}

	private void sexShow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.type_select_btn_nor);
		builder.setTitle("性别");
		builder.setItems(sexItem, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Row 0 (男) maps to the same code init tests for, so a saved choice shows the same
				// label when the screen is reopened.
				if (which == 0) {
					sex = "147DE92D-8C08-4610-8E4F-A59ABCB10E71";
				} else {
					sex = "147DE92D-8C08-4610-8E4F-A59ABCB10E72";
				}
				txt_sex.setText(sexItem[which]);
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_city) {
			Intent intent = new Intent(UpdateSelfInfo.this, CityActivity.class);
			startActivityForResult(intent,REQUET_CITY);
		} else if (v.getId() == R.id.txt_sex) {
			sexShow();
		} else if (v.getId() == R.id.btn_submit) {
			changePwd();
		}
		// The base class's click handling still runs after each of these cases.
		super.onClick(v);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the current province and city untouched, since the extras are
		// read only on RESULT_OK.
		if(requestCode==REQUET_CITY&&resultCode==RESULT_OK){
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			txt_city.setText(province+" "+city);
		}
		
	}
	// 提交省市、地址和性别信息更新
	private void changePwd() {
		this.showWaitDialog();
		RequestQueue requestQueue = AppContext.getRequestQueue();
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, URLs.getUrl("http://json.lawyer-app.example/appjson/members/lsUpdate"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String string) {
						UpdateSelfInfo.this.hideWaitDialog();
						Map<String, Object> map = JSONUtil.getMap(string);
						AppContext.showToast(map.get("des") + "");
						// Only province and city are copied into the cached User here; the address
						// and sex sent in the body are not.
						if (map.get("state").toString().equals("0")) {
							User user = AppContext.instance().getLoginInfo();
							// 修改本地用户的省市
							user.setMemberProvince(province);
							user.setMemberCity(city);
							// 保存现在user信息
							AppContext.instance().saveLoginInfo(user);
							finish();
						}else{
							finish();
						}
					}
				}, ApiClient.getErrorListener(UpdateSelfInfo.this)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 封装参数.
				Map<String, String> map = new HashMap<String, String>();
				map.put("MemberGuid", AppContext.instance().getLoginInfo().getMemberGuid());
				// Sends the current form values; member fields not edited on this screen go as
				// empty strings or fixed values, matching the key set HeadPicActivity sends.
				map.put("MemberProvince", province);
				map.put("MemberCity", city);
				map.put("MemberAddress", et_address.getText().toString());
				map.put("MemberSex", sex);
				map.put("MemberHeadPic", "");
				map.put("MemberPassword", "");
				map.put("MemberArea", "");
				map.put("MemberMoblie", "");
				map.put("MemberEmail", "");
				map.put("LawWorkEmail", "");
				map.put("LawWorkCompanyName", "");
				map.put("LawOfficePlace", "");
				map.put("LawIndustryNumber", "");
				map.put("LawIndustryPic", "");
				map.put("LawBankNo", "00000000-0000-0000-0000-000000000000");
				map.put("LawIBankName", "00000000-0000-0000-0000-000000000000");
				map.put("LawIsBankAddress", "");
				map.put("ids", "");
				// Putting MemberGuid a second time overwrites the first entry with the same value,
				// leaving one key.
				map.put("MemberGuid", AppContext.instance().getLoginInfo().getMemberGuid());
				// Logs the whole parameter map, member GUID included, under the tag "map".
				Log.i("map", map.toString());
				return map;
			}
		};
		requestQueue.add(jsonObjectRequest);
	}
}
