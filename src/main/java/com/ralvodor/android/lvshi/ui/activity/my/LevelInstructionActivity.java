/*
 * Shows the level benefits text from the layout and colors three fixed character ranges of it
 * orange; the back icon closes the screen.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;

/**
 * 等级权益说明界面
 */
public class LevelInstructionActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_iv_exp_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_instruction);
        initView();
        initAction();
    }

    private void initView() {
        // The back icon and title are looked up inside the included app_title header, so the ids
        // resolve within that layout.
        rl_title = (RelativeLayout) findViewById(R.id.app_title);
        iv_back = rl_title.findViewById(R.id.iv_back);
        tv_title = rl_title.findViewById(R.id.tv_title);
        tv_iv_exp_details = (TextView) findViewById(R.id.tv_iv_exp_details);
        tv_title.setText("等级权益说明");
    }

    private void initAction() {
        // Copying via toString drops any styling in the resource text, so only the spans set below
        // appear.
        SpannableStringBuilder style = new SpannableStringBuilder(tv_iv_exp_details.getText().toString());
        //设置文字的前景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF9900"));
        // A span object can be attached to a Spannable only once (setting it again moves it),
        // hence three separate objects with the same color.
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF9900"));
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#FF9900"));
        // Ranges are start-inclusive, end-exclusive character offsets, e.g. 0 to 8 colors the
        // first eight characters. The text must be at least 88 characters long or setSpan throws
        // IndexOutOfBoundsException, and editing the string resource shifts which words get
        // colored.
        style.setSpan(foregroundColorSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan2, 42, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan3, 76, 88, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_iv_exp_details.setText(style);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
