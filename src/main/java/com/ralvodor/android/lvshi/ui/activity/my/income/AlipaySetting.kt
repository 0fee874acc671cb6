/*
 * Lets the user bind an Alipay account number, gated by an SMS verification code sent to the
 * mobile number saved in preferences. onCreate reads that number and the member guid, then
 * initView shows the number and routes taps on the back, send-code and confirm views to onClick.
 * Sending a code disables its view and starts a Timer whose ticks pass through mHandler to run a
 * 60-second countdown on the main thread. When the countdown reaches zero, the view is re-enabled
 * and the timer is cancelled. Confirming checks the input and submits the account; on success the
 * returned number is saved to preferences and the screen closes.
 */
package com.ralvodor.android.lvshi.ui.activity.my.income

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.javabean.ChangeBankNoBean
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.ui.activity.BaseActivity
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil
import com.ralvodor.android.lvshi.utils.StringUtils
import com.ralvodor.android.lvshi.utils.ToastHelper
import java.util.Timer
import java.util.TimerTask

/**
 * 支付宝账号的设置
 */
class AlipaySetting : BaseActivity(), View.OnClickListener {


    private var iv_back: ImageView? = null
    private var tv_title: TextView? = null
    private var et_alipay_account_number: EditText? = null
    private var tv_username: TextView? = null
    private var et_verification_code: EditText? = null
    private var tv_verification_code: TextView? = null
    private var tv_confirm: TextView? = null
    private var mobliePhone: String? = null
    private var memberGuid: String? = null
    /**
     * mTimer and mTimerTask are created together in clickTimer and cleared together in
     * cancelTimer; mTimerTask also marks which task is current for the tick check.
     */
    private var mTimer: Timer? = null//计时器
    private var mTimerTask: TimerTask? = null
    /**
     * Seconds left in the countdown; each tick lowers it by one and the end of the countdown sets
     * it back to 60.
     */
    private var totalTime = 60//获取验证码总时间
    /**
     * Runs on the main thread. msg.what carries the seconds left, so 0 means finished and any
     * other value becomes the label, e.g. 42 is shown as "42s".
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        if (msg.what == 0) {
            if (tv_verification_code != null) {
                tv_verification_code!!.isEnabled = true
            }
            if (tv_verification_code != null) {
                tv_verification_code!!.setBackgroundResource(R.drawable.btn_verification_code_selector)
            }
            if (tv_verification_code != null) {
                tv_verification_code!!.setText(resources.getString(R.string.send_verification_code))
            }
            // Reset before cancelling so the next clickTimer starts again from 60.
            totalTime = 60
            cancelTimer()
        } else {
            if (tv_verification_code != null) {
                tv_verification_code!!.text = msg.what.toString() + "s"
            }
        }
        // Returning false lets the Handler fall through to its own handleMessage.
        false
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alipay_setting)

        // Both values are read before initView, which copies the phone number into tv_username.
        mobliePhone = SharedPreferencesUtil.get(this, "lawyer_mobile", "")
        memberGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "")

        initView()
    }

    private fun initView() {
        iv_back = findViewById<View>(R.id.iv_back) as ImageView
        tv_title = findViewById<View>(R.id.tv_title) as TextView
        et_alipay_account_number = findViewById<View>(R.id.et_alipay_account_number) as EditText
        tv_username = findViewById<View>(R.id.tv_username) as TextView
        et_verification_code = findViewById<View>(R.id.et_verification_code) as EditText
        tv_verification_code = findViewById<View>(R.id.tv_verification_code) as TextView
        tv_confirm = findViewById<View>(R.id.tv_confirm) as TextView

        if (tv_title != null) {
            tv_title!!.setText(getString(R.string.alipay_setting_title))
        }

        if (tv_username != null) {
            tv_username!!.text = mobliePhone
        }
        if (iv_back != null) {
            iv_back!!.setOnClickListener(this)
        }
        if (tv_verification_code != null) {
            tv_verification_code!!.setOnClickListener(this)
        }
        if (tv_confirm != null) {
            tv_confirm!!.setOnClickListener(this)
        }
    }

    /**
     * 获取验证码
     */
    private fun getVerificationCode() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }

        // The number checked and sent is the one displayed from preferences, not one typed by the
        // user.
        val username = tv_username?.text.toString()
        if (TextUtils.isEmpty(username)) {
            ToastHelper.showShort(getString(R.string.login_input_username))
            return
        }

        if (!StringUtils.isMobile(username)) {
            ToastHelper.showShort(getString(R.string.login_input_correct_username))
            return
        }

        // The view is disabled before the request so repeated taps cannot start a second timer
        // while a countdown runs.
        if (tv_verification_code != null) {
            tv_verification_code!!.isEnabled = false
        }
        if (tv_verification_code != null) {
            tv_verification_code!!.setBackgroundResource(R.drawable.semi_round_verification_code_cccccc)
        }

        // The countdown starts at once, whatever the request's outcome.
        clickTimer()
        showDialog()

        addSubscription(RetrofitManager.service.sendVerificationCode(username)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>() {
                    override fun onCustomNext(commonModel: CommonModel<out String>) {
                        hideDialog()
                        // State 0 means the server accepted the request; any other state shows the
                        // server's des message.
                        if (commonModel.state != 0) {
                            ToastHelper.showShort(commonModel.des)
                        } else {
                            ToastHelper.showShort("验证码发送成功")
                        }
                    }
                }))
    }

    private fun clickTimer() {
        mTimer = Timer()

        mTimerTask = object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the timer's thread, so it posts to the main thread, and
                // the identity check drops ticks from a task that cancelTimer has already cleared
                // or replaced. The post-decrement sends the current value and then lowers it: the
                // first tick, after one second, sends 60, and the 61st sends 0, which ends the
                // countdown.
                mHandler.post { if (mTimerTask === this) mHandler.sendEmptyMessage(totalTime--) }
            }
        }

        // The first tick comes after 1000 ms, then one every 1000 ms.
        mTimer?.schedule(mTimerTask, 1000, 1000)
    }

    /**
     * Each reference is nulled after it is cancelled, so a second call does nothing.
     */
    private fun cancelTimer() {
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }

        if (mTimerTask != null) {
            mTimerTask?.cancel()
            mTimerTask = null
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_verification_code -> getVerificationCode()
            R.id.tv_confirm -> {
                //绑定支付宝账号
                boundAlipay()
            }
        }
    }
    //绑定支付宝卡号
    private fun boundAlipay() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }

        val alipayAccountNumber = et_alipay_account_number?.text.toString()
        if (TextUtils.isEmpty(alipayAccountNumber)) {
            ToastHelper.showShort(getString(R.string.alipay_input_account_number))
            return
        }

        // The length must be 10 to 50 characters inclusive: a 9-character entry is rejected, while
        // 10 or 50 passes.
        if (alipayAccountNumber.length < 10 || alipayAccountNumber.length > 50) {
            ToastHelper.showShort(getString(R.string.alipay_input_account_number_length))
            return
        }

        val verificationCode = et_verification_code?.text.toString()
        if (TextUtils.isEmpty(verificationCode)) {
            ToastHelper.showShort(getString(R.string.login_input_verification_code))
            // Focus moves to the empty code field so the user can type the code straight away.
            et_verification_code?.requestFocus()
            return
        }

        showDialog()

        // The account and code go out with the member guid read in onCreate. On success, the
        // returned LawBankNo is stored under lawyer_bank_no before finish closes the screen.
        addSubscription(RetrofitManager.service.changeBankNo(memberGuid!!, alipayAccountNumber, verificationCode)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<ChangeBankNoBean>() {
                    override fun onCustomNext(commonModel: CommonModel<out ChangeBankNoBean>) {
                        hideDialog()
                        if (commonModel.state != 0) {
                            ToastHelper.showShort(commonModel.des)
                        } else {
                            SharedPreferencesUtil.put(context, "lawyer_bank_no", commonModel.data?.LawBankNo)
                            finish()
                        }
                    }
                }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further ticks. Because mTimerTask becomes null, any tick already
        // posted is dropped by the identity check.
        cancelTimer()
        hideDialog()
    }
}
