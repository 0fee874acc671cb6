/*
 * Shows the signed-in lawyer's earnings summary and payout account, and sends taps to the bill,
 * description, deposit and Alipay-binding screens. Each onResume calls getIncomeDetail. It first
 * writes the month titles. Then, when the device is online and a guid is stored, it fetches the
 * detail on an IO thread and hands it to setIncomeContent on the main thread. getAlipay then
 * re-reads the bound account from preferences. The cumulative total is kept in incomeMoney and
 * reaches the screen only when the eye toggle is switched to visible, so the loader and the toggle
 * share that field.
 */
package com.ralvodor.android.lvshi.ui.activity.my.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.IncomeDetailBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.MoneyTextView;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.DecimalFormatUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 我的收益Activity
 */

public class MyIncomeActivity extends BaseActivity implements View.OnClickListener {

    // 昨日收益
    private MoneyTextView tv_yesterday_income;
    // 累计收益
    private TextView tv_cumulative_income;
    // 上个月收益
    private MoneyTextView tv_last_month_income;
    // 本月预计收益
    private MoneyTextView tv_this_month_income;
    // 上月
    private TextView tv_last_month_title;
    // 本月
    private TextView tv_this_month_title;
    //保证金
    private TextView tv_deposit;
    /**
     * Eye toggle for the cumulative figure: selected means the amount is visible, unselected means
     * it is masked with asterisks.
     */
    private ImageView ivShowIncome;

    private LinearLayout ll_unbound_alipay, ll_bound_alipay;
    private TextView tv_bound_alipay;
    /**
     * Formatted cumulative-income text filled by setIncomeContent and put on screen only by the
     * eye toggle; it stays null until the first successful load.
     */
    private String incomeMoney;
    /**
     * Guid of the signed-in lawyer, read from preferences in onCreate; an empty value skips both
     * the month titles and the network request.
     */
    private String memberGuid = "";

    /**
     * 启动器
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // Read before the first onResume, so getIncomeDetail already has the guid when it runs.
        memberGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "");
        initView();
    }

    /**
     * Called from onResume rather than onCreate, so the figures and the bound account refresh each
     * time the user comes back, for example after binding an account on AlipaySetting.
     */
    private void initApi() {
        getIncomeDetail();
        getAlipay();
    }

    /**
     * 初始化
     */
    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_income_bill = findViewById(R.id.tv_income_bill);
        tv_yesterday_income = findViewById(R.id.tv_yesterday_income);
        tv_cumulative_income = findViewById(R.id.tv_cumulative_income);
        tv_last_month_income = findViewById(R.id.tv_last_month_income);
        tv_this_month_income = findViewById(R.id.tv_this_month_income);
        ImageView iv_income_description = findViewById(R.id.iv_income_description);
        TextView tv_get_money = findViewById(R.id.tv_get_money);
        ll_unbound_alipay = findViewById(R.id.ll_unbound_alipay);
        TextView tv_unbound_alipay = findViewById(R.id.tv_unbound_alipay);
        ll_bound_alipay = findViewById(R.id.ll_bound_alipay);
        tv_bound_alipay = findViewById(R.id.tv_bound_alipay);
        RelativeLayout rl_this_month_income = findViewById(R.id.rl_this_month_income);
        RelativeLayout rl_last_month_income = findViewById(R.id.rl_last_month_income);
        RelativeLayout rl_deposit = findViewById(R.id.rl_deposit);
        tv_deposit = findViewById(R.id.tv_deposit);
        tv_last_month_title = findViewById(R.id.tv_last_month_title);
        tv_this_month_title = findViewById(R.id.tv_this_month_title);
        ivShowIncome = findViewById(R.id.iv_showIncome);

        iv_back.setOnClickListener(this);
        tv_income_bill.setOnClickListener(this);
        tv_get_money.setOnClickListener(this);
        iv_income_description.setOnClickListener(this);
        rl_this_month_income.setOnClickListener(this);
        rl_last_month_income.setOnClickListener(this);
        tv_unbound_alipay.setOnClickListener(this);
        rl_deposit.setOnClickListener(this);
        ivShowIncome.setOnClickListener(this);
    }

    /**
     * 获取绑定的支付宝
     */
    private void getAlipay() {
        // The bound account comes from the local "lawyer_bank_no" preference, not from the server;
        // an empty value shows the unbound row with its bind link.
        String lawyer_bank_no = SharedPreferencesUtil.get(context, "lawyer_bank_no", "");
        if (!TextUtils.isEmpty(lawyer_bank_no)) {
            ll_unbound_alipay.setVisibility(View.GONE);
            ll_bound_alipay.setVisibility(View.VISIBLE);
            tv_bound_alipay.setText(lawyer_bank_no);
        } else {
            ll_unbound_alipay.setVisibility(View.VISIBLE);
            ll_bound_alipay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initApi();
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // 账单
            case R.id.tv_income_bill:
                intent = new Intent();
                intent.setClass(context, BillIncomeActivity.class);
                // The "mode" extra tells BillIncomeActivity which range to list: "all" here, and
                // "thisMonth" or "lastMonth" from the two month rows below.
                intent.putExtra("mode", "all");
                startActivity(intent);
                break;
            // 收益说明
            case R.id.iv_income_description:
                intent = new Intent();
                intent.setClass(context, IncomeDescriptionActivity.class);
                startActivity(intent);
                break;
            // 本月预计收益
            case R.id.rl_this_month_income:
                startActivity(new Intent(context, BillIncomeActivity.class).putExtra("mode", "thisMonth"));
                break;
            // 上月收益
            case R.id.rl_last_month_income:
                startActivity(new Intent(context, BillIncomeActivity.class).putExtra("mode", "lastMonth"));
                break;
            //支付宝账号绑定
            case R.id.tv_unbound_alipay:
                intent = new Intent();
                intent.setClass(context, AlipaySetting.class);
                startActivity(intent);
                break;
            case R.id.rl_deposit:
                startActivity(new Intent(this, DepositActivity.class));
                break;
            case R.id.iv_showIncome:
                // Flips between masked and visible; going visible writes incomeMoney, so a tap
                // before a load has finished shows whatever that field holds at that moment.
                if (ivShowIncome.isSelected()) {
                    ivShowIncome.setSelected(false);
                    ivShowIncome.setBackgroundResource(R.drawable.the_password_shows_w);
                    tv_cumulative_income.setText("累计收益:****元");
                } else {
                    ivShowIncome.setSelected(true);
                    ivShowIncome.setBackgroundResource(R.drawable.the_password_hidden_w);
                    tv_cumulative_income.setText(incomeMoney);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示上月及本月收益标题
     */
    private void getIncomeData() {
        if (!TextUtils.isEmpty(memberGuid)) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so the raw value is already last month's one-based
            // number: in March it is 2, giving titles for month 2 and month 3; in January it is 0,
            // which is mapped to 12.
            int lastMonth = calendar.get(Calendar.MONTH);
            if (lastMonth == 0) {
                lastMonth = 12;
            }
            int thisMonth = calendar.get(Calendar.MONTH) + 1;
            tv_last_month_title.setText(String.format(Locale.CHINA, "%d月可发收益", lastMonth));
            tv_this_month_title.setText(thisMonth + "月收益");
        }
    }

    /**
     * 展示内容
     *
     * @param income 内容实体类
     */
    private void setIncomeContent(IncomeDetailBean income) {
        // Nothing on screen changes when the response carries no data.
        if (income == null) {
            return;
        }
        if (!TextUtils.isEmpty(String.valueOf(income.getYmoney()))) {
            // Non-negative yesterday income gets an explicit plus sign, so 12.5 shows as "+"
            // followed by the formatter's output; a negative value goes through the formatter with
            // no prefix.
            if (income.getYmoney() >= 0) {
                tv_yesterday_income.setText(String.format("+%s", DecimalFormatUtils
                        .getInstance().decimalFormat(Float.valueOf(String.valueOf(income.getYmoney())).floatValue())));
            } else {
                tv_yesterday_income.setText(DecimalFormatUtils.getInstance().
                        decimalFormat(Float.valueOf(String.valueOf(income.getYmoney())).floatValue()));
            }
        } else {
            tv_yesterday_income.setText("+0.00");
        }
        // The month amounts are shown through the same formatter but without the plus sign used
        // for yesterday's income.
        if (!TextUtils.isEmpty(String.valueOf(income.getThismonth().getMoney()))) {
            tv_this_month_income.setText(String.valueOf(DecimalFormatUtils.getInstance().
                    decimalFormat(Float.valueOf(String.valueOf(income.getThismonth().getMoney())).floatValue())));
        } else {
            tv_this_month_income.setText(String.format("%s0.00", String.valueOf('¥')));
        }
        if (!TextUtils.isEmpty(String.valueOf(income.getTotalmoney()))) {
            // The total is only stored here, not displayed; the eye toggle in onClick puts it on
            // the cumulative label.
            incomeMoney = "累计收益:" + DecimalFormatUtils.getInstance().decimalFormat(Float.valueOf(String.valueOf(income.getTotalmoney()))) + "元";
        } else {
            tv_cumulative_income.setText(String.format("%s0.00", String.valueOf('¥')));
        }
        // Last month's object is null-checked before its amount is read, and falls back to the
        // ¥0.00 placeholder.
        if (income.getLastmonth() != null && !TextUtils.isEmpty(String.valueOf(income.getLastmonth().getMoney()))) {
            tv_last_month_income.setText(String.valueOf(DecimalFormatUtils.getInstance().
                    decimalFormat(Float.valueOf(String.valueOf(income.getLastmonth().getMoney())).floatValue())));
        } else {
            tv_last_month_income.setText(String.format("%s0.00", String.valueOf('¥')));
        }
        // The deposit gets a ¥ prefix; when this branch is skipped, the label keeps its previous
        // text.
        if (!TextUtils.isEmpty(String.valueOf(income.getDeposit()))) {
            tv_deposit.setText(String.format("%s%s", String.valueOf('¥'),
                    DecimalFormatUtils.getInstance().decimalFormat(Float.valueOf(String.valueOf(income.getDeposit())).floatValue())));
        }
    }

    /**
     * 律师总览接口
     */
    private void getIncomeDetail() {
        // The titles are written before the connectivity check, so they update even when offline.
        getIncomeData();
        // When offline, a short toast appears and no request is made; the previous figures stay on
        // screen.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (!TextUtils.isEmpty(memberGuid)) {
            // The loading dialog is closed in onCustomNext on both the success and the error path,
            // and onDestroy closes it too.
            showDialog();
            this.addSubscription(RetrofitManager
                    .INSTANCE.getService().getIncomeDetail(memberGuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonConsumer<IncomeDetailBean>() {
                        @Override
                        public void onCustomNext(@NotNull CommonModel<? extends IncomeDetailBean> t) {
                            hideDialog();
                            // State 0 marks success; any other state shows the server's
                            // description text as a toast.
                            if (t.getState() == 0) {
                                IncomeDetailBean income = t.getData();
                                setIncomeContent(income);
                            } else {
                                ToastHelper.showShort(t.getDes());
                            }
                        }
                    }));
        }
    }

    /**
     * 关闭加载框
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog opened by getIncomeDetail, so it does not outlive the screen.
        hideDialog();
    }
}
