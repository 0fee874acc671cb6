/*
 * Loads one order by the "orderGuid" extra and shows its title, description, remark, cost,
 * creation date and a state label, then offers two button actions. getOrderDetail stores the
 * response's "data" in orderMap, whose "model" entry is parsed again each time one of its fields
 * is needed. Both button handlers read orderMap, so they depend on the load having succeeded
 * first. btn_tousu posts the order and the logged-in lawyer to the server and, on success, opens
 * ChatActivity; btn_end asks for confirmation and returns the order model to the caller.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.bean.User;
import com.ralvodor.android.lvshi.util.Base64;
import com.ralvodor.android.lvshi.util.JSONUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
	private TextView txt_title, txt_content, txt_states, txt_pingjia, txt_time, txt_cost;
	private String linkman, linkphone, orderGuid;
	private Button btn_tousu, btn_end;
	/**
	 * Null until getOrderDetail succeeds; then holds "data", with "model" as a nested JSON string
	 * and "attr" as the chat user id.
	 */
	private Map<String, String> orderMap;
	private LinearLayout ll_pingjia;
	/**
	 * Set only after a successful load, from the "isFromChat" extra, which defaults to false.
	 */
	private boolean isFromChat;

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
		return R.layout.activity_order_detail2;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_content = (TextView) findViewById(R.id.txt_content);
		btn_tousu = (Button) findViewById(R.id.btn_tousu);
		btn_end = (Button) findViewById(R.id.btn_end);
		txt_states = (TextView) findViewById(R.id.txt_states);
		txt_pingjia = (TextView) findViewById(R.id.txt_pingjia);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_cost = (TextView) findViewById(R.id.txt_cost);
		ll_pingjia = (LinearLayout) findViewById(R.id.ll_pingjia);
		// Both buttons are handled by this activity's onClick below.
		btn_tousu.setOnClickListener(this);
		btn_end.setOnClickListener(this);

		linkman = getIntent().getStringExtra("linkname");
		linkphone = getIntent().getStringExtra("linkphone");
		orderGuid = getIntent().getStringExtra("orderGuid");
		// "show" defaults to 1, so btn_tousu is hidden only when the caller passes 0.
		if (getIntent().getIntExtra("show", 1) == 0) {
			btn_tousu.setVisibility(View.GONE);
		}
		// Unlike the case list, the detail is fetched once, when the screen is created.
		getOrderDetail();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_tousu) {
			String url = "http://json.orders.example/appjson/push/ProcessRequest";
			StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, URLs.getUrl(url),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Map<String, Object> resultMap = JSONUtil.getMap(response);
							// State "0" means the server accepted the request; anything else shows
							// the server's "des" text.
							if (resultMap.get("state").toString().equals("0")) {
								Intent intent = new Intent(OrderDetailActivity.this, ChatActivity.class);
								// The chat user id is the lowercased "attr", and the parsed model
								// goes along as "order"; finish() then closes this screen so it is
								// not left beneath the chat.
								intent.putExtra("userId", orderMap.get("attr").toLowerCase());
								intent.putExtra("order", (Serializable) JSONUtil.getStringMap(orderMap.get("model")));
								startActivity(intent);
								finish();
							} else {
								AppContext.showToast(resultMap.get("des") + "");
							}
						}
					}, ApiClient.getErrorListener(this)) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					User user = AppContext.instance().getLoginInfo();
					map.put("orderid", JSONUtil.getStringMap(orderMap.get("model")).get("OrderGuid") + "");
					map.put("lawyerid", user.getMemberGuid());
					try {
						map.put("lawyername",
								Base64.encode(user.getMemberName().getBytes("UTF-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.i("map", map.toString());
					return map;
				}

			};
			AppContext.getRequestQueue().add(jsonArrayRequest);
		} else if (v.getId() == R.id.btn_end) {
			// Only the positive button acts; the negative one does nothing beyond the dialog's own
			// dismissal.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.type_select_btn_nor);
			builder.setTitle("温馨提示");
			builder.setMessage("确认结束订单？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.putExtra("order", (Serializable) JSONUtil.getStringMap(orderMap.get("model")));
					// The result is set before finish() so the caller receives the order model in
					// the "order" extra with RESULT_OK.
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
		}
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		showWaitDialog("正在加载");
		ApiClient.getOrderDetail(this, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideWaitDialog();
				// 解析JSON
				Map<String, String> statesMap = JSONUtil.getStringMap(response);
				Log.d("response--->>", response);
				if (statesMap.get("state").toString().equals("0")) {
					// orderMap is assigned only here, on success; until then both button handlers
					// have no order to read.
					orderMap = JSONUtil.getStringMap(statesMap.get("data"));
					txt_title.setText(JSONUtil.getStringMap(orderMap.get("model")).get("OrderTitle"));
					txt_content.setText(JSONUtil.getStringMap(orderMap.get("model")).get("Description"));
					txt_pingjia.setText(JSONUtil.getStringMap(orderMap.get("model")).get("Remark"));
					txt_cost.setText(JSONUtil.getStringMap(orderMap.get("model")).get("OrderNeedPay") + "元");
					txt_time.setText(JSONUtil.getStringMap(orderMap.get("model")).get("CreateDate"));
					// The constants are lowercased before comparing, so "States" matches only when
					// the server sends it in lowercase. An unmatched value leaves txt_states
					// unchanged, and two different values share the same assigned label. Only the
					// last branch also shows ll_pingjia.
					if ("F3603255-D5B3-4EC5-9868-32D0BD5DB9D2".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						txt_states.setText("处理中");
					} else if ("968FB64B-F591-4BB7-A080-1064DAD9371F".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						txt_states.setText("已取消");
					} else if ("3C1822E0-F841-41BC-9B44-5A5828470C7D".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						txt_states.setText("已分配");
					} else if ("267B421F-24D6-495E-BBE4-779FF924D272".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						txt_states.setText("已分配");
					} else if ("4B12F24F-E91A-451B-ADAC-CE4C212C4E33".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						txt_states.setText("已完成");
					} else if ("D8F60A4E-CCBE-48C7-BE78-A046EF4F4779".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						txt_states.setText("已关闭");
					} else if ("84760251-46B8-4073-97FE-37C93BD58A01".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						txt_states.setText("已发货");
					} else if ("72D1C4C0-257A-45C9-A53F-5739EB0525E1".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						txt_states.setText("已确认");
					} else if ("AA4AB06B-EDB1-40D6-84A0-2FF651588799".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						txt_states.setText("已付款");
					} else if ("E40E0055-D020-4DD9-937E-687E9D6C7C59".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States"))) {
						ll_pingjia.setVisibility(View.VISIBLE);
						txt_states.setText("已评价");
					}
					// 从聊天进入且订单未完成、未评价，且不属于这两种产品时，才可结束订单
					isFromChat = getIntent().getBooleanExtra("isFromChat", false);
					if (isFromChat && !"4B12F24F-E91A-451B-ADAC-CE4C212C4E33".toLowerCase()
							.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States").toLowerCase())
							&& !"E40E0055-D020-4DD9-937E-687E9D6C7C59".toLowerCase()
									.equals(JSONUtil.getStringMap(orderMap.get("model")).get("States").toLowerCase())
							&& !"02f96960-ba3e-4d23-8370-d51f76d00059".toLowerCase()
									.equals(JSONUtil.getStringMap(orderMap.get("model")).get("ProductGuid")
											.toLowerCase())
							&& !"e4e3df21-e9fd-4237-b811-5f9c4b0e8648".toLowerCase()
									.equals(JSONUtil.getStringMap(orderMap.get("model")).get("ProductGuid")
											.toLowerCase())) {
						btn_end.setVisibility(View.VISIBLE);
					}
				} else {
					// A failed load leaves orderMap unset and only shows the server's "des" text.
					AppContext.showToast(statesMap.get("des") + "");
				}
			}
		}, orderGuid);
	}
}
