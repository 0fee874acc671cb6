/*
 * Shows the cases of the member named by the "memberGuid" intent extra as a list, and reloads them
 * from the server each time the screen resumes. getDecideList fetches the list through ApiClient,
 * copies the "rows" of the response's "data" into lvData and notifies MyAdapter. MyAdapter renders
 * each row's "CaseTitle" on a background picked by position. Tapping a row opens
 * OrderCaseDetailActivity with that row's map, and the menu action opens OrderCaseActivity for the
 * same member.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.util.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderCaseListActivity extends BaseActivity {

	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Backing list read directly by MyAdapter; it is cleared and refilled in place so the adapter
	 * always sees the current rows.
	 */
	private List<Map<String, String>> lvData = new ArrayList<Map<String, String>>();
	private TextView txt_empty;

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
		return R.layout.activity_order_case_list;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		txt_empty = (TextView) findViewById(R.id.txt_empty);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The map handed to the detail screen is the same object the tapped row displays,
				// passed whole as the "map" extra.
				Map<String, String> map = adapter.getItem(position);
				Intent intent = new Intent(OrderCaseListActivity.this,
						OrderCaseDetailActivity.class);
				intent.putExtra("map", (Serializable) map);
				startActivity(intent);
			}
		});
	}

	private void getDecideList() {
		// The wait dialog stays up until the success listener hides it as its first step.
		showWaitDialog();
		ApiClient.getCaseList(this, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideWaitDialog();
				// 解析JSON
				Map<String, String> statesMap = JSONUtil.getStringMap(response);
				// Only state "0" counts as success; any other state shows the server's "des" text,
				// and appending "" turns a missing "des" into the text "null" rather than failing.
				if (statesMap.get("state").toString().equals("0")) {
					Map<String, String> orderList = JSONUtil
							.getStringMap(statesMap.get("data"));
					List<Map<String, String>> orderListMaps = JSONUtil
							.getStringList(orderList.get("rows"));
					// Null or empty rows leave the previous lvData untouched but hide the list, so
					// stale rows are not shown.
					if (orderListMaps != null && orderListMaps.size() > 0) {
						lvData.clear();
						lvData.addAll(orderListMaps);
						listView.setVisibility(View.VISIBLE);
						txt_empty.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {// 如果没有数据，则显示空白页面
						txt_empty.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} else {
					AppContext.showToast(statesMap.get("des") + "");
				}
			}
		}, getIntent().getStringExtra("memberGuid"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in init refreshes the list whenever the user comes back, for
		// example from OrderCaseActivity.
		getDecideList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_order_case_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// 打开新建案件页面
		if (id == R.id.action_settings) {
			Intent intent = new Intent(OrderCaseListActivity.this, OrderCaseActivity.class);
			// Passes on the same memberGuid extra this screen was started with.
			intent.putExtra("memberGuid", getIntent().getStringExtra("memberGuid"));
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adapter over the outer lvData with no copy of its own; getItemId gives 0 for every row.
	 */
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
		public Map<String, String> getItem(int position) {
			return lvData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and looks up child views only when no recycled view is offered; the
			// ViewHolder kept in the tag saves those lookups on reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.account_setting_item,
						null);
				holder = new ViewHolder();
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_title);
				holder.rl = (RelativeLayout) convertView
						.findViewById(R.id.rl_switch_notification);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt_name.setText(getItem(position).get("CaseTitle"));
			// 背景按位置循环使用四种样式
			if (position % 4 == 0) {
				holder.rl.setBackgroundResource(R.drawable.zhenduan_item_bg);
			} else if (position % 4 == 1) {
				holder.rl.setBackgroundResource(R.drawable.zhenduan_item_bg1);
			} else if (position % 4 == 2) {
				holder.rl.setBackgroundResource(R.drawable.zhenduan_item_bg2);
			} else if (position % 4 == 3) {
				holder.rl.setBackgroundResource(R.drawable.zhenduan_item_bg3);
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView txt_name;
			public RelativeLayout rl;
		}
	}
}
