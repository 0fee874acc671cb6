/*
 * Shows the notes returned by ApiClient.getNoteList for the "memberguid" extra and reloads them
 * each time the screen resumes. getDecideList fills lvData and switches between the list and
 * txt_empty. A tap works in one of two modes. If the extra is empty, it opens ChatActivity for
 * that row's member. If the extra is set, it returns the row's MsgId to the caller and closes.
 * MyAdapter reads lvData directly and gives each row one of four backgrounds in turn.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.util.JSONUtil;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoteListActivity extends BaseActivity {

	private ListView listView;
	private TextView txt_empty;

	private MyAdapter adapter;
	/**
	 * Backing list for MyAdapter; it is replaced in place only after a response with rows, so the
	 * adapter keeps the same reference.
	 */
	private List<Map<String, String>> lvData = new ArrayList<Map<String, String>>();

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
		return R.layout.activity_note_list;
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> m = adapter.getItem(position);

				// The same extra that selects the notes also selects the mode. Without a
				// memberguid the tap opens a chat; with one, this screen acts as a picker for its
				// caller.
				if (StringUtils.isEmpty(getIntent().getStringExtra("memberguid"))) {
					// 跳转到聊天去
					Intent chatActivity = new Intent(NoteListActivity.this, ChatActivity.class);
					// MemberThirdId is lower-cased before it is passed as userId. Integer.parseInt
					// throws NumberFormatException if MsgId is missing or not a whole number.
					chatActivity.putExtra("userId", m.get("MemberThirdId").toLowerCase());
					chatActivity.putExtra("position", Integer.parseInt(m.get("MsgId")));
					startActivity(chatActivity);
				} else {
					Intent intent = new Intent();
					intent.putExtra("position", Integer.parseInt(m.get("MsgId")));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * 获得留言列表
	 */
	private void getDecideList() {
		// Uses the same envelope as the other list screens. When "state" is "0", "data" is parsed
		// as a JSON string, and its "rows" is parsed as a JSON array string.
		showWaitDialog();
		ApiClient.getNoteList(this, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideWaitDialog();
				Map<String, String> map = JSONUtil.getStringMap(response);
				if (map.get("state").toString().equals("0")) {
					Map<String, String> map2 = JSONUtil.getStringMap((String) map.get("data"));
					List<Map<String, String>> list = JSONUtil.getStringList((String) map2.get("rows"));
					// With no rows, lvData is left unchanged and only visibility changes, so
					// txt_empty shows in place of the list.
					if (list != null && list.size() > 0) {
						lvData.clear();
						lvData.addAll(list);
						listView.setVisibility(View.VISIBLE);
						txt_empty.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						txt_empty.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} else {
					AppContext.showToast(map.get("des") + "");
				}
			}
		}, getIntent().getStringExtra("memberguid"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is the only caller of getDecideList. It gives the first load after init, and a
		// fresh load whenever the user comes back, for example from ChatActivity.
		getDecideList();
	}

	private class ViewHolder {
		public TextView txt_value;
		public TextView txt_name;
		public LinearLayout rl;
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
		public Map<String, String> getItem(int position) {
			// Returns the row map itself; both the click listener and getView read their fields
			// through it.
			return (Map<String, String>) lvData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.note_item, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_title);
				viewHolder.txt_value = (TextView) convertView.findViewById(R.id.txt_value);
				viewHolder.rl = (LinearLayout) convertView.findViewById(R.id.rl_switch_notification);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.txt_name.setText(getItem(position).get("MsgTitle"));
			viewHolder.txt_value.setText("备注：" + getItem(position).get("MsgContent"));

			// Backgrounds cycle by position modulo 4. For example, position 6 gives 6 % 4 = 2 and
			// uses zhenduan_item_bg2, while positions 0, 4 and 8 all use zhenduan_item_bg.
			if (position % 4 == 0) {
				viewHolder.rl.setBackgroundResource(R.drawable.zhenduan_item_bg);
			} else if (position % 4 == 1) {
				viewHolder.rl.setBackgroundResource(R.drawable.zhenduan_item_bg1);
			} else if (position % 4 == 2) {
				viewHolder.rl.setBackgroundResource(R.drawable.zhenduan_item_bg2);
			} else if (position % 4 == 3) {
				viewHolder.rl.setBackgroundResource(R.drawable.zhenduan_item_bg3);
			}
			return convertView;
		}
	}
}
