/*
 * Shows the frequently asked questions page from a fixed address in a WebView that has JavaScript
 * on, a gb2312 default text encoding and the default cache mode; the back icon closes the screen.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;

public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private WebView wv_advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        initView();
    }


    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        wv_advert = findViewById(R.id.wv_advert);
        tv_title.setText(getResources().getString(R.string.common_problem_title));
        iv_back.setOnClickListener(this);

        // The settings are applied before loadUrl so the first page load already uses JavaScript
        // and the chosen encoding.
        WebSettings webSettings = wv_advert.getSettings();
        //设置缓存模式
        webSettings.setAppCacheEnabled(true);

        //设置js可用
        webSettings.setJavaScriptEnabled(true);

        //设置缺省编码格式
        webSettings.setDefaultTextEncodingName("gb2312");

        //设置cache模式的
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        // The type=1 query parameter is part of the fixed address that the page is requested with.
        wv_advert.loadUrl("http://mob.app.example/activity/faq?type=1");
        WebViewClient client = new WebViewClient() {
            /**
             * 证书校验失败时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any certificate error stops the load, so such a page is never
                // shown.
                handler.cancel();
            }
        };
        wv_advert.setWebViewClient(client);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
