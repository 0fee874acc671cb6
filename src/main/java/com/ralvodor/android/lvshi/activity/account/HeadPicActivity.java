/*
 * Shows the avatar images from AppContext.headPic in a grid and saves the tapped one as the user's
 * avatar. Tapping a cell stores its index in num and calls changePwd, which posts a member update
 * carrying that index. On a reply state of "0" the cached login User gets the new index and is
 * saved back; the screen closes whatever the state.
 */
package com.ralvodor.android.lvshi.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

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

public class HeadPicActivity extends BaseActivity {

	private int[] headPic;
	private GridView gridView;
	private MyAdapter adapter;
	/**
	 * Index of the tapped avatar; getParams reads it when the request body is built, so it must be
	 * set before changePwd queues the request.
	 */
	private int num;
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
		return R.layout.activity_head_pic;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		headPic = AppContext.headPic;
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new MyAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag holds the cell's position, set in getView, and is used as the avatar
				// index sent to the server.
				num = (Integer) view.getTag();
				changePwd();
			}
		});
	}
	
	private void changePwd() {
		this.showWaitDialog();
		RequestQueue requestQueue = AppContext.getRequestQueue();
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, URLs.getUrl("http://json.lawyer-app.example/appjson/members/lsUpdate"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String string) {
						HeadPicActivity.this.hideWaitDialog();
						Map<String, Object> map = JSONUtil.getMap(string);
						AppContext.showToast(map.get("des") + "");
						// Only state "0" updates the cached user; other states still show the
						// server's "des" message and close the screen.
						if (map.get("state").toString().equals("0")) {
							User user = AppContext.instance().getLoginInfo();
							// 修改本地用户的头像编号
							user.setMemberHeadPic(num + "");
							// 保存现在user信息
							AppContext.instance().saveLoginInfo(user);
							finish();
						}else{
							finish();
						}
					}
				}, ApiClient.getErrorListener(HeadPicActivity.this)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 封装参数.
				Map<String, String> map = new HashMap<String, String>();
				map.put("MemberGuid", AppContext.instance().getLoginInfo().getMemberGuid());
				// Apart from the member GUID and MemberHeadPic, the body sends empty strings or
				// fixed values for every other member field, the same key set UpdateSelfInfo
				// sends.
				map.put("MemberProvince", "");
				map.put("MemberCity", "");
				map.put("MemberAddress", "");
				map.put("MemberHeadPic", num+"");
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
				// Putting MemberGuid again replaces the earlier entry with the same value, so the
				// map holds one such key.
				map.put("MemberGuid", AppContext.instance().getLoginInfo().getMemberGuid());
				return map;
			}
		};
		requestQueue.add(jsonObjectRequest);
	}

	private class MyAdapter extends BaseAdapter {

		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// One grid cell per drawable id in headPic.
			return headPic.length;
		}

		@Override
		public Integer getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(context);
				// New cells are built in code without a layout file; a recycled cell is reused and
				// only gets a new image and tag.
				imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,GridView.LayoutParams.MATCH_PARENT));
				imageView.setAdjustViewBounds(false);
			} else {
				imageView = (ImageView) convertView;
			}
			// 给ImageView设置资源
			imageView.setImageResource(headPic[position]);
			// Read back by the grid's click listener as the chosen avatar index.
			imageView.setTag(position);
			return imageView;
		}
	}

}
