/*
 * Lists received evaluations in four tabs (all, good, moderate, bad), each backed by its own
 * fragment in a ViewPager tied to a TabLayout. The all-evaluations fragment reports counts back
 * through the FragmentListener callback onDataSuccess, which rewrites the title array so each tab
 * label carries its count.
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
import com.ralvodor.android.lvshi.ui.fragments.AllEvaluationFragment;
import com.ralvodor.android.lvshi.ui.fragments.BadEvaluationFragment;
import com.ralvodor.android.lvshi.ui.fragments.GoodEvaluationFragment;
import com.ralvodor.android.lvshi.ui.fragments.ModerateEvaluationFragment;

/**
 * 我收到的评价
 */
public class ReceivedEvaluationActivity extends BaseActivity implements View.OnClickListener, AllEvaluationFragment.FragmentListener {

    /**
     * Index-aligned with tabTitle: position i in each array describes the same tab, in the order
     * all, good, moderate, bad.
     */
    private Fragment[] fragments;
    private String tabTitle[];
    private TabFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_evaluation);
        initView();
    }

    private void initView() {
        ImageView iv_fanhui = findViewById(R.id.qmui_topbar);
        TextView tv_content = findViewById(R.id.tv_title);
        tv_content.setText(getString(R.string.my_received_evaluation_title));
        iv_fanhui.setOnClickListener(this);

        fragments = new Fragment[]{new AllEvaluationFragment(), new GoodEvaluationFragment(),
                new ModerateEvaluationFragment(), new BadEvaluationFragment()};
        tabTitle = new String[]{"全部", "好评", "中评", "差评"};

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);

        // The adapter receives the same fragment and title arrays that onDataSuccess later
        // rewrites.
        adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitle);
        viewPager.setAdapter(adapter);
        // Linking the TabLayout to the ViewPager takes the tab labels from the adapter rather than
        // adding tabs by hand.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qmui_topbar:
                finish();
                break;
            default:
        }
    }

    /**
     * Writes the counts into the titles in place, e.g. sum 12 and goodCount 9 give 全部(12) and
     * 好评(9). It then calls notifyDataSetChanged on the adapter when one exists.
     */
    @Override
    public void onDataSuccess(int sum, int goodCount, int mediumCount, int badCount) {
        tabTitle[0] = "全部(" + sum + ")";
        tabTitle[1] = "好评(" + goodCount + ")";
        tabTitle[2] = "中评(" + mediumCount + ")";
        tabTitle[3] = "差评(" + badCount + ")";
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
