/*
 * Shows the user's sent and accepted cooperation orders as two pager tabs. Which tab is current on
 * each resume is decided by a flag on App.Companion, which this screen only reads and then clears.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.TabFragmentAdapter;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.fragments.MyAcceptFragment;
import com.ralvodor.android.lvshi.ui.fragments.MySendFragment;

/**
 * 协作订单
 */
public class CooperationOrdersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index 0 is the sent-orders fragment and index 1 the accepted one, matching the titles below
     * and the setCurrentItem values in onResume.
     */
    private ListFragment[] fragments = {new MySendFragment(), new MyAcceptFragment()};
    private String[] tabTitle = {"我的发单", "我的接单"};
    private ViewPager vp_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_orders);
        initView();
    }


    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);


        tv_title.setText("我的协作");
        iv_back.setOnClickListener(this);
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitle);
        vp_content.setAdapter(tabFragmentAdapter);
        tabLayout.setupWithViewPager(vp_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag selects tab 1, otherwise tab 0; the flag is then reset to false, so only the
        // first resume after it is set shows tab 1, and later resumes go to tab 0 unless it is set
        // again.
        if (!App.Companion.getSetMyAcceptCooperation()) {
            vp_content.setCurrentItem(0);
        } else {
            vp_content.setCurrentItem(1);
        }
        App.Companion.setSetMyAcceptCooperation(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
