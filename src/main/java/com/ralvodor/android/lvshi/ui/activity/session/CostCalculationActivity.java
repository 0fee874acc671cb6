/*
 * Court fee calculator. The user picks a case type on CaseSelectActivity, which reports back over
 * RxBus as a digit followed by a label, and enters the amount in dispute. Tapping the calculate
 * button validates both, then uses Calculator to fill in the acceptance fee for that case type and
 * the execution and preservation fees, which depend only on the amount. The result panel stays
 * hidden until the first successful calculation. Another button opens the page with the fee rules.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.utils.Calculator;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.functions.Consumer;

/**
 * @Description 计算费用
 */
public class CostCalculationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout rl_case_type, rl_lawsuit_standard;
    private LinearLayout ll_cost_rule, ll_result;
    private TextView tv_title, tv_case_type, tv_cost_ok, tv_accept_cost, tv_execute_cost, tv_protect_cost,
            tv_cost_rule;
    private EditText et_lawsuit_standard;
    /**
     * "0" means no case type has been chosen yet. It is sent to CaseSelectActivity as-is, and
     * calcCost maps it to no calculation.
     */
    private String selection = "0";
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_calculation);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Keeps the keyboard closed when the screen first opens, even though the amount field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_case_type = (RelativeLayout) findViewById(R.id.rl_case_type);
        rl_lawsuit_standard = (RelativeLayout) findViewById(R.id.rl_lawsuit_standard);
        tv_case_type = (TextView) findViewById(R.id.tv_case_type);
        et_lawsuit_standard = (EditText) findViewById(R.id.et_lawsuit_standard);
        tv_cost_ok = (TextView) findViewById(R.id.tv_cost_ok);
        ll_cost_rule = (LinearLayout) findViewById(R.id.ll_cost_rule);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        tv_accept_cost = (TextView) findViewById(R.id.tv_accept_cost);
        tv_execute_cost = (TextView) findViewById(R.id.tv_execute_cost);
        tv_protect_cost = (TextView) findViewById(R.id.tv_protect_cost);
        tv_cost_rule = (TextView) findViewById(R.id.tv_cost_rule);

        ll_result.setVisibility(View.GONE);
        tv_title.setText("费用计算器");

        iv_back.setOnClickListener(this);
        tv_cost_ok.setOnClickListener(this);
        rl_case_type.setOnClickListener(this);
        rl_lawsuit_standard.setOnClickListener(this);
        tv_cost_rule.setOnClickListener(this);
    }

    private void hideKeyboard() {
        // Only hides the keyboard when some view has focus, since the window token comes from the
        // focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                mInputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.iv_back:
                finish();
                break;
            // 案件类型
            case R.id.rl_case_type:
                // Passes the current choice so the picker can pre-check it.
                startActivity(new Intent(this, CaseSelectActivity.class).putExtra("Selection", selection));
                break;

            // 计算 按钮
            case R.id.tv_cost_ok:

                String standard = et_lawsuit_standard.getText().toString();

                // Checked in order: empty amount, case type still showing the "请选择" placeholder,
                // then more than 12 characters. Twelve digits at most, 999999999999, is well
                // within the range of a long for the parseLong calls below.
                if (TextUtils.isEmpty(standard)) {
                    ToastHelper.showShort(getString(R.string.cost_input_account_hint_title));
                } else if (TextUtils.equals("请选择", tv_case_type.getText().toString())) {
                    ToastHelper.showShort("请选择案件类型!");
                } else if (standard.length() > 12) {
                    ToastHelper.showShort(getString(R.string.cost_input_account_out_hint_title));
                } else {

                    calcCost(standard, selection);
                    hideKeyboard();
                }
                break;

            // 计算规则
            case R.id.tv_cost_rule:
                startActivity(new Intent(this, CalculationRulesActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each message's first character becomes the selection digit and the rest becomes the
        // shown label. For example, "3" plus a label sets selection to "3".
        RxBus.getDefault().toDefaultFlowable(String.class, new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {

                tv_case_type.setText(str.substring(1, str.length()));
                selection = str.substring(0, 1);
            }
        });

    }

    /**
     * 根据诉讼标的额和案件类型计算各项费用
     */
    private void calcCost(String standard, String selection) {
        ll_result.setVisibility(View.VISIBLE);
        ll_cost_rule.setVisibility(View.VISIBLE);

        // Stays empty if the selection matches no case, so the acceptance fee then shows only the
        // currency unit.
        String jsonStr = "";
        int selectionInt = -1;

        // Maps the digits "1".."8" from CaseSelectActivity to 0..7; any other value leaves -1,
        // which the next switch skips.
        switch (selection) {
            case "1":
                selectionInt = 0;
                break;
            case "2":
                selectionInt = 1;
                break;
            case "3":
                selectionInt = 2;
                break;
            case "4":
                selectionInt = 3;
                break;
            case "5":
                selectionInt = 4;
                break;
            case "6":
                selectionInt = 5;
                break;
            case "7":
                selectionInt = 6;
                break;
            case "8":
                selectionInt = 7;
                break;

        }

        // For example, selection "5" maps to 4 and uses Calculator.property.
        switch (selectionInt) {

            case 0:// 财产案件除适用特别规定的
                jsonStr = Calculator.propertyCase(Long.parseLong(standard));
                break;
            case 1:// 非财产案件
                jsonStr = Calculator.otherNotProperty(Long.parseLong(standard));
                break;
            case 2:// 婚姻案件
                jsonStr = Calculator.divorce(Long.parseLong(standard));
                break;
            case 3:// 人格权案件
                jsonStr = Calculator.personality(Long.parseLong(standard));
                break;
            case 4:// 知识产权纠纷
                jsonStr = Calculator.property(Long.parseLong(standard));
                break;
            case 5:// 劳动争议案件
                jsonStr = Calculator.labor(Long.parseLong(standard));
                break;
            case 6:// 行政案件
                jsonStr = Calculator.administrative(Long.parseLong(standard));
                break;
            case 7:// 管辖权异议案件
                jsonStr = Calculator.jurisdiction(Long.parseLong(standard));
                break;

        }

        // 受理费
        tv_accept_cost.setText(jsonStr + getResources().getString(R.string.yuan));
        // 执行费
        tv_execute_cost.setText(Calculator.zhi(Long.parseLong(standard)) + getResources().getString(R.string.yuan));
        // 保全费
        tv_protect_cost.setText(Calculator.bao(Long.parseLong(standard)) + getResources().getString(R.string.yuan));
        // Requests a redraw of the result panel after its texts change.
        ll_result.postInvalidate();
    }


    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
