/*
 * Builds a letter order from a lawyer for a member. The form has a case cause, a deadline date
 * chosen with a date picker, an optional remark, and a fixed price shown as 800 when the
 * "isEnterPrise" extra is true and 300 otherwise. Tapping the send row logs an analytics event,
 * hides the keyboard and checks both third-party ids. Then letterOrder checks the network and the
 * fields and posts to either the enterprise or the regular endpoint, chosen by the same flag. The
 * member id and the flag come from the intent, and the lawyer ids come from shared preferences.
 * onCreate reads these before initView, because initView prices the order from the flag. onDestroy
 * dismisses the picker and the loading dialog.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.MoneyTextView;
import com.ralvodor.android.lvshi.ui.view.datepicker.TimePickerView;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class LetterOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_letter_order_price, tv_letter_order_lead_time, tv_letter_order_total_price, tv_title;
    private EditText et_letter_order_remark, et_letter_order_case_cause;
    private RelativeLayout rl_letter_order_lead_time;
    private RelativeLayout rl_letter_order_send;
    private ImageView iv_back;
    /**
     * memberThirdId comes from the intent and lawyerThirdId from shared preferences; onClick
     * refuses to send when either is empty.
     */
    private String memberThirdId, lawyerThirdId, lawyerGuid;
    /**
     * Set once in initView to 800 or 300 and only displayed, in both the price and total price
     * views. None of the request calls take it as an argument.
     */
    private int totalPrice;
    private TimePickerView pvTime; // 时间选择器
    private InputMethodManager mInputMethodManager;
    private MoneyTextView tv_letter_order_total_price_rmb_title, tv_letter_order_price_rmb_title;
    /**
     * Read from the intent with a default of false. It selects both the displayed price and the
     * endpoint letterOrder calls.
     */
    private boolean isEnterPrise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_order);

        memberThirdId = getIntent().getStringExtra("MemberThirdId");
        // Must be read before initView runs, since initView chooses totalPrice from it.
        isEnterPrise = getIntent().getBooleanExtra("isEnterPrise", false);

        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        lawyerThirdId = SharedPreferencesUtil.get(context, "lawyer_third_id", "");

        initView();
        initTimePickerView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        et_letter_order_case_cause = findViewById(R.id.et_letter_order_case_cause);
        tv_letter_order_price = findViewById(R.id.tv_letter_order_price);
        tv_letter_order_lead_time = findViewById(R.id.tv_letter_order_lead_time);
        et_letter_order_remark = findViewById(R.id.et_letter_order_remark);
        tv_letter_order_total_price = findViewById(R.id.tv_letter_order_total_price);
        rl_letter_order_lead_time = findViewById(R.id.rl_letter_order_lead_time);
        rl_letter_order_send = findViewById(R.id.rl_letter_order_send);
        tv_letter_order_total_price_rmb_title = findViewById(R.id.tv_letter_order_total_price_rmb_title);
        tv_letter_order_price_rmb_title = findViewById(R.id.tv_letter_order_price_rmb_title);

        // Both currency labels show the ¥ sign, U+00A5.
        tv_letter_order_price_rmb_title.setText(String.valueOf('\u00A5'));
        tv_letter_order_total_price_rmb_title.setText(String.valueOf('\u00A5'));

        tv_title.setText(getResources().getString(R.string.lsh_title));

        // For example, an intent with isEnterPrise set to true shows 800 in both price views; a
        // missing extra shows 300.
        if (isEnterPrise) {
            totalPrice = 800;
        } else {
            totalPrice = 300;
        }


        tv_letter_order_price.setText(String.valueOf(totalPrice));
        tv_letter_order_total_price.setText(String.valueOf(totalPrice));
        iv_back.setOnClickListener(this);
        rl_letter_order_lead_time.setOnClickListener(this);
        rl_letter_order_send.setOnClickListener(this);
        //输入法管理者
        if (mInputMethodManager == null) {
            // Done only on the first initView call. It also sets the window to keep the keyboard
            // hidden when the screen opens.
            mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard only when the window's soft input mode differs from
        // SOFT_INPUT_STATE_HIDDEN and some view has focus, using that view's window token. It
        // relies on mInputMethodManager having been set in initView.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 选择时间控件
     */
    private void initTimePickerView() {
        // 时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, 0,
                true, true);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // 时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is written as yyyy-MM-dd. letterOrder reads it back as the
                // deadline string it sends.
                tv_letter_order_lead_time.setText(getTime(date));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_letter_order_lead_time:
                // The picker is shown only if it is not already showing, so repeated taps do not
                // open it again. The keyboard is hidden in either case.
                if (pvTime != null && !pvTime.isShowing()) {
                    pvTime.show();
                }
                hideKeyboard();
                break;
            case R.id.rl_letter_order_send:
                // The analytics event is logged on every tap, before any validation.
                MobclickAgentUtils.onEvent(context, "al30040");
                hideKeyboard();
                // Both third-party ids are checked here rather than in letterOrder. If either is
                // empty, a toast appears and no request is made.
                if (TextUtils.isEmpty(memberThirdId) || TextUtils.isEmpty(lawyerThirdId)) {
                    ToastHelper.showShort(getString(R.string.customer_information_error_title));
                    return;
                }
                letterOrder();
                break;
            default:
                break;
        }
    }

    private void letterOrder() {
        // The network is checked first, so an offline tap reports only that, before any field is
        // checked.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }

        String caseTitle = et_letter_order_case_cause.getText().toString();
        String leadTime = tv_letter_order_lead_time.getText().toString();
        String remark = et_letter_order_remark.getText().toString();

        if (TextUtils.isEmpty(caseTitle)) {
            ToastHelper.showShort(getString(R.string.case_title_input_hint_title));
            return;
        }

        // The deadline stays empty until a date is picked in the picker.
        if (TextUtils.isEmpty(leadTime)) {
            ToastHelper.showShort(getString(R.string.lead_time_input_title));
            return;
        }

        // The remark may be empty. Up to 200 characters pass, and 201 is rejected.
        if (remark.length() > 200) {
            ToastHelper.showShort(getString(R.string.remark_length_input_title));
            return;
        }
        // The dialog is hidden in onCustomNext in both branches.
        showDialog();
        // The two branches differ only in the endpoint. Both send memberThirdId, lawyerThirdId,
        // leadTime, caseTitle and remark in that order, run on the io scheduler and handle the
        // result on the main thread.
        if (isEnterPrise) {
            addSubscription(RetrofitManager.INSTANCE.getService()
                    .sendLetterOrderEnterprise(memberThirdId, lawyerThirdId, leadTime, caseTitle, remark)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonConsumer<String>() {
                        @Override
                        public void onCustomNext(@NotNull CommonModel<? extends String> response) {
                            hideDialog();
                            // State 0 shows the success message and closes the screen. Any other
                            // state shows the server's description as it is, and the form stays
                            // open.
                            if (response.getState() == 0) {
                                ToastHelper.showShort(getString(R.string.letter_order_sucess_title));
                                finish();
                            } else {
                                ToastHelper.showShort(response.getDes());
                            }
                        }
                    })
            );
        } else {
            addSubscription(RetrofitManager.INSTANCE.getService()
                    .sendLetterOrder(memberThirdId, lawyerThirdId, leadTime, caseTitle, remark)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonConsumer<String>() {
                        @Override
                        public void onCustomNext(@NotNull CommonModel<? extends String> response) {
                            hideDialog();
                            if (response.getState() == 0) {
                                ToastHelper.showShort(getString(R.string.letter_order_sucess_title));
                                finish();
                            } else {
                                ToastHelper.showShort(response.getDes());
                            }
                        }
                    })
            );
        }

    }

    private String getTime(Date date) {
        // A new formatter is made on each call using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker is dismissed if it is still open when the activity is destroyed, and the
        // loading dialog is hidden too, in case a request is still pending.
        if (pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
        }
        hideDialog();
    }

}
