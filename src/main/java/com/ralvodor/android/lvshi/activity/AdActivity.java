/*
 * Shows the web page whose address arrives in the "htmlurl" intent extra inside a progress web
 * view, with the action bar and back button turned on.
 */
package com.ralvodor.android.lvshi.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.ProgressWebView;

/**
 * 广告页面 activity_admore.xml
 */
@SuppressWarnings("deprecation")
public class AdActivity extends BaseActivity {

	private ProgressWebView webView;
	private String htmlurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_admore);

		webView = (ProgressWebView) findViewById(R.id.webview_more);
		htmlurl = getIntent().getStringExtra("htmlurl");
		webView.loadUrl(htmlurl);
		// Returning false lets the web view itself load clicked links, so navigation stays on this
		// screen.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

		});

	}

	@Override
	protected boolean hasActionBar() {
		return true;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

}
