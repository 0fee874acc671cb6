/*
 * Shows two swipeable tabs, for how to earn and how to consume, inside a ViewPager. initView hands
 * the fragment array and the title array to TabFragmentAdapter, then links the TabLayout to the
 * pager so the tabs follow the adapter's pages; the back icon closes the screen.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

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
import com.ralvodor.android.lvshi.ui.fragments.ConsumeFragment;
import com.ralvodor.android.lvshi.ui.fragments.EarnFragment;

public class RalvodorDoudouNewExperienceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ViewPager tab_pager_doudou;
    private TabLayout tabLayout;
    /**
     * Paired with tabTitle by index, so the first fragment goes with the first title; both arrays
     * must keep the same length and order.
     */
    private Fragment[] fragments = {new EarnFragment(), new ConsumeFragment()};
    private String[] tabTitle = {"如何赚取", "如何消耗"};
    private TabFragmentAdapter mTabFragmentAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ralvodor_doudou_new_experience);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tab_pager_doudou = findViewById(R.id.tab_pager_doudou);
        tabLayout = findViewById(R.id.tabLayout);
        tv_title.setText(getString(R.string.ralvodor_doudou_new_experience_title));
        iv_back.setOnClickListener(this);
        // The activity's support FragmentManager hosts the tab fragments, so they follow this
        // activity's lifecycle.
        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitle);
        tab_pager_doudou.setAdapter(mTabFragmentAdapter);
        // Called after setAdapter so that TabLayout can build its tabs from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(tab_pager_doudou);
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
