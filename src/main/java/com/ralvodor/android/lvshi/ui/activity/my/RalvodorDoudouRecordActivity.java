/*
 * Shows the record history in three tabs (all, obtained, used) inside a ViewPager, set up the same
 * way as RalvodorDoudouNewExperienceActivity. The title bar's explain icon is made visible here
 * and opens that activity; the back icon closes the screen.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.TabFragmentAdapter;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.fragments.ObtainRecordFragment;
import com.ralvodor.android.lvshi.ui.fragments.UseRecordFragment;
import com.ralvodor.android.lvshi.ui.fragments.WholeRecordFragment;

public class RalvodorDoudouRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ViewPager tab_pager_doudou;
    private TabLayout tabLayout;
    /**
     * New fragment instances are created for each activity instance. They are paired by index with
     * tabTitle, so both arrays must keep the same length and order.
     */
    private Fragment[] fragments = {new WholeRecordFragment(), new ObtainRecordFragment(), new UseRecordFragment()};
    private String[] tabTitle = {"全部", "获取", "使用"};
    private TabFragmentAdapter mTabFragmentAdapter;
    private ImageView iv_ralvodor_explain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ralvodor_doudou_record);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_ralvodor_explain = findViewById(R.id.iv_ralvodor_explain);
        tab_pager_doudou = findViewById(R.id.tab_pager_doudou);
        tabLayout = findViewById(R.id.tabLayout);
        tv_title.setText(getString(R.string.ralvodor_doudou_record_title));
        // The explain icon is turned on in code here; onClick handles it by id alongside the back
        // icon.
        iv_ralvodor_explain.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        iv_ralvodor_explain.setOnClickListener(this);
        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitle);
        tab_pager_doudou.setAdapter(mTabFragmentAdapter);
        // Runs after setAdapter so the three tabs are built from the adapter's pages in array
        // order.
        tabLayout.setupWithViewPager(tab_pager_doudou);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_ralvodor_explain: //图标点击跳转页面
                // Opens the earn-and-consume explanation screen on top of this one; returning from
                // it comes back to the record tabs.
                Intent intent = new Intent(context, RalvodorDoudouNewExperienceActivity.class);
                startActivity(intent);
                break;

        }
    }
}
