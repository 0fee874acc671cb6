/*
 * Lets the signed-in user change the password using an SMS verification code, the old password and
 * a new one. The member id and mobile number are read from shared preferences in onCreate, and
 * both requests need them. Tapping the code button disables it, starts a one-second Timer and
 * sends the code request. The timer posts each tick to the main-thread handler, which shows the
 * seconds left and, at zero, restores the button and stops the timer. Submitting checks the three
 * fields, sends the change request and, on state 0, returns RESULT_OK and closes.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.ChangePassWordBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.SystemSettingActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_username;
    private EditText et_verification_code;
    private EditText et_old_password;
    private EditText et_new_password;
    private TextView tv_verification_code;// 验证码
    private TextView tv_password_ok;
    /**
     * Member id read from the shared-preferences key "lawyer_guid"; when it is empty,
     * modifyPassword returns without any message.
     */
    private String memberGuid;
    private String mobilePhone;
    /**
     * Seconds left in the countdown. Each tick sends this value and then decrements it. The
     * handler resets it to 60 when 0 arrives, so the next countdown starts from 60 again.
     */
    private int totalTime = 60;
    private Timer mTimer = null;
    /**
     * The task allowed to tick right now. cancelTimer sets it to null, so a tick an old task has
     * already posted no longer matches and is dropped.
     */
    private TimerTask mTimerTask = null;
    /**
     * Handler on the activity's main looper. msg.what carries the seconds value itself, not a
     * message kind. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler  = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            // A value of 0 ends the countdown: the button gets back its normal background and
            // label and is enabled again, so the user can ask for another code.
            if (msg.what == 0) {
                tv_verification_code.setEnabled(true);
                tv_verification_code.setBackgroundResource(R.drawable.btn_verification_code_selector);
                tv_verification_code.setText(getString(R.string.send_verification_code));
                totalTime = 60;
                cancelTimer();
            } else {
                // Any other value is shown as a label such as "42s" while the button stays
                // disabled.
                tv_verification_code.setText(msg.what + "s");
            }
           return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Both values default to an empty string when nothing is stored; the code button and the
        // submit action each check for that.
        memberGuid = SharedPreferencesUtil.get(ModifyPasswordActivity.this, "lawyer_guid", "");
        mobilePhone = SharedPreferencesUtil.get(ModifyPasswordActivity.this, "lawyer_mobile", "");
        initUI();
    }

    private void initUI() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_username = (TextView) findViewById(R.id.tv_username);
        et_verification_code = (EditText)findViewById(R.id.et_verification_code);
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        tv_password_ok = (TextView) findViewById(R.id.tv_password_ok);
        // The mobile number is shown only when one is stored; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(mobilePhone)) {
            tv_username.setText(mobilePhone);
        }
        tv_title.setText(getString(R.string.modify_password_title));
        iv_back.setOnClickListener(this);
        tv_password_ok.setOnClickListener(this);
        tv_verification_code.setOnClickListener(this);

    }

    /**
     * Checks run in this order and stop at the first failure: network, verification code, old
     * password, new password, password length, then the stored id and phone. The last two fail
     * without a message. Only after every check passes is the progress dialog shown and the
     * request subscribed.
     */
    private void modifyPassword() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        String verficationCode = et_verification_code.getText().toString();
        String oldPassword = et_old_password.getText().toString();
        String newPassword = et_new_password.getText().toString();
        if (TextUtils.isEmpty(verficationCode)) {
            ToastHelper.showShort(getString(R.string.login_input_verification_code));
            et_verification_code.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(oldPassword)) {
            ToastHelper.showShort(getString(R.string.login_input_old_password));
            et_old_password.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastHelper.showShort(getString(R.string.login_input_new_password));
            et_new_password.requestFocus();
            return;
        }
        int length = oldPassword.length();
        int length2 = newPassword.length();
        // Both passwords need at least 6 characters. For example, a 5-character old password fails
        // even with a 10-character new one, and focus still moves to the new-password field.
        if (length < 6 || length2 < 6) {
            ToastHelper.showShort(getString(R.string.login_input_password_length));
            et_new_password.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(memberGuid)) {
            return;
        }
        if (TextUtils.isEmpty(mobilePhone)) {
            return;
        }

        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the callback can touch views and toasts directly. addSubscription ties the request to
        // the activity.
        showDialog();
        addSubscription(RetrofitManager
                .INSTANCE
                .getService()
                .changePassWord(memberGuid,verficationCode,oldPassword,newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<ChangePassWordBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends ChangePassWordBean> t) {
                        hideDialog();
                        // State 0 means success. Any other state shows the server's description
                        // text, if there is one, and leaves the screen open for another try.
                        if (t.getState() == 0) {
                            ToastHelper.showShort(getString(R.string.modify_password_sucess_title));
                            setResult(Activity.RESULT_OK, new Intent(context, SystemSettingActivity.class));
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(t.getDes())) {
                                ToastHelper.showShort(t.getDes());
                            }

                        }
                    }
                }));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_password_ok:
                modifyPassword();
                break;
            case R.id.iv_back:
                finish();
                break;
            // The button is disabled first, so further taps are not delivered until the countdown
            // ends and only one timer runs at a time.
            case R.id.tv_verification_code:
                if (!CommonUtil.isNetworkConnected(context)) {
                    ToastHelper.showShort(getString(R.string.network_not_available_title));
                    return;
                }
                if (TextUtils.isEmpty(mobilePhone)) {
                    return;
                }
                tv_verification_code.setEnabled(false);
                tv_verification_code.setBackgroundResource(R.drawable.semi_round_verification_code_cccccc);
                // The countdown starts before the request is sent, and a failed response does not
                // stop it; the user still waits out the full 60 seconds.
                clickTimer();
                showDialog();
                addSubscription(RetrofitManager
                        .INSTANCE
                        .getService().sendVerificationCode(mobilePhone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CommonConsumer<String>() {
                            @Override
                            public void onCustomNext(@NotNull CommonModel<? extends String> t) {
                                hideDialog();
                                if (t.getState() == 0) {
                                    ToastHelper.showShort("验证码发送成功");

                                } else {
                                    if (!TextUtils.isEmpty(t.getDes())) {
                                        ToastHelper.showShort(t.getDes());
                                    }

                                }
                            }
                        }));
                break;
            default:
                break;
        }
    }

    /**
     * The task first fires after one second and then every second, on the Timer's own thread.
     * Views can only change on the main thread, so each tick is handed to the handler.
     */
    private void clickTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                final TimerTask task = this;
                // Sends the current value, then decrements it. Starting from 60, the first tick
                // carries 60 and the 61st carries 0, which ends the countdown. Done on the UI
                // thread, and only while this task is still the current one.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTimerTask == task) {
                            handler.sendEmptyMessage(totalTime--);
                        }
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Stops the Timer thread and the task and clears both fields. Because of the null checks, a
     * second call with nothing running does nothing.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    /**
     * hideDialog closes any progress dialog still open. cancelTimer stops further ticks, and any
     * runnable already queued finds mTimerTask null and skips.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
        cancelTimer();
    }
}
