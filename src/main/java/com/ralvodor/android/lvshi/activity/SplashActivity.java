/*
 * Shows the splash layout fading from 30% to full opacity over 2.5 seconds while an ad description
 * is fetched in the background, then opens MainActivity if the user is logged in or Login
 * otherwise. The ad fields are shared between the network callback and redirectTo, so the
 * forwarded extras hold whatever arrived before the redirect and stay null if the response is late
 * or fails. A response whose state is not "0" turns the "isShow" preference off instead.
 */
package com.ralvodor.android.lvshi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.URLs;
import com.ralvodor.android.lvshi.util.JSONUtil;

import java.util.Map;

public class SplashActivity extends Activity {
	private static final String SPLASH_SCREEN = "SplashScreen";
	public static final int MAX_WATTING_TIME = 3000;
	/**
	 * When true, the end of the fade triggers the redirect; when false, onResume triggers it
	 * instead.
	 */
	protected boolean mShouldGoTo = true;
	/**
	 * Written only by the needAd success callback and passed on as intent extras by redirectTo.
	 */
	private String adUrls;
	private String adId, htmlurl;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the JPushInterface.onPause call in onPause so the push SDK sees this
		// screen's lifecycle.
		JPushInterface.onResume(this);
		if (!mShouldGoTo) {
			redirectTo();
		}
	}

	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.v2_activity_splash, null);
		this.setContentView(view);
		// Started before the animation so the request has the length of the fade to complete.
		this.needAd();

		AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
		anima.setDuration(2500);// 设置动画显示时间
		view.startAnimation(anima);
		anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mShouldGoTo) {
					redirectTo();
				}
			}
		});
	}

	private void redirectTo() {
		// Login state is reloaded before the login flag is read, so the choice of next screen
		// reflects the stored login info.
		AppContext.instance().initLoginInfo();
		if (AppContext.instance().login) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			intent.putExtra("adUrls", adUrls);
			intent.putExtra("adId", adId);
			intent.putExtra("htmlurl", htmlurl);
			SplashActivity.this.startActivity(intent);
		} else {
			Intent intent = new Intent(SplashActivity.this, Login.class);
			intent.putExtra("adUrls", adUrls);
			intent.putExtra("adId", adId);
			intent.putExtra("htmlurl", htmlurl);
			SplashActivity.this.startActivity(intent);

		}
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		SplashActivity.this.finish();
	}

	private void needAd() {
		StringRequest request = new StringRequest(Request.Method.POST,
				URLs.getUrl("http://json.api-host.example/appjson/order/lvshiad"), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("needad", response);
						Map<String, String> map = JSONUtil.getStringMap(response);
						// A state of "0" marks success; the ad's image url, id and page url are
						// then read from the nested "data" object.
						if (map.get("state").toString().equals("0")) {
							Map<String, String> adMap = JSONUtil
									.getStringMap(map.get("data"));
							adUrls = adMap.get("imgurl");
							adId = adMap.get("id");
							htmlurl = adMap.get("htmlurl");
						} else {
							// no ad available: turn ad display off
							SharedPreferences sp = getSharedPreferences(
									"isShow", MODE_PRIVATE);
							// The preference file and the key are both named "isShow"; commit
							// writes the false value synchronously.
							SharedPreferences.Editor editor = sp.edit();// 取得编辑器
							editor.putBoolean("isShow", false);
							editor.commit();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		AppContext.getRequestQueue().add(request);
	}
}
