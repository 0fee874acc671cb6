/*
 * Lets a lawyer pick up to five practice areas from a grouped, checkable list and submit them.
 * init seeds yingluString, a comma-terminated id list, from the areas cached in AppContext.
 * getGoodAt then posts a dictionary request, and groupList flattens the reply into lvData rows
 * tagged with their group name. The adapter's checkbox listener edits yingluString and each row's
 * "type" flag as boxes change. onClick splits that string to enforce the limit before passing it
 * to ApiClient.updateMember, and the screen closes when the reply state is "0".
 */
package com.ralvodor.android.lvshi.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.easemob.util.HanziToPinyin;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodAtActivity extends BaseActivity {

	private ListView listView;
	/**
	 * Flat rows for the list: each is a child map from the dictionary reply plus a "parent" key
	 * holding its group name, and a "type" key ("1" checked, "0" unchecked) once its box has
	 * changed.
	 */
	private List<Map<String, String>> lvData = new ArrayList<Map<String, String>>();
	/**
	 * Selected area ids, each followed by a comma, e.g. "3,7,"; the checkbox listener and onClick
	 * both rely on this trailing-comma form.
	 */
	private String yingluString = "";
	/**
	 * Areas already saved for the user; a row whose "type" is still unset is checked when its id
	 * equals an entry's "LawyerGoodAt".
	 */
	private List<Map<String, Object>> lingyu;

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
		return R.layout.activity_good_at;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		lingyu = AppContext.instance().getGoodAtList();
		if (lingyu != null && lingyu.size() > 0) {
			for (int i = 0; i < lingyu.size(); i++) {
				// Builds e.g. "3,7," from entries with ids 3 and 7; an entry without an id adds
				// "null,", which the checkbox listener strips on the next change.
				yingluString += lingyu.get(i).get("id") + ",";
			}
		}
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		findViewById(R.id.btn_update).setOnClickListener(this);
		getGoodAt();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_update) {
			// String.split drops the trailing empty piece, so "3,7," gives two ids; an empty
			// string still gives one empty element, so an empty selection passes this check.
			String[] yinglus = yingluString.split(",");
			if (yinglus.length > 5) {
				AppContext.showToast("只能填写5个擅长领域");
			} else {
				ApiClient.updateMember(this, new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						hideWaitDialog();
						Map<String, Object> map = JSONUtil.getMap(s);
						AppContext.showToast(map.get("des") + "");
						if (map.get("state").toString().equals("0")) {
							finish();
						}
					}
				}, yingluString);
			}
		}
	}

	private void getGoodAt() {
		this.showWaitDialog();
		RequestQueue requestQueue = AppContext.getRequestQueue();
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, URLs.getUrl("http://json.lawyer-app.example/appjson/dict/manage"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String string) {
						GoodAtActivity.this.hideWaitDialog();
						// The reply is parsed as a list of group maps; groupList replaces lvData
						// only when that list is non-empty, then the list is redrawn.
						List<Map<String, String>> list = JSONUtil.getStringList(string);
						groupList(list);
						adapter.notifyDataSetChanged();
					}
				}, ApiClient.getErrorListener(GoodAtActivity.this)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 封装参数.
				Map<String, String> map = new HashMap<String, String>();
				map.put("t", "法律领域");
				return map;
			}
		};
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Returns the uppercase first pinyin letter of str's first character via HanziToPinyin, or "#"
	 * when that character is a digit or its pinyin does not start with a–z; str must be non-empty,
	 * since charAt(0) is read first.
	 */
	protected String getHearder(String str) {
		String pinYin = "";
		if (Character.isDigit(str.charAt(0))) {
			pinYin = "#";
		} else {
			pinYin = ((HanziToPinyin.Token) HanziToPinyin.getInstance().get(str.substring(0, 1)).get(0)).target.substring(0, 1).toUpperCase();
			char header = pinYin.toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				pinYin = "#";
			}
		}
		return pinYin;
	}

	private void groupList(List<Map<String, String>> list) {
		// A null or empty reply leaves the previous rows in place rather than clearing the list.
		if (list == null || list.size() == 0) {
			return;
		}
		lvData.clear();
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> tempMap = list.get(i);
			// Each group's "childs" value is itself a JSON string, so it is parsed again into
			// child maps.
			List<Map<String, String>> tempList = JSONUtil.getStringList(tempMap.get("childs"));
			for (int j = 0; j < tempList.size(); j++) {
				Map<String, String> map = tempList.get(j);
				map.put("parent", tempMap.get("name"));
				lvData.add(map);
			}
		}

	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;

		private MyAdapter(Context context) {
			this.layoutInflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int index = position;
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.lingyu_item, null);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.head = (TextView) convertView.findViewById(R.id.header);
				viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Map<String, String> map = getItem(position);
			// A row without "type" has never been toggled, so only then may the saved selection in
			// lingyu check it.
			final boolean untouched = map.get("type") == null;
			String username = map.get("name");
			String header = map.get("parent");
			// The listener is attached before the setChecked calls below, so those calls also run
			// it whenever they change the box state, keeping yingluString and "type" in step with
			// what a recycled row shows.
			viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Removes this id wherever it appears before adding it back, so toggling never
					// duplicates it: with "3,7," and id 3, ",3,7," becomes ",7," and then "7,";
					// checking then appends "3,".
					yingluString = ("," + yingluString).replace("," + map.get("id") + ",", ",").substring(1);
					if (isChecked) {
						yingluString += map.get("id") + ",";
						lvData.get(index).put("type", "1");
					} else {
						lvData.get(index).put("type", "0");
					}
					// Drops entries left by rows whose id is null.
					yingluString = yingluString.replaceAll("null,", "");
				}
			});
			if ("1".equals(lvData.get(position).get("type"))) {
				viewHolder.cb.setChecked(true);
			} else {
				viewHolder.cb.setChecked(false);
			}
			if (lingyu != null && lingyu.size() > 0) {
				for (int i = 0; i < lingyu.size(); i++) {
					if (untouched && lingyu.get(i).get("LawyerGoodAt").equals(map.get("id"))) {
						viewHolder.cb.setChecked(true);
					}
				}
			}
			viewHolder.name.setText(username);
			// A group header shows only on the first row or where the parent differs from the
			// previous row's, and is hidden when the parent is an empty string.
			if (position != 0 && (header == null || header.equals(getItem(position - 1).get("parent")))) {
				viewHolder.head.setVisibility(View.GONE);
			} else {
				if ("".equals(header)) {
					viewHolder.head.setVisibility(View.GONE);
				} else {
					viewHolder.head.setVisibility(View.VISIBLE);
					viewHolder.head.setText(header);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView head;
			TextView name;
			CheckBox cb;
		}
	}

	private MyAdapter adapter;
}
