/*
 * Runs the first registration step: the user enters a mobile number, requests an SMS code, types a
 * password twice and must keep the agreement box ticked before the number and code are submitted.
 * Every clickable view routes through onClick, which dispatches to the code request, the step-one
 * submit, the agreement toggle or the agreement fetch. Each network action first checks
 * connectivity, then shows a dialog that its response handler hides before treating state 0 as
 * success. After step one succeeds, the entered data is cached through RegisterDAO and the user is
 * sent to PerfectInformationFirstActivity. The inner CountDown locks the send-code button for the
 * resend wait and is cancelled in onDestroy.
 */
package com.ralvodor.android.lvshi.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ralvodor.android.lvshi.R
import com.ralvodor.android.lvshi.bean.RegisterInfo
import com.ralvodor.android.lvshi.db.dao.RegisterDAO
import com.ralvodor.android.lvshi.javabean.CommonModel
import com.ralvodor.android.lvshi.retrofit.CommonConsumer
import com.ralvodor.android.lvshi.retrofit.RetrofitManager
import com.ralvodor.android.lvshi.utils.CommonUtil
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils
import com.ralvodor.android.lvshi.utils.RxUtil
import com.ralvodor.android.lvshi.utils.StringUtils
import com.ralvodor.android.lvshi.utils.ToastHelper

import java.util.Locale

class RegisterActivity: BaseActivity(), View.OnClickListener{
    /**
     * Created in onCreate and used only by saveRegisterData.
     */
    private var registerDAO: RegisterDAO? = null
    private var tv_title: TextView? = null
    private var iv_back: ImageView? = null
    private var et_username: EditText? = null //手机号
    private var et_verification_code: EditText? = null //验证码
    private var et_password: EditText? = null //密码
    private var et_password_again: EditText? = null  //密码
    private var tv_verification_code: TextView? = null  // 发送验证码
    private var tv_next: TextView? = null //下一步
    private var iv_check_agreement: ImageView? = null //注册用户协议
    private var tv_regedit_agreement: TextView? = null  // 单击打开注册用户协议
    /**
     * Built on the first successful code send and reused by later sends until stopCountDown clears
     * it.
     */
    private var countDown: CountDown? = null
    /**
     * These three fields are filled by register at submit time, and its response handler later
     * reads them to build the cached RegisterInfo.
     */
    private var memberMoblie:String? = null
    private var verificationCode:String? = null
    private var password:String? = null
    /**
     * Flipped by taps on iv_check_agreement; register refuses to submit while it is false.
     */
    private var checkedAgreement = true //默认已勾选“注册用户协议”

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        registerDAO = RegisterDAO(context!!)
        // initView has to run after setContentView, because findViewById only finds ids in the
        // inflated layout.
        initView()
    }

    private fun initView(){
        iv_back = findViewById(R.id.iv_back)
        tv_title = findViewById(R.id.tv_title)
        et_username = findViewById(R.id.et_username)
        et_verification_code = findViewById(R.id.et_verification_code)
        et_password = findViewById(R.id.et_password)
        et_password_again = findViewById(R.id.et_password_again)
        tv_verification_code = findViewById(R.id.tv_verification_code)
        tv_next = findViewById(R.id.tv_next)
        iv_check_agreement = findViewById(R.id.iv_check_agreement)
        tv_regedit_agreement = findViewById(R.id.tv_regedit_agreement)

        tv_title?.text = getString(R.string.register)
        // All five listeners point at this activity, so onClick tells them apart by view id.
        iv_back?.setOnClickListener(this)
        tv_verification_code?.setOnClickListener(this)
        tv_next?.setOnClickListener(this)
        iv_check_agreement?.setOnClickListener(this)
        tv_regedit_agreement?.setOnClickListener(this)
    }

    // 发送验证码
    private fun getVerificationCode(){
        if(!CommonUtil.isNetworkConnected(context!!)){
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }
        // This local shadows the memberMoblie field, so requesting a code leaves the value that
        // register caches unchanged.
        val memberMoblie = et_username?.text.toString()
        if(TextUtils.isEmpty(memberMoblie)){
            ToastHelper.showShort(getString(R.string.login_input_username))
            return
        }
        if(!StringUtils.isMobile(memberMoblie)){
            ToastHelper.showShort(getString(R.string.login_input_correct_username))
            et_username?.requestFocus()
            return
        }
        // The button is disabled before the request so that further taps are ignored while it is
        // pending; the failure branch re-enables it, and on success it stays disabled until
        // CountDown.onFinish.
        tv_verification_code?.isEnabled = false
        tv_verification_code?.setBackgroundResource(R.drawable.semi_round_verification_code_cccccc)

        showDialog()
        addSubscription(RetrofitManager.service.sendVerificationCode(memberMoblie)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>(){
                    override fun onCustomNext(commonModel: CommonModel<out String>) {
                        hideDialog()
                        if(commonModel.state==0){
                            // 60 * 1000 ms with a 1000 ms tick interval gives a label that counts
                            // down in whole seconds for one minute.
                            startCountDown(60*1000)
                            ToastHelper.showShort("验证码发送成功")
                        }else {
                            // This restores the same idle text and background that
                            // CountDown.onFinish sets.
                            tv_verification_code?.isEnabled = true
                            tv_verification_code?.text = "发送验证码"
                            tv_verification_code?.setBackgroundResource(R.drawable.btn_verification_code_selector)
                            ToastHelper.showShort(commonModel.des)
                        }
                    }
                }))
    }

    //启动倒计时
    private fun startCountDown(millTime: Long) {
        // Only the first call constructs the timer, so on later calls millTime is ignored and the
        // first duration is reused.
        if (countDown == null) {
            /** 第一个参数为从开始到结束的时间 第二个参数为OnTick()调用间隔 */
            countDown = CountDown(millTime, 1000)
        }
        // Calling start on an existing CountDownTimer restarts it from its full duration.
        countDown?.start()
    }

    /**
     * 注册（第一步）
     */
    private fun register(){
        if(!CommonUtil.isNetworkConnected(context!!)){
            ToastHelper.showShort(getString(R.string.network_not_available_title))
            return
        }
        memberMoblie = et_username?.text.toString()
        verificationCode = et_verification_code?.text.toString()
        password = et_password?.text.toString()
        val passwordAgain = et_password_again?.text.toString()
        // The checks run in order and stop at the first failure, moving focus to the field to fix.
        // For example, a five-character password fails the length check before the confirmation
        // field is examined.
        if(TextUtils.isEmpty(memberMoblie)){
            ToastHelper.showShort(getString(R.string.login_input_username))
            et_username?.requestFocus()
            return
        }
        if(!StringUtils.isMobile(memberMoblie)){
            ToastHelper.showShort(getString(R.string.login_input_correct_username))
            et_username?.requestFocus()
            return
        }
        if(TextUtils.isEmpty(verificationCode)){
            ToastHelper.showShort(getString(R.string.login_input_verification_code))
            et_verification_code?.requestFocus()
            return
        }
        if(TextUtils.isEmpty(password)){
            ToastHelper.showShort(getString(R.string.login_input_password))
            et_password?.requestFocus()
            return
        }
        if(password!!.length < 6){
            ToastHelper.showShort(getString(R.string.login_input_password_length))
            et_password?.requestFocus()
            return
        }
        if(TextUtils.isEmpty(passwordAgain)){
            ToastHelper.showShort(getString(R.string.login_input_password_again))
            et_password_again?.requestFocus()
            return
        }
        // When the two entries differ, focus goes to the first password field, not the
        // confirmation.
        if(password != passwordAgain){
            ToastHelper.showShort(getString(R.string.login_input_passwords_again_not_consistent))
            et_password?.requestFocus()
            return
        }
        if(!checkedAgreement){
            ToastHelper.showShort(getString(R.string.login_check_agreement))
            return
        }

        // The analytics event is logged only after every local check has passed.
        MobclickAgentUtils.onEvent(context, "al30003")
        showDialog()
        // This request carries only the phone and the code; the password is not sent here and is
        // only written to the local cache on success.
        addSubscription(RetrofitManager.service.appRegisterStepOne(memberMoblie!!, verificationCode!!)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(object : CommonConsumer<String>(){
                    override fun onCustomNext(commonModel: CommonModel<out String>) {
                        hideDialog()
                        if(commonModel.state==0){
                            val bean = RegisterInfo()
                            bean.phone = memberMoblie
                            bean.yzm = verificationCode
                            bean.password = password
                            // The cache is written before navigating away, using the values
                            // captured when the form was submitted.
                            saveRegisterData(bean)
                            // The extras carry fromType "register" and the phone number; finish
                            // removes this screen from the back stack.
                            startActivity(Intent(context, PerfectInformationFirstActivity::class.java).putExtra("fromType", "register")
                                    .putExtra("MemberMoblie", memberMoblie))
                            finish()
                        }else {
                            ToastHelper.showShort(commonModel.des)
                        }
                    }
                }))
    }

    /**
     * 本地缓存登录资料
     */
    private fun saveRegisterData(bean: RegisterInfo?){
        // A null bean or an empty phone writes nothing.
        if(bean == null || TextUtils.isEmpty(bean.phone)){
            return
        }
        // The lookup by phone picks the write. A row found with a non-empty phone is updated. No
        // row, or a row whose phone is empty, leads to an insert.
        val db = registerDAO?.searchRegister(bean.phone)
        if(db != null){
            if(!TextUtils.isEmpty(db.phone)){
                registerDAO?.updateRegister(bean)
            }else {
                registerDAO?.insertRegister(bean)
            }
        }else {
            registerDAO?.insertRegister(bean)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id){
            //返回
            R.id.iv_back -> {
                finish()
            }
            //获取验证码
            R.id.tv_verification_code -> {
                getVerificationCode()
            }
            //注册（第一步）
            R.id.tv_next -> {
                register()
            }
            //是否同意“注册用户协议”按钮
            R.id.iv_check_agreement -> {
                // Each tap inverts the flag and loads the matching checked or disabled icon into
                // the same ImageView.
                checkedAgreement = !checkedAgreement
                if(checkedAgreement){
                    Glide.with(context!!).load(R.drawable.icon_message_group_creat_check).into(iv_check_agreement!!)
                }else {
                    Glide.with(context!!).load(R.drawable.icon_message_group_creat_check_disable).into(iv_check_agreement!!)
                }
            }
            //单击打开注册用户协议
            R.id.tv_regedit_agreement -> {
                if(!CommonUtil.isNetworkConnected(context!!)){
                    ToastHelper.showShort(getString(R.string.network_not_available_title))
                    // This return leaves onClick entirely, so no dialog is shown and no request is
                    // made.
                    return
                }
                showDialog()
                // The agreement is requested with the fixed argument "ls". On success, data is
                // cast to String and passed as NewsPicPath.
                addSubscription(RetrofitManager.service.agreement("ls")
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribeWith(object : CommonConsumer<String>(){
                            override fun onCustomNext(commonModel: CommonModel<out String>) {
                                hideDialog()
                                if(commonModel.state==0){
                                    startActivity(Intent(context, AgreementActivity::class.java).putExtra("NewsPicPath", commonModel.data as String))
                                }else {
                                    ToastHelper.showShort(commonModel.des)
                                }
                            }
                        }))
            }
        }
    }

    /** 倒计时 */
    private inner class CountDown(millisInFuture: Long, countDownInterval: Long)
        : CountDownTimer(millisInFuture, countDownInterval){

        /**
         * The disabled state and grey background are re-applied on every tick.
         */
        override fun onTick(millisUntilFinished: Long) {
            tv_verification_code?.isEnabled = false
            // Integer division truncates, so 42 500 ms remaining shows as "42s".
            tv_verification_code?.text = String.format(Locale.CHINA, "%ds", millisUntilFinished / 1000)
            tv_verification_code?.setBackgroundResource(R.drawable.semi_round_verification_code_cccccc)
        }

        override fun onFinish() {
            tv_verification_code?.isEnabled = true
            tv_verification_code?.text = "发送验证码"
            tv_verification_code?.setBackgroundResource(R.drawable.btn_verification_code_selector)
        }
    }

    /** 停止倒计时 */
    private fun stopCountDown(){
        // The timer is cancelled and then dropped, so the next startCountDown builds a fresh one.
        if(countDown != null) {
            countDown?.cancel()
            countDown = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops tick callbacks from updating the views after the activity is
        // destroyed.
        stopCountDown()
    }
}
