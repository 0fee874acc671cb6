/*
 * Shows one fixed web page explaining how litigation fees are paid, in a WebView under a title bar
 * whose back button closes the screen.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;

/**
 * @Description 计算规则
 */
public class CalculationRulesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private WebView wv_advert;
    /**
     * Fixed address of the fee rules page, loaded once in initView.
     */
    private String url = "http://docs.example/static/app/doc/content.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_rules);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wv_advert = (WebView) findViewById(R.id.wv_advert);
        tv_title.setText("诉讼费用缴纳办法");
        iv_back.setOnClickListener(this);

        wv_advert.loadUrl(url);
        // Both callbacks only call super. Having a WebViewClient set makes links open inside this
        // WebView rather than in an external browser.
        wv_advert.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String webUrl) {
                super.onPageFinished(view, webUrl);
            }

            @Override
            public void onPageStarted(WebView view, final String webUrl, Bitmap favicon) {
                super.onPageStarted(view, webUrl, favicon);
            }

        });

        // This client adds nothing beyond the default title handling.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        };

        wv_advert.setWebChromeClient(wvcc);
        WebSettings webSettings = wv_advert.getSettings();
        //能够和JS交互
        webSettings.setJavaScriptEnabled(true);
        //缩放,设置为不能缩放可以防止页面上出现放大和缩小的图标
        webSettings.setSupportZoom(false);
        //隐藏原生的缩放控件
        webSettings.setBuiltInZoomControls(false);
        // With the wide viewport off and single-column layout, the page is laid out to the screen
        // width instead of a desktop-sized viewport.
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

    }

    /**
     * Only the back icon is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
