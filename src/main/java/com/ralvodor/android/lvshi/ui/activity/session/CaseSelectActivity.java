/*
 * Lets the user pick one of eight case types from radio buttons. The caller's current choice
 * arrives as the "Selection" extra "1".."8" and is pre-checked. When the checked button changes, a
 * message of its digit followed by its label is posted on RxBus, where CostCalculationActivity
 * reads it back. Clicking any button also finishes the screen. The pre-check happens in initView,
 * before iniListener attaches the change listener, so opening the screen never posts a selection
 * by itself.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.utils.RxBus;

public class CaseSelectActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private RadioGroup rg_case_type;
    /**
     * The order of these eight buttons fixes the digits "1" to "8" used both in the pre-check and
     * in the posted messages.
     */
    private RadioButton rb_case_one, rb_case_two, rb_case_three, rb_case_four, rb_case_five, rb_case_six, rb_case_seven, rb_case_eight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_select);
        initView();
        iniListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rg_case_type = findViewById(R.id.rg_case_type);
        rb_case_one = findViewById(R.id.case_one);
        rb_case_two = findViewById(R.id.case_two);
        rb_case_three = findViewById(R.id.case_three);
        rb_case_four = findViewById(R.id.case_four);
        rb_case_five = findViewById(R.id.case_five);
        rb_case_six = findViewById(R.id.case_six);
        rb_case_seven = findViewById(R.id.case_seven);
        rb_case_eight = findViewById(R.id.case_eight);

        RadioButton[] radioButtonList = {rb_case_one, rb_case_two, rb_case_three,
                rb_case_four, rb_case_five, rb_case_six, rb_case_seven, rb_case_eight};

        // Each button gets its own drawable, sized 22dp square and placed on the left.
        // setCompoundDrawables draws nothing unless bounds are set first.
        for (int i = 0; i < radioButtonList.length; i++) {
            Drawable drawable = getResources().getDrawable(R.drawable.radio_button);
            drawable.setBounds(0, 0, dip2px(context, 22), dip2px(context, 22));
            radioButtonList[i].setCompoundDrawables(drawable, null, null, null);
        }

        rb_case_one.setOnClickListener(this);
        rb_case_two.setOnClickListener(this);
        rb_case_three.setOnClickListener(this);
        rb_case_four.setOnClickListener(this);
        rb_case_five.setOnClickListener(this);
        rb_case_six.setOnClickListener(this);
        rb_case_seven.setOnClickListener(this);
        rb_case_eight.setOnClickListener(this);

        tv_title.setText("案件类型");
        // CostCalculationActivity sends "0" until a type is chosen; "0" matches no case, so
        // nothing is pre-checked.
        String str = getIntent().getStringExtra("Selection");
        if (!TextUtils.isEmpty(str)) {
            switch (str) {
                case "1":
                    rb_case_one.setChecked(true);
                    break;
                case "2":
                    rb_case_two.setChecked(true);
                    break;
                case "3":
                    rb_case_three.setChecked(true);
                    break;
                case "4":
                    rb_case_four.setChecked(true);
                    break;
                case "5":
                    rb_case_five.setChecked(true);
                    break;
                case "6":
                    rb_case_six.setChecked(true);
                    break;
                case "7":
                    rb_case_seven.setChecked(true);
                    break;
                case "8":
                    rb_case_eight.setChecked(true);
                    break;

            }

        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void iniListener() {

        // Attached after the pre-check in initView, so only user taps reach it.
        rg_case_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                // Reads the group's checked id rather than the parameter; both name the newly
                // checked button. For example, checking the third button posts "3" followed by its
                // text.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.case_one:
                        RxBus.getDefault().post("1" + rb_case_one.getText());
                        break;
                    case R.id.case_two:
                        RxBus.getDefault().post("2" + rb_case_two.getText());
                        break;
                    case R.id.case_three:
                        RxBus.getDefault().post("3" + rb_case_three.getText());
                        break;
                    case R.id.case_four:
                        RxBus.getDefault().post("4" + rb_case_four.getText());
                        break;
                    case R.id.case_five:
                        RxBus.getDefault().post("5" + rb_case_five.getText());
                        break;
                    case R.id.case_six:
                        RxBus.getDefault().post("6" + rb_case_six.getText());
                        break;
                    case R.id.case_seven:
                        RxBus.getDefault().post("7" + rb_case_seven.getText());
                        break;
                    case R.id.case_eight:
                        RxBus.getDefault().post("8" + rb_case_eight.getText());
                        break;

                }

            }
        });


    }

    /**
     * Rounds to the nearest pixel. For 22dp at density 2.0 the result is 44.5, which becomes 44;
     * at density 1.5 it is 33.5, which becomes 33.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * A RadioButton toggles its checked state before dispatching the click, so the selection is
     * posted before this finish. Tapping the button that is already checked posts nothing and just
     * closes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.case_one:
            case R.id.case_two:
            case R.id.case_three:
            case R.id.case_four:
            case R.id.case_five:
            case R.id.case_six:
            case R.id.case_seven:
            case R.id.case_eight:
                finish();
                break;
        }
    }
}
