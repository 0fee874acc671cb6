/*
 * Lists one member's orders, fetched in a single POST, and lets the user pick one to open in
 * OrderDetailActivity. init sets up the list and adapter, then calls getlayerList1, which fills
 * lvData; MyAdapter draws rows straight from lvData. linkman and linkphone come from the first row
 * of the response and are passed to every detail screen that is opened. When the detail screen
 * returns RESULT_OK for request code 10, its "order" map is handed back to this screen's caller
 * and this screen closes.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.ralvodor.android.lvshi.util.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrders extends BaseActivity {

	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Shared backing list for MyAdapter. It is refilled in place with clear and addAll, so the
	 * adapter always reads the current rows without being rebuilt.
	 */
	private List<Map<String, String>> lvData = new ArrayList<Map<String, String>>();
	/**
	 * Taken from row 0 of the last non-empty response and null before that. Rows only exist after
	 * that response, so every click sees the values already set.
	 */
	private String linkman;
	private String linkphone;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_orders;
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

		listView = (ListView) findViewById(R.id.listview1);

		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's map is read back from the tag that getView puts on txt_title, because
				// getItem here returns null and cannot supply it.
				TextView txt = (TextView) view.findViewById(R.id.txt_title);
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) txt.getTag();
				Intent intent = new Intent(MyOrders.this, OrderDetailActivity.class);
				intent.putExtra("orderGuid", map.get("OrderGuid"));
				intent.putExtra("isFromChat", true);
				intent.putExtra("linkname", linkman);
				intent.putExtra("linkphone", linkphone);
				intent.putExtra("show", 0);
				// Request code 10 is the only one onActivityResult acts on.
				startActivityForResult(intent, 10);
			}
		});
		getlayerList1();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled detail screen leaves this list open; only a RESULT_OK from request 10 is
		// passed upward.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getSerializableExtra("order");
			Intent intent = new Intent();
			// The cast is needed to pick the Serializable overload of putExtra for the map read
			// back with getSerializableExtra.
			intent.putExtra("order", (Serializable) map);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Sends the order query on the app's Volley queue; failures go to the shared error listener
	 * from ApiClient. The response is a JSON envelope with "state", "des" and "data", where "data"
	 * is itself a JSON string holding "rows", which is a JSON array string, so it is parsed in
	 * three steps.
	 */
	public void getlayerList1() {
		showWaitDialog();
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
				URLs.getUrl("http://api.lawapp.example/appjson/order/GetOrder"), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				hideWaitDialog();
				Map<String, String> map = JSONUtil.getStringMap(response);
				Log.d("response--->>", response);
				// State "0" means success; any other state shows the server's "des" text, and + ""
				// turns a missing des into the text "null".
				if (map.get("state").toString().equals("0")) {
					Map<String, String> map2 = JSONUtil.getStringMap((String) map.get("data"));
					List<Map<String, String>> list = JSONUtil.getStringList((String) map2.get("rows"));
					if (list != null && list.size() > 0) {
						linkman = list.get(0).get("Linkman");
						linkphone = list.get(0).get("LinkPhone");
						lvData.clear();
						lvData.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						// An empty or unparsable row list closes the screen and shows a toast, so
						// the user never sees an empty list here.
						finish();
						AppContext.showToast("暂无订单");
					}
				} else {
					AppContext.showToast(map.get("des") + "");
				}
			}
		}, ApiClient.getErrorListener(this)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map1 = new HashMap<String, String>();
				// Layerid comes from the logged-in member and Memberid from the "member" extra.
				// States holds five ids joined by '|', the same five that getView turns into
				// labels. Page 1 with 1000 rows fetches everything in one request, with no paging.
				map1.put("Layerid", AppContext.instance().getLoginInfo().getMemberThirdId());
				map1.put("Memberid", getIntent().getStringExtra("member"));
				map1.put("States",
						"267B421F-24D6-495E-BBE4-779FF924D272|AA4AB06B-EDB1-40D6-84A0-2FF651588799|84760251-46B8-4073-97FE-37C93BD58A01|4B12F24F-E91A-451B-ADAC-CE4C212C4E33|E40E0055-D020-4DD9-937E-687E9D6C7C59");
				map1.put("page", "1");
				map1.put("rows", "1000");
				return map1;
			}
		};
		AppContext.getRequestQueue().add(jsonObjectRequest);
	}

	private class ViewHolder {
		public TextView txt_title;
		public TextView txt_time;
		public TextView txt_states;
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return lvData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// Rows are inflated only when there is no recycled view; a recycled view reuses
				// the ViewHolder stored in its tag, which skips the findViewById calls.
				convertView = inflater.inflate(R.layout.orderlist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
				viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
				viewHolder.txt_states = (TextView) convertView.findViewById(R.id.txt_states);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String payed = "AA4AB06B-EDB1-40D6-84A0-2FF651588799";
			String ispay = "267B421F-24D6-495E-BBE4-779FF924D272";
			String send = "84760251-46B8-4073-97FE-37C93BD58A01";
			String done = "4B12F24F-E91A-451B-ADAC-CE4C212C4E33";
			String evaluation = "E40E0055-D020-4DD9-937E-687E9D6C7C59";
			Map<String, String> map = lvData.get(position);
			// Both sides are lower-cased before comparing, so an id sent in a different letter
			// case still matches its label.
			if (payed.toLowerCase().equals(map.get("States").toLowerCase())) {
				viewHolder.txt_states.setText("已支付");
			} else if (ispay.toLowerCase().equals(map.get("States").toLowerCase())) {
				viewHolder.txt_states.setText("未支付");
			} else if (send.toLowerCase().equals(map.get("States").toLowerCase())) {
				viewHolder.txt_states.setText("已发货");
			} else if (done.toLowerCase().equals(map.get("States").toLowerCase())) {
				viewHolder.txt_states.setText("已完成");
			} else if (evaluation.toLowerCase().equals(map.get("States").toLowerCase())) {
				viewHolder.txt_states.setText("已评价");
			}

			viewHolder.txt_time.setText(map.get("CreateDate"));
			viewHolder.txt_title.setText(map.get("OrderTitle"));
			// The tag keeps the whole row map, which the item click listener reads to get
			// OrderGuid.
			viewHolder.txt_title.setTag(map);
			return convertView;
		}
	}

}
