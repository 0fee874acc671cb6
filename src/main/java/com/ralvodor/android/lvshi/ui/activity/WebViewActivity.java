/*
 * Shows a web page inside the app. The title and url extras are read once in initView, and the
 * back button closes the screen.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

/**
 * 网页: 加载 "url" 传入的地址, 标题取 "title"
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private WebView wv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        wv_content = findViewById(R.id.wv_content);

        String title = getIntent().getStringExtra("title");
        tv_title.setText(title == null ? "" : title);
        iv_back.setOnClickListener(this);

        // JavaScript is enabled for every page shown here, including pages reached through links.
        wv_content.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        wv_content.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing is loaded and the view stays blank.
        if (url != null) {
            wv_content.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
