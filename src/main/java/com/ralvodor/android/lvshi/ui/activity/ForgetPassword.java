/*
 * Drives a password-reset form. The user enters a phone number, requests a verification code for
 * it, then submits the number, the code and a new password. Each button first checks the network,
 * then validates its fields in order, showing a toast, focusing the first bad field and stopping
 * there. The code button is disabled and greyed before its request. A successful send starts a
 * 60-second CountDown that relabels the button every second and re-enables it at the end, while a
 * failed send restores it at once. Both requests show the loading dialog, hide it when the
 * response arrives and are registered for disposal in onDestroy; a successful reset closes the
 * screen.
 */
package com.ralvodor.android.lvshi.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.StringUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class ForgetPassword extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_username;
    private TextView tv_verification_code;
    private EditText et_verification_code;
    private EditText et_new_password;
    private TextView tv_password_ok;
    /**
     * Null until the first successful send and again after stopCountDown; startCountDown reuses it
     * while it exists.
     */
    private CountDown countDown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initUI();
    }
    private void initUI() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_username = (EditText) findViewById(R.id.et_username);
        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        tv_password_ok = (TextView) findViewById(R.id.tv_password_ok);
        tv_title.setText(getString(R.string.retrieve_password_title));
        iv_back.setOnClickListener(this);
        tv_verification_code.setOnClickListener(this);
        tv_password_ok.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_verification_code:
                if (!CommonUtil.isNetworkConnected(context)) {
                    ToastHelper.showShort(getString(R.string.network_not_available_title));
                    return;
                }
                String username = et_username.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    ToastHelper.showShort(getString(R.string.login_input_username));
                    et_username.requestFocus();
                    return;
                }
                // Non-empty text must still pass StringUtils.isMobile before any request is made.
                if (!StringUtils.isMobile(username)) {
                    ToastHelper.showShort(getString(R.string.login_input_correct_username));
                    et_username.requestFocus();
                    return;
                }
                // Disabled before sending, so further taps cannot start another request while this
                // one is pending.
                tv_verification_code.setEnabled(false);
                tv_verification_code.setBackgroundResource(R.drawable.semi_round_verification_code_cccccc);
                showDialog();
                addSubscription(RetrofitManager.INSTANCE.getService().sendVerificationCode(username)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CommonConsumer<String>() {
                            @Override
                            public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
                                // Hidden first so that both outcomes close the loading dialog.
                                hideDialog();
                                if (commonModel.getState() == 0) {
                                    ToastHelper.showShort("验证码发送成功");
                                    //开启倒计时
                                    startCountDown(60000);
                                } else {
                                    if (!TextUtils.isEmpty(commonModel.getDes())) {
                                        ToastHelper.showShort(commonModel.getDes());
                                    }
                                    // A failed send restores the label, the enabled state and the
                                    // selector background, just as the countdown's onFinish does.
                                    tv_verification_code.setEnabled(true);
                                    tv_verification_code.setText("发送验证码");
                                    tv_verification_code.setBackgroundResource(R.drawable.btn_verification_code_selector);
                                }
                            }
                        }));
                break;
            case R.id.tv_password_ok:
                if (!CommonUtil.isNetworkConnected(context)) {
                    ToastHelper.showShort(getString(R.string.network_not_available_title));
                    return;
                }
                // Each field is read once, so validation and the request use the same values.
                String name = String.valueOf(et_username.getText());
                String verification_code = String.valueOf(et_verification_code.getText());
                String new_password = String.valueOf(et_new_password.getText());
                // Checks run in order (phone, code, password), so only the first problem is
                // reported.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showShort(getString(R.string.login_input_username));
                    et_username.requestFocus();
                    return;
                }
                if (!StringUtils.isMobile(name)) {
                    ToastHelper.showShort(getString(R.string.login_input_correct_username));
                    et_username.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(verification_code)) {
                    ToastHelper.showShort(getString(R.string.login_input_verification_code));
                    et_verification_code.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(new_password)) {
                    ToastHelper.showShort(getString(R.string.login_input_new_password));
                    et_new_password.requestFocus();
                    return;
                }
                // The minimum length is 6, so a 5-character password is rejected here; beyond
                // emptiness this is the only check on the password's content.
                if (new_password.length() < 6) {
                    ToastHelper.showShort(getString(R.string.login_input_password_length));
                    et_new_password.requestFocus();
                    return;
                }
                showDialog();
                // The three checked values are sent together, and state 0 is the only response
                // treated as success.
                addSubscription(RetrofitManager.INSTANCE.getService().forgetPassWord(name, verification_code, new_password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CommonConsumer<String>() {
                            @Override
                            public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
                                hideDialog();
                                if (commonModel.getState() == 0) {
                                    ToastHelper.showShort(getString(R.string.retrieve_password_sucess_title));
                                    // On success the screen closes. On any other state only the
                                    // server's message, if non-empty, is shown, and the form stays
                                    // filled in.
                                    finish();
                                } else {
                                    if (!TextUtils.isEmpty(commonModel.getDes())) {
                                        ToastHelper.showShort(commonModel.getDes());
                                    }
                                }
                            }
                        }));
                break;
        }
    }
    //开始倒计时
    private void startCountDown(long count) {
        // An existing CountDown is restarted as it is, so count takes effect only when a new one
        // is built.
        if (countDown == null) {
            countDown = new CountDown(count, 1000);
        }
        countDown.start();
    }
    //停止倒计时
    private void stopCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
        // Cancels a running countdown so its callbacks stop changing the button after the activity
        // is destroyed.
        stopCountDown();
    }
    /**
     * A non-static inner class, so its callbacks reach tv_verification_code directly. They run on
     * the thread that started the timer, here the main thread.
     */
    private class CountDown extends CountDownTimer {
        private CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            tv_verification_code.setEnabled(false);
            // Integer division shows whole seconds left, so 59 400 ms remaining displays as "59s".
            tv_verification_code.setText(String.format(Locale.CHINA, "%ds", millisUntilFinished / 1000));
            tv_verification_code.setBackgroundResource(R.drawable.semi_round_verification_code_cccccc);
        }
        @Override
        public void onFinish() {
            // Restores the same label, enabled state and background as a failed send.
            tv_verification_code.setEnabled(true);
            tv_verification_code.setText("发送验证码");
            tv_verification_code.setBackgroundResource(R.drawable.btn_verification_code_selector);
        }
    }
}
