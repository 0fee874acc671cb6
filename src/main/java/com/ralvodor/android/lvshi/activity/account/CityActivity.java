/*
 * Lets the user pick a city from a server list and returns it to the caller. getCity posts with no
 * parameters and copies the rows into lvData. setlist then tags each row with a header letter, and
 * groupList rebuilds lvData in A to Z order with # last. The Sidebar is tied to the same ListView
 * for jumping between letters. Tapping a row finishes the activity with result code -1 and puts
 * the row's ProvinceName and CityName in the extras province and city.
 */
package com.ralvodor.android.lvshi.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.easemob.util.HanziToPinyin;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.adapter.CityAdapter;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.ui.Sidebar;
import com.ralvodor.android.lvshi.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends BaseActivity{
	private ListView listView;
	private Sidebar sidebar;
	private CityAdapter cityAdapter;
	/**
	 * Rows behind CityAdapter; the adapter gets this same list object, so it is changed in place
	 * and never replaced.
	 */
	private List<Map<String, String>> lvData=new ArrayList<Map<String,String>>();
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
		return R.layout.activity_city;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		listView=(ListView) findViewById(R.id.listview);
		sidebar=(Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		cityAdapter = new CityAdapter(this, lvData,sidebar);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, String> map=cityAdapter.getItem(position);
				Intent intent=new Intent();
				intent.putExtra("province", map.get("ProvinceName"));
				intent.putExtra("city", map.get("CityName"));
				// -1 is the value of Activity.RESULT_OK.
				setResult(-1, intent);
				finish();
				
				
			}
		});
		getCity();
		
	}
	private void getCity(){
		showWaitDialog();
		// Instantiate the RequestQueue.
		RequestQueue requestQueue = AppContext.getRequestQueue();
		// Request a json response from the provided URL.
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,URLs.getUrl("http://json.legalapp.example/appjson/Province/manage"),new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						hideWaitDialog();
						Map<String, String> rsmap = JSONUtil.getStringMap(response);
						if (rsmap.get("state").toString().equals("0")) {
							Map<String, String> map = JSONUtil.getStringMap(rsmap.get("data"));
							List<Map<String, String>> list = JSONUtil.getStringList(map.get("rows"));
							// setlist must run before groupList: it writes head into the map
							// objects that lvData and list both refer to, and groupList reads head
							// from list.
							if (list != null && list.size() > 0) {
								lvData.clear();
								lvData.addAll(list);
								setlist();
								groupList(list);
								cityAdapter.notifyDataSetChanged();
							}
						} else {
							AppContext.showToast(rsmap.get("des") + "");
						}
					
					}
				}, ApiClient.getErrorListener(this)) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				return params;
			}
		};
		requestQueue.add(jsonObjectRequest);
	}
	/**
	 * Adds a head entry to each row in lvData, derived from its CityName; the row maps are changed
	 * in place.
	 */
	private void setlist() {
		if (lvData == null || lvData.size() <= 0) {
			return;
		}
		Map<String, String> tempObject = null;
		for (int i = 0; i < lvData.size(); i++) {
			tempObject = (Map<String, String>) lvData.get(i);
			tempObject.put("head",
					getHearder(tempObject.get("CityName").toString()));
		}
	}
	//生成拼音首字母
	protected String getHearder(String username) {
		// Returns # for a name starting with a digit. Otherwise it takes the pinyin of the first
		// character, uppercases its first letter, and falls back to # when that letter is not a to
		// z. A name whose first character reads shang yields S. The name must be non-empty.
		String header;
		if (Character.isDigit(username.charAt(0))) {
			header = "#";
		} else {
			header = HanziToPinyin.getInstance()
					.get(username.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase();
			char head = header.toLowerCase().charAt(0);
			if (head < 'a' || head > 'z') {
				header = "#";
			}
		}
		return header;
	}
	// 按首字母对城市列表重新排序
	private void groupList(List<Map<String, String>> list) {
		// For each header in this order, finds the first row with that head and removes it and
		// every later row with the same head from list. It then appends that group to lvData in
		// its original order. The method empties list as it runs. For heads B, A, B the result is
		// A, B, B, and # rows come last.
		String[] head = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
				"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
				"X", "Y", "Z", "#"};
		if (list == null || list.size() == 0) {
			return;
		}
		Map<String, String> temp = null;
		lvData.clear();
		for (int q = 0; q < head.length; q++) {
			for (int i = 0; i < list.size(); i++) {
				temp = list.get(i);
				if (temp.get("head").equals(head[q])) {
					list.remove(i);
					List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
					tempList.add(temp);
					for (int j = 0; j < list.size(); j++) {
						Map<String, String> tempmap = list.get(j);
						if (temp.get("head").equals(tempmap.get("head"))) {
							tempList.add(tempmap);
							list.remove(j);
							// Steps back after a removal so the element that shifted into index j
							// is not skipped.
							j--;
						}
					}
					lvData.addAll(tempList);
					// For the same reason, the row now at index i is checked again after the
					// removals.
					i--;
				}
			}
		}
	}

}
