/*
 * Hosts three swipeable pages in a ViewPager and keeps a row of three tab headers in step with
 * them. The fragments and titles arrays feed TabFragmentAdapter. Their indexes 0, 1 and 2 must
 * match the positions used in setPageContent and onClick. Header clicks and swipes both end in
 * setPageContent, which restyles the headers. The back icon closes the screen, and the explain
 * icon opens RecommendedApplicationDescriptionActivity.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.TabFragmentAdapter;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.fragments.CarefullySelectedLawyerFragment;
import com.ralvodor.android.lvshi.ui.fragments.RecommendedApplicationFragment;
import com.ralvodor.android.lvshi.ui.fragments.ServiceContentFragment;

public class MyServiceMainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_ralvodor_explain;
    private ViewPager vp_service;
    private RelativeLayout rl_service_content, rl_recommendation_application, rl_carefully_selected_lawyer;
    private TextView tv_service_content, tv_recommendation_application, tv_carefully_selected_lawyer;
    private View v_service_content, v_recommendation_application, v_carefully_selected_lawyer;

    private TabFragmentAdapter mTabFragmentAdapter;
    /**
     * Array order fixes page positions: index 0 pairs with the rl_service_content header, 1 with
     * rl_recommendation_application and 2 with rl_carefully_selected_lawyer. Reordering here
     * without changing setPageContent and onClick would highlight the wrong header.
     */
    private Fragment[] fragments = {
            new ServiceContentFragment(),
            new RecommendedApplicationFragment(),
            new CarefullySelectedLawyerFragment()
    };
    /**
     * Titles handed to the adapter alongside fragments, so this array must keep the same length
     * and order.
     */
    private String[] tabTitle = {
            "服务内容", "推荐榜申请", "精选律师"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_main);
        initView();
    }

    /**
     * Must run after setContentView, since every findViewById resolves against that layout. No
     * header is styled here, so the first highlight comes from the layout until a page is selected
     * or a header is clicked.
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_ralvodor_explain = findViewById(R.id.iv_ralvodor_explain);
        vp_service = findViewById(R.id.vp_service);
        rl_service_content = findViewById(R.id.rl_service_content);
        tv_service_content = findViewById(R.id.tv_service_content);
        v_service_content = findViewById(R.id.v_service_content);
        rl_recommendation_application = findViewById(R.id.rl_recommendation_application);
        tv_recommendation_application = findViewById(R.id.tv_recommendation_application);
        v_recommendation_application = findViewById(R.id.v_recommendation_application);
        rl_carefully_selected_lawyer = findViewById(R.id.rl_carefully_selected_lawyer);
        tv_carefully_selected_lawyer = findViewById(R.id.tv_carefully_selected_lawyer);
        v_carefully_selected_lawyer = findViewById(R.id.v_carefully_selected_lawyer);
        tv_title.setText(getString(R.string.my_service_title));
        iv_ralvodor_explain.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        iv_ralvodor_explain.setOnClickListener(this);
        rl_service_content.setOnClickListener(this);
        rl_recommendation_application.setOnClickListener(this);
        rl_carefully_selected_lawyer.setOnClickListener(this);

        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitle);
        vp_service.setAdapter(mTabFragmentAdapter);
        vp_service.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageContent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Highlights one header. The header matching position gets the accent colour and a visible
     * underline. The others get black text and an INVISIBLE underline, which keeps their space so
     * the row does not shift. For example, position 1 colours tv_recommendation_application, shows
     * v_recommendation_application and hides the other two underlines. A position outside 0 to 2
     * leaves all three unhighlighted.
     */
    private void setPageContent(int position) {
        tv_service_content.setTextColor(position == 0 ? getResources().getColor(R.color.whole_situation_00c8b4) : getResources().getColor(R.color.black_333));
        v_service_content.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        tv_recommendation_application.setTextColor(1 == position ? getResources().getColor(R.color.whole_situation_00c8b4) : getResources().getColor(R.color.black_333));
        v_recommendation_application.setVisibility(1 == position ? View.VISIBLE : View.INVISIBLE);
        tv_carefully_selected_lawyer.setTextColor(2 == position ? getResources().getColor(R.color.whole_situation_00c8b4) : getResources().getColor(R.color.black_333));
        v_carefully_selected_lawyer.setVisibility(2 == position ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_ralvodor_explain:
                startActivity(new Intent(context, RecommendedApplicationDescriptionActivity.class));
                break;
            // Each header click restyles the tabs directly and then moves the pager. The
            // page-change listener may call setPageContent again with the same index, which gives
            // the same result.
            case R.id.rl_service_content:
                setPageContent(0);
                vp_service.setCurrentItem(0);
                break;
            case R.id.rl_recommendation_application:
                setPageContent(1);
                vp_service.setCurrentItem(1);
                break;
            case R.id.rl_carefully_selected_lawyer:
                setPageContent(2);
                vp_service.setCurrentItem(2);
                break;
        }
    }
}
