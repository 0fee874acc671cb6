/*
 * Works out a fee from an amount typed into et_num. The activity itself is the click listener for
 * four type labels and a cancel icon. onClick dispatches on the view id and checks that the
 * trimmed text is non-empty, numeric and within long range. It then passes the amount to the
 * matching Calculator method and shows the double result. The cancel icon clears the input and
 * resets the result.
 */
package com.ralvodor.android.lvshi.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.BaseActivity;
import com.ralvodor.android.lvshi.util.Calculator;
import com.ralvodor.android.lvshi.util.StringUtils;

/**
 * 诉讼费用计算器
 */
public class SuSongFeiActivity extends BaseActivity {
    private EditText et_num;
    private TextView txt_result;
    private TextView txt_type1;
    private TextView txt_type2;
    private TextView txt_type3;
    private TextView txt_type4;
    private ImageView iv_cancel;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_su_song_fei;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        et_num = (EditText) findViewById(R.id.et_num);
        txt_result = (TextView) findViewById(R.id.txt_result);
        txt_type1 = (TextView) findViewById(R.id.txt_type1);
        txt_type2 = (TextView) findViewById(R.id.txt_type2);
        txt_type3 = (TextView) findViewById(R.id.txt_type3);
        txt_type4 = (TextView) findViewById(R.id.txt_type4);
        iv_cancel = (ImageView) findViewById(R.id.iv_cencel);

        // Registering the activity routes every one of these clicks to onClick below, which tells
        // them apart by view id.
        txt_type1.setOnClickListener(this);
        txt_type2.setOnClickListener(this);
        txt_type3.setOnClickListener(this);
        txt_type4.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The four type branches share the same validation and differ only in which Calculator
        // method they call: shou, bao, lihun or zhi.
        if (v.getId() == R.id.txt_type1) {
            // Blank input gets its own toast before the numeric check, so it never reaches
            // parsing.
            if (StringUtils.isEmpty(et_num.getText().toString().trim())) {
                AppContext.showToast("请输入金额");
            } else if (!StringUtils.isNumeric(et_num.getText().toString().trim())
                    || !fitsLong(et_num.getText().toString().trim())) {
                AppContext.showToast("请输入一个数字");
            } else {
                // A numeric string above Long.MAX_VALUE (more than 19 digits) would make parseLong
                // throw NumberFormatException, so fitsLong turns it away above.
                long num = Long.parseLong(et_num.getText().toString().trim());
                double resutl = Calculator.shou(num);
                // Joining with "" uses Double's string form, so a result of 50 shows as "50.0",
                // not in the two-decimal form that the cancel branch writes.
                txt_result.setText(resutl + "");
            }
        } else if (v.getId() == R.id.txt_type2) {
            if (StringUtils.isEmpty(et_num.getText().toString().trim())) {
                AppContext.showToast("请输入金额");
            } else if (!StringUtils.isNumeric(et_num.getText().toString().trim())
                    || !fitsLong(et_num.getText().toString().trim())) {
                AppContext.showToast("请输入一个数字");
            } else {
                long num = Long.parseLong(et_num.getText().toString().trim());
                double resutl = Calculator.bao(num);
                txt_result.setText(resutl + "");
            }
        } else if (v.getId() == R.id.txt_type3) {
            if (StringUtils.isEmpty(et_num.getText().toString().trim())) {
                AppContext.showToast("请输入金额");
            } else if (!StringUtils.isNumeric(et_num.getText().toString().trim())
                    || !fitsLong(et_num.getText().toString().trim())) {
                AppContext.showToast("请输入一个数字");
            } else {
                long num = Long.parseLong(et_num.getText().toString().trim());
                double resutl = Calculator.lihun(num);
                txt_result.setText(resutl + "");
            }
        } else if (v.getId() == R.id.txt_type4) {
            if (StringUtils.isEmpty(et_num.getText().toString().trim())) {
                AppContext.showToast("请输入金额");
            } else if (!StringUtils.isNumeric(et_num.getText().toString().trim())
                    || !fitsLong(et_num.getText().toString().trim())) {
                AppContext.showToast("请输入一个数字");
            } else {
                long num = Long.parseLong(et_num.getText().toString().trim());
                double resutl = Calculator.zhi(num);
                txt_result.setText(resutl + "");
            }
        } else if (v.getId() == R.id.iv_cencel) {
            // Clears the amount and sets the result text to "0.00" rather than leaving it empty.
            et_num.setText("");
            txt_result.setText("0.00");
        }
        // Every click is passed on to the base class afterwards, whether or not a branch above
        // handled it.
        super.onClick(v);
    }

    /**
     * Reports whether s parses as a long by trying the parse and discarding the value;
     * "9223372036854775807" passes and "9223372036854775808" fails.
     */
    private static boolean fitsLong(String s) {
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
