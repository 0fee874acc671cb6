/*
 * Lets the user pick a demand type. Record transfer opens CooperationFileListActivity, asking a
 * question posts 请教问题 on RxBus and closes, and the other row opens BriefOtherActivity with a
 * cooperation extra. While resumed, the screen listens on RxBus for String events and finishes
 * when a selection made on one of those child screens arrives.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.session.BriefOtherActivity;
import com.ralvodor.android.lvshi.utils.RxBus;

import io.reactivex.functions.Consumer;

/**
 * 需求列表页
 */
public class DemandListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;

    private ImageView iv_back;

    private RelativeLayout rl_shifting_file, rl_ask_questions, rl_other;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_list);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        rl_shifting_file = findViewById(R.id.rl_shifting_file);
        rl_ask_questions = findViewById(R.id.rl_ask_questions);
        rl_other = findViewById(R.id.rl_other);
        tv_title.setText("需求类型");
        iv_back.setOnClickListener(this);
        rl_shifting_file.setOnClickListener(this);
        rl_ask_questions.setOnClickListener(this);
        rl_other.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume passes a new consumer to RxBus; any string containing second (posted by
        // CooperationFileListActivity for a picked type) or CloseBriefActivity finishes this
        // screen. Matching is by substring, so second工商内档 matches.
        RxBus.getDefault().toDefaultFlowable(String.class, new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                if (str.contains("second") || str.contains("CloseBriefActivity")) {
                    // 选择了调档类中某个选项
                    // 结束自己
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_shifting_file:
                startActivity(new Intent(this, CooperationFileListActivity.class));
                break;
            case R.id.rl_ask_questions:
                // A question needs no further screen: the choice is posted and this list closes at
                // once.
                RxBus.getDefault().post("请教问题");
                finish();
                break;
            case R.id.rl_other:
                // Unlike the matching entry in CooperationFileListActivity, no cooperationType
                // extra is set here.
                startActivity(new Intent(this, BriefOtherActivity.class).putExtra("where", "cooperation"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
