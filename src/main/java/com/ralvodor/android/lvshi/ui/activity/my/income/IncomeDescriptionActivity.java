/*
 * Shows a help page in a WebView with JavaScript enabled, and the back arrow closes it.
 */
package com.ralvodor.android.lvshi.ui.activity.my.income;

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

public class IncomeDescriptionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private WebView webview;
    private final String incomeDescriptionUrl = "http://mob.example/static/app/content.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_description);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
        tv_title.setText(getResources().getString(R.string.income_description_title));
        iv_back.setOnClickListener(this);
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);
        // gb2312 is only the fallback encoding, used for pages that declare none.
        setting.setDefaultTextEncodingName("gb2312");
        webview.loadUrl(incomeDescriptionUrl);
        WebViewClient webViewClient=new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handle, SslError error) {
                // Do not load pages whose certificate failed validation
                handle.cancel();
            }
        };
        // The client is attached to this WebView, so its certificate-error callback covers the
        // page requested above and any page reached from it.
        webview.setWebViewClient(webViewClient);
    }

    @Override
    public void onClick(View view) {
        // Closes the screen and returns to the one that opened it, such as the deposit record.
        if(view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
