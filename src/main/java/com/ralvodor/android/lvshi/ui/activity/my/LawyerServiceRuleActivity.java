/*
 * Shows the lawyer service rules page in a WebView whose address is fetched from the server.
 * initView configures the WebView and installs a client that cancels on SSL errors and copies the
 * loaded page's title into the title bar, then calls getUrl. getUrl requests the address for "ls"
 * and loads it when the state is 0. The progress dialog is hidden on both success and error.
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
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LawyerServiceRuleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private WebView wv_advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_service_rule);
        initView();
    }


    @SuppressLint({"SetJavaScriptEnabled"})
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        wv_advert = findViewById(R.id.wv_advert);
        iv_back.setOnClickListener(this);
        WebSettings webSettings = wv_advert.getSettings();
        //设置缓存模式
        webSettings.setAppCacheEnabled(true);

        //设置js可用
        webSettings.setJavaScriptEnabled(true);

        //设置缺省编码格式
        webSettings.setDefaultTextEncodingName("gb2312");

        //设置cache模式的
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The client is installed before getUrl runs so that onPageFinished fires for the fetched
        // page; nothing else here sets the title, so the title bar stays without text until a page
        // finishes.
        WebViewClient client = new WebViewClient() {
            /**
             * 证书校验失败时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            /**
             * 标题
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Uses the HTML document's own title, so the header text changes with whatever
                // page the server address points to.
                tv_title.setText(view.getTitle());
            }
        };
        wv_advert.setWebViewClient(client);
        getUrl();
    }

    /**
     * 获取服务规则
     */
    private void getUrl() {
        showDialog();
        Disposable disposable = RetrofitManager.INSTANCE.getService().agreement("ls")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonModel<String>>() {
                    @Override
                    public void accept(CommonModel<String> commonModel) throws Exception {
                        hideDialog();
                        // A non-zero state leaves the WebView empty and gives the user no message.
                        if (commonModel.getState() == 0) {
                            wv_advert.loadUrl(commonModel.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors only dismiss the dialog, so a failed request also leaves an empty
                        // page.
                        hideDialog();
                    }
                });
        addSubscription(disposable);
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
