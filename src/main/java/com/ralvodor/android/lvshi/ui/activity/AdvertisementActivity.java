/*
 * Shows a full-screen start-up advertisement with a five-second skip countdown, then opens the
 * screen named by the "goAD" extra. The image and click-through link come from the "ad_start"
 * preferences when those were saved under 20 seconds ago and hold a picture; otherwise they come
 * from a server request that also refreshes the preferences. A java.util.Timer decrements skipAD
 * once a second on its own thread and posts SKIP_AD to mHandler, which updates the label on the
 * main thread and navigates when the count reaches zero. Tapping skip cancels the timer and
 * navigates at once, while tapping the image opens the link and leaves the countdown running.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.AdvertisementBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class AdvertisementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Code that the timer task posts and mHandler reacts to; any other message code goes straight
     * to the base handler.
     */
    private final int SKIP_AD = 1004;

    private ImageView iv_advertisment;
    private TextView tv_skip_ad;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left before automatic navigation. Only the timer task decrements it, so the label
     * reads 4, 3, 2, 1, 0 at one-second steps, starting one second after launch.
     */
    private int skipAD = 5;

    private String goAD = "";
    /**
     * Time of the last saved server response, read from preferences. It is 0 when nothing has been
     * saved, which makes downImage always ask the server.
     */
    private long currentTimeMillis;
    private String picUrl = "";
    private String linkUrl = "";

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SKIP_AD) {
                tv_skip_ad.setText("跳过 " + skipAD + "S");
                // The mTimer check limits navigation to a single run. Once cancelTimer has nulled
                // it, after a skip tap or an earlier zero, any SKIP_AD still queued only refreshes
                // the text.
                if (skipAD <= 0 && mTimer != null) {
                    cancelTimer(); //取消倒计时
                    goNext();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advertisment);

        MobclickAgentUtils.onEvent(context, "al30042");

        getParentData();

        getAdStartData();

        initView();

        // downImage reads the cached values loaded by getAdStartData and loads into the view bound
        // by initView, so it must run after both.
        downImage();

        initTimer();
    }

    //得到从上一个类传来的参数
    private void getParentData() {
        goAD = getIntent().getStringExtra("goAD");
    }

    //得到广告图片数据
    private void getAdStartData() {
        SharedPreferences share = context.getSharedPreferences("ad_start", Context.MODE_PRIVATE);
        picUrl = share.getString("picUrl", "");
        linkUrl = share.getString("linkUrl", "");
        // These keys match the ones saveAdStartData writes; missing keys give empty strings and 0.
        currentTimeMillis = share.getLong("currentTimeMillis", 0);
    }

    //初始化界面
    private void initView() {
        iv_advertisment = findViewById(R.id.iv_advertisment);
        tv_skip_ad = findViewById(R.id.tv_skip_ad);

        iv_advertisment.setOnClickListener(this);
        tv_skip_ad.setOnClickListener(this);
    }

    //获取服务器广告信息
    private void getAdvertisement() {
        if (CommonUtil.isNetworkConnected(context)) {
            // Runs only with a network connection, and without one the image view stays empty. The
            // call runs on the IO scheduler and its result is handled on the main thread. The
            // disposable is registered so that BaseActivity disposes it in onDestroy.
            addSubscription(RetrofitManager.INSTANCE.getService().advertisement("ls", "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonConsumer<AdvertisementBean>() {
                        @Override
                        public void onCustomNext(@NotNull CommonModel<? extends AdvertisementBean> commonModel) {
                            // Only state 0 is acted on; any other state leaves the fields,
                            // preferences and image unchanged.
                            if (commonModel.getState() == 0) {
                                AdvertisementBean adStartData = commonModel.getData(); //获取广告开机信息
                                if (adStartData != null) {
                                    //保存广告开机信息
                                    if (!TextUtils.isEmpty(adStartData.getPicUrl())) {
                                        // An empty server field keeps the value already cached, so
                                        // a response with a picture but no link still opens the
                                        // old link.
                                        picUrl = adStartData.getPicUrl();
                                    }
                                    if (!TextUtils.isEmpty(adStartData.getLinkUrl())) {
                                        linkUrl = adStartData.getLinkUrl();
                                    }
                                    // Saves the merged values, which also refreshes the timestamp
                                    // and restarts the 20-second window.
                                    saveAdStartData(picUrl, linkUrl);

                                    if (!TextUtils.isEmpty(picUrl)) {
                                        Glide.with(context).load(picUrl).into(iv_advertisment);
                                    }
                                }
                            }
                        }
                    }));
        }
    }

    //下载图片
    private void downImage() {
        //距离上次下载超过20s后，再重新下载图片
        if (System.currentTimeMillis() - currentTimeMillis < 1000 * 20) {
            // Example: data saved 12 000 ms ago is under 20 000, so a cached picUrl is shown
            // without a request. Data saved 25 000 ms ago, or never saved (timestamp 0), goes to
            // the server, as does a recent save with an empty picture.
            if (!TextUtils.isEmpty(picUrl)) {
                Glide.with(context).load(picUrl).into(iv_advertisment);
            } else {
                getAdvertisement();
            }
        } else {
            getAdvertisement();
        }
    }

    //保存图片url，跳转链接，当前时间
    private void saveAdStartData(String picUrl, String linkUrl) {
        // Nothing is written when picUrl is empty, so only a response that leaves a picture
        // refreshes the timestamp. An empty linkUrl keeps the link stored earlier.
        if (!TextUtils.isEmpty(picUrl)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("ad_start", Context.MODE_PRIVATE).edit();
            editor.putString("picUrl", picUrl);
            if (!TextUtils.isEmpty(linkUrl)) {
                editor.putString("linkUrl", linkUrl);
            }
            editor.putLong("currentTimeMillis", System.currentTimeMillis());
            editor.apply();
        }
    }

    //初始化定时器
    private void initTimer() {
        mTimer = new Timer();
        // The task runs on the Timer's background thread, so it only changes the counter and hands
        // display work to mHandler.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                skipAD -= 1;
                mHandler.sendEmptyMessage(SKIP_AD);
            }
        };
        // The first tick comes after one second, then one every second until cancelTimer runs.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    //跳转到主页
    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    //跳转到登录界面
    private void goLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    //停止定时器
    private void cancelTimer() {
        // The null checks let this run more than once: from the skip tap, from the zero count and
        // from onDestroy.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_advertisment:
                if (!TextUtils.isEmpty(linkUrl)) {
                    // Opens the link with ACTION_VIEW without cancelling the timer, so navigation
                    // still happens when the count reaches zero.
                    linkUrl();
                }
                break;
            case R.id.tv_skip_ad:
                cancelTimer(); //取消倒计时
                goNext();
                break;
            default:
                break;
        }
    }

    //跳转到下一界面
    private void goNext() {
        // Only these two exact values navigate. Calling equals on the literal means a missing
        // (null) extra leaves the activity open instead of throwing.
        if ("GO_HOME".equals(goAD)) {
            goHome();
        } else if ("GO_LOGIN".equals(goAD)) {
            goLogin();
        }
    }

    //跳转到服务器指定网址
    private void linkUrl() {
        Uri uri = Uri.parse(linkUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        // Drops any SKIP_AD already queued, so the handler cannot update views or navigate once
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
