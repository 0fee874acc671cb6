/*
 * Shows a law dictionary web page in a WebView with JavaScript and the app cache turned on, and
 * sets the header to each loaded page's title. The back key and the back icon follow one rule:
 * step back in the WebView history while it can go back and the header differs from the starting
 * title string, and otherwise leave the activity.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;

/**
 * 法条列表
 */

public class LawListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private WebView wv_advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_list);

        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wv_advert = (WebView) findViewById(R.id.wv_advert);

        tv_title.setText(getResources().getString(R.string.chat_add_law_list_title));

        iv_back.setOnClickListener(this);

        //设置load web时打开缓存
        wv_advert.getSettings().setAppCacheEnabled(true);
        wv_advert.getSettings().setJavaScriptEnabled(true);
        wv_advert.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //加载Url

        wv_advert.loadUrl("http://www.site.example/activity/LawDict");
        wv_advert.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                tv_title.setText(view.getTitle());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //设置返回键监听事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the header still shows the starting title string, back closes the screen even
            // if the WebView has history to go back to.
            if (wv_advert.canGoBack() && !getResources().getString(R.string.chat_add_law_list_title).equals(tv_title.getText().toString())) {
                wv_advert.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The icon follows the same rule as the back key, but it calls finish directly
                // instead of the default key handling.
                if (wv_advert.canGoBack() && !getResources().getString(R.string.chat_add_law_list_title).equals(tv_title.getText().toString())) {
                    wv_advert.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
