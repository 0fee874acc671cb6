package com.ralvodor.android.lvshi.alipay;

import android.app.Activity;
import android.os.Handler;

import com.ralvodor.android.lvshi.utils.ToastHelper;

/**
 * Stand-in for the Alipay payment helper: the Alipay SDK is not available, so no payment is made.
 * Every call answers UNPAID (result code 4000, "订单支付失败") to the caller's handler; it never
 * answers 9000 (paid).
 */
public class AlipayUtil {

    /** 支付宝结果码：订单支付失败（未支付） */
    public static final int UNPAID = 4000;

    /**
     * @param activity 发起支付的页面
     * @param handler  接收支付结果，msg.what 为支付宝结果码
     * @param subject  订单标题
     * @param money    支付金额
     * @param orderId  订单号
     */
    public AlipayUtil(Activity activity, Handler handler, String subject, String money, String orderId) {
        ToastHelper.showShort("支付宝支付不可用，订单未支付");
        handler.obtainMessage(UNPAID, "未支付").sendToTarget();
    }
}
