/*
 * Runs a checkout screen for an order passed in by Intent. The user picks a payment channel, a tap
 * on pay asks the server to create the payment, and the reply goes to either AlipayUtil or the
 * WeChat SDK. bankname carries the chosen channel from the selector clicks to the response
 * handler. On the WeChat path, the reply holds escaped JSON that getStringMap turns into the
 * fields WXPay sends as a PayReq. A paySuccess string on RxBus closes the screen, and message 9000
 * on handler opens CooperationActivity.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.alipay.AlipayUtil;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.LscommonPayBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.ToastHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckstandActivity extends BaseActivity implements View.OnClickListener {

    private IWXAPI api;

    private ImageView iv_wx, iv_zfb;

    private String OrderGuid;
    private String cost;
    /**
     * Selected channel, either wx or zfb. It defaults to wx, so paying without touching a selector
     * takes the WeChat path.
     */
    private String bankname = "wx";
    private String webremark = "";


    /**
     * These fields are filled from the parsed server reply just before WXPay runs, and WXPay
     * copies them into the PayReq.
     */
    private String appid;
    private String noncestr;
    private String packageValue;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkstand);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listens for String events from RxBus; only paySuccess closes the checkout, and other
        // values are ignored.
        RxBus.getDefault().toDefaultFlowable(String.class, new Consumer<String>() {
            @Override
            public void accept(String payStatus) throws Exception {
                if ("paySuccess".equals(payStatus)) {
                    finish();
                }
            }
        });
    }

    private void initView() {
        // Order data comes from the Intent extras OrderGuid, Cost and Title. Cost is displayed and
        // sent to the pay request unchanged, and Title becomes the payment remark.
        OrderGuid = getIntent().getStringExtra("OrderGuid");
        cost = getIntent().getStringExtra("Cost");
        webremark = getIntent().getStringExtra("Title");
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_wx = findViewById(R.id.iv_wx);
        iv_zfb = findViewById(R.id.iv_zfb);
        TextView tv_cost = findViewById(R.id.tv_cost);
        TextView tv_pay = findViewById(R.id.tv_pay);

        iv_wx.setOnClickListener(this);
        iv_zfb.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_title.setText("收银台");
        // The span from 4 to 5 covers one character: in 共计: ¥ 12.50, index 4 is the ¥ sign. That
        // sign is drawn at 10dp (the true flag means density-independent pixels), while the rest
        // of the text keeps the view's size.
        String costStr = String.format("共计: ¥ %s", cost);
        Spannable SpannableString = new SpannableString(costStr);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
        SpannableString.setSpan(absoluteSizeSpan, 4, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_cost.setText(SpannableString);
        // 创建IWXAPI对象并把AppID注册到微信
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // Registration must happen before WXPay sends a request through api.
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.iv_wx) {
            iv_wx.setBackgroundResource(R.drawable.icon_message_check);
            iv_zfb.setBackgroundResource(R.drawable.icon_message_check_default);
            bankname = "wx";


        } else if (i == R.id.iv_zfb) {
            iv_wx.setBackgroundResource(R.drawable.icon_message_check_default);
            iv_zfb.setBackgroundResource(R.drawable.icon_message_check);
            bankname = "zfb";

        } else if (i == R.id.tv_pay) {
            // Taps that CommonUtil.isDoubleClick flags as repeats are dropped, so a quick double
            // tap starts one pay request.
            if (CommonUtil.isDoubleClick()) {
                return;
            }
            MobclickAgentUtils.onEvent(context, "al30092");
            showDialog();
            addSubscription(RetrofitManager.INSTANCE.getService()
                    .lscommonPay(OrderGuid, "", cost, "07", bankname, webremark, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonConsumer<LscommonPayBean>() {
                        @Override
                        public void onCustomNext(@NotNull CommonModel<? extends LscommonPayBean> payBeanCommonModel) {
                            hideDialog();
                            // A non-zero state stops the payment and shows the server's
                            // description when there is one. A zero state with no data shows the
                            // generic pay_fail message instead.
                            if (payBeanCommonModel.getState() != 0) {
                                if (!TextUtils.isEmpty(payBeanCommonModel.getDes())) {
                                    ToastHelper.showShort(payBeanCommonModel.getDes());
                                }
                                return;
                            }
                            LscommonPayBean payBean = payBeanCommonModel.getData();
                            if (payBean == null) {
                                ToastHelper.showShort(getString(R.string.pay_fail));
                                return;
                            }
                            if ("zfb".equals(bankname)) {
                                new AlipayUtil(activity, handler, webremark, payBean.getNeedpaymoney(), payBean.getPayCustomerId());
                            } else {
                                // For WeChat, the reply's bankname field carries the payment
                                // parameters as Java-escaped JSON. unescapeJava turns sequences
                                // such as backslash-quote back into plain quotes so that
                                // JSONObject can parse the text.
                                String result = payBean.getBankname();
                                String s1 = StringEscapeUtils.unescapeJava(result);

                                Map<String, String> map = getStringMap(s1);
                                // A null or empty map, from blank or unparsable text, ends the
                                // flow with no toast and no payment request.
                                if (map != null && map.size() > 0) {
                                    appid = map.get("appid");
                                    noncestr = map.get("noncestr");
                                    packageValue = map.get("package");
                                    partnerid = map.get("partnerid");
                                    sign = map.get("sign");
                                    timestamp = map.get("timestamp");
                                    prepayid = map.get("prepayid");
                                    WXPay();
                                }
                            }
                        }
                    })
            );

        }
    }

    /**
     * Flattens a JSON object's top-level keys into strings. Numbers and nested values are turned
     * into text, and JSON null or the literal text null becomes empty. For example,
     * {"timestamp":1500,"sign":null} yields timestamp=1500 and sign as an empty string. Null,
     * empty or malformed input returns null, so callers must check for null.
     */
    private Map<String, String> getStringMap(String result) {
        if (result == null || TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            Iterator<String> keys = jsonObject.keys();
            Map<String, String> map = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = "" + jsonObject.get(key);
                if ("null".equals(value)) {
                    value = "";
                }
                map.put(key, value);

            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This handler is passed to AlipayUtil, and only a message whose what is 9000 leads anywhere.
     * That message brings CooperationActivity forward with CLEAR_TOP, which closes activities
     * above an existing instance. Returning false lets Handler fall through to its own
     * handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (9000 == msg.what) {
                startActivity(new Intent(context, CooperationActivity.class).setFlags
                        (Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            return false;
        }
    });

    /**
     * 微信支付
     */
    protected void WXPay() {
        //判断是否有安装微信
        if (!api.isWXAppInstalled()) {
            // A missing WeChat app, or one that lacks payment support, ends the flow with only a
            // toast.
            ToastHelper.showShort("没有安装微信");
            return;
        }
        //判断是否支持微信支付
        if (!api.isWXAppSupportAPI()) {
            ToastHelper.showShort("当前版本不支持支付功能");
            return;
        }

        // The seven fields come straight from getStringMap. A key absent from the reply arrives as
        // null, and a JSON null arrives as an empty string.
        PayReq req = new PayReq();
        req.appId = appid;//你的微信appid
        req.partnerId = partnerid;//商户号
        req.prepayId = prepayid;//预支付交易会话ID
        req.packageValue = packageValue;//扩展字段
        req.nonceStr = noncestr;//随机字符串
        req.timeStamp = timestamp;//时间戳
        req.sign = sign;//签名
        api.sendReq(req);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending message, so a late 9000 result cannot start CooperationActivity after
        // this screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
