/*
 * Displays the web page whose address arrives in the "NewsPicPath" extra, with JavaScript and
 * default caching enabled, and copies the page's title into the header once loading finishes; the
 * back icon closes the screen.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private WebView wv_advert;

    private String NewsPicPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        NewsPicPath = getIntent().getStringExtra("NewsPicPath");

        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wv_advert = (WebView) findViewById(R.id.wv_advert);

        wv_advert.getSettings().setAppCacheEnabled(true);//开启缓存
        wv_advert.getSettings().setJavaScriptEnabled(true);//启用js
        wv_advert.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        wv_advert.loadUrl(NewsPicPath);
        // Installing a WebViewClient keeps link navigation inside this WebView, and onPageFinished
        // replaces the header with the title of each page as it finishes loading.
        wv_advert.setWebViewClient(new WebViewClient() { //重写网页完成方法，获取动态标题
            @Override
            public void onPageFinished(WebView view, String url) {
                tv_title.setText(view.getTitle());
            }
        });

        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
