/*
 * Shows a discovery page of tool tiles plus a scrolling news headline. onViewCreated wires the
 * tiles and immediately posts a news request; the response callback stores the rows in list,
 * reveals the headline and starts a looping slide animation. Clicking the headline opens the first
 * stored row in NewsDetailActivity, so it depends on that callback having filled list first. Other
 * tiles just launch their activities.
 */
package com.ralvodor.android.lvshi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.find.DocActivity;
import com.ralvodor.android.lvshi.activity.find.JisuanqiActivity;
import com.ralvodor.android.lvshi.activity.find.LawActivity;
import com.ralvodor.android.lvshi.activity.find.NewsDetailActivity;
import com.ralvodor.android.lvshi.activity.find.SuSongFeiActivity;
import com.ralvodor.android.lvshi.activity.order.NoteListActivity;
import com.ralvodor.android.lvshi.api.ApiClient;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFragment extends BaseFragment {

	private LinearLayout ll_dengji;
	private LinearLayout ll_fatiao;
	private LinearLayout ll_jisuan;
	private LinearLayout ll_biji;
	private LinearLayout ll_beiwang;
	private LinearLayout ll_doc;
	private TextView txtview;
	/**
	 * News rows from the last successful response, each a map with keys such as NewsTitle and
	 * NewsUrl; null until the response arrives.
	 */
	private List<Map<String, String>> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_find, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		txtview = (TextView) view.findViewById(R.id.txtview);
		txtview.setOnClickListener(this);

		ll_dengji = (LinearLayout) view.findViewById(R.id.ll_dengji);
		ll_dengji.setOnClickListener(this);
		ll_fatiao = (LinearLayout) view.findViewById(R.id.ll_fatiao);
		ll_fatiao.setOnClickListener(this);
		ll_jisuan = (LinearLayout) view.findViewById(R.id.ll_jisuan);
		ll_jisuan.setOnClickListener(this);
		ll_biji = (LinearLayout) view.findViewById(R.id.ll_biji);
		ll_biji.setOnClickListener(this);
		ll_beiwang = (LinearLayout) view.findViewById(R.id.ll_beiwang);
		ll_beiwang.setOnClickListener(this);
		ll_doc = (LinearLayout) view.findViewById(R.id.ll_doc);
		ll_doc.setOnClickListener(this);
		// Runs on every view creation, so returning to this fragment reloads the headline.
		getYunData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_fatiao) {
			Intent intent = new Intent(getActivity(), LawActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_jisuan) {
			Intent intent = new Intent(getActivity(), SuSongFeiActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_biji) {
			Intent intent = new Intent(getActivity(), NoteListActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_beiwang) {
			Intent intent = new Intent(getActivity(), JisuanqiActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_doc) {
			Intent intent = new Intent(getActivity(), DocActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.txtview) {
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("title", list.get(0).get("NewsTitle"));
			intent.putExtra("newsurl", list.get(0).get("NewsUrl"));
			startActivity(intent);
		}
	}

	/**
	 * The cast requires anim_id to name a translate animation resource. The end listener restarts
	 * the same animation, so the loop continues as long as the view keeps running it.
	 */
	private void doTranslateAnimation(final View view, int anim_id) {
		TranslateAnimation ta = (TranslateAnimation) AnimationUtils
				.loadAnimation(getActivity(), anim_id);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// restart so the headline keeps scrolling
				view.startAnimation(animation);
			}
		});
		view.startAnimation(ta);
	}

	private void getYunData() {
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
				URLs.getUrl("http://json.lawapp.example/appjson/NewsInfo/manage"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String str) {
						// The response can arrive after the fragment is detached or its view
						// destroyed; touching txtview then would update a dead view, so the
						// callback exits first.
						if (getActivity() == null || getView() == null) {
							return;
						}
						hideWaitDialog();
						// The envelope carries state, des and data; data is itself a JSON string
						// whose rows field holds the list.
						Map<String, String> map = JSONUtil.getStringMap(str);
						// Only state "0" counts as success; a missing state key makes toString
						// throw here.
						if (map.get("state").toString().equals("0")) {
							map = JSONUtil.getStringMap(map.get("data"));
							list = JSONUtil
									.getStringList(map.get("rows"));
							if (list != null && list.size() > 0) {
								txtview.setVisibility(View.VISIBLE);
								doTranslateAnimation(txtview, R.anim.yun_to_right);
							}
						} else {
							// Appending an empty string turns a missing des into the text "null"
							// rather than passing null to the toast.
							AppContext.showToast(map.get("des") + "");
						}
					}
				}, ApiClient.getErrorListener(this)) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Requests page 1 with up to 3 rows from one fixed news channel, though only the
				// first row is ever opened.
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", "1");
				params.put("rows", "3");
				params.put("NewsChannel", "55140e37-9445-40c8-a794-0543bea63718");
				return params;
			}
		};
		// Queued on the app-wide request queue; failures go to the listener from
		// ApiClient.getErrorListener.
		AppContext.getRequestQueue().add(jsonObjectRequest);
	}
}
