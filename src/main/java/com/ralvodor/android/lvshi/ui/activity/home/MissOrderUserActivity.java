/*
 * Shows the lawyer's message-order replies in two ViewPager tabs, "我的回复" and "可回复", and picks a
 * tab on each resume from one-shot flags that MessageReplyActivity leaves in two preferences
 * files. initView binds the pager to a TabFragmentAdapter and the TabLayout to the pager; onResume
 * then reads each flag, resets it to "0" and switches tab.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.content.SharedPreferences;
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
import com.ralvodor.android.lvshi.ui.fragments.CanReplyFragment;
import com.ralvodor.android.lvshi.ui.fragments.MyReplyFragment;

/**
 * 用户留言详情
 */
public class MissOrderUserActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TabLayout tabLayout;
    private ViewPager tab_pager_user;
    private TabFragmentAdapter mTabFragmentAdapter;
    private String[] tabTitle = {"我的回复", "可回复"};
    /**
     * New fragment instances are made with each activity instance; both arrays hold two entries in
     * the same order, MyReplyFragment first and CanReplyFragment second.
     */
    private Fragment[] fragments = {new MyReplyFragment(), new CanReplyFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miss_order_user);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tab_pager_user = (ViewPager) findViewById(R.id.tab_pager_user);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tv_title.setText(getString(R.string.user_leaving_message_title));
        iv_back.setOnClickListener(this);

        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitle);
        tab_pager_user.setAdapter(mTabFragmentAdapter);
        tabLayout.setupWithViewPager(tab_pager_user);
    }
    @Override
    protected void onResume() {
        super.onResume();
        String overIsNo = getMessageOrderOver();
        String successIsNo = getMessageOrderSuccess();
        // Each flag is reset before switching so it acts only once; if both are "1", the success
        // check runs last and tab 0 wins.
        if ("1".equals(overIsNo)) {
            /*重置留言未结束订单提示*/
            messageOrderOver();
            /*切换tab*/
            tab_pager_user.setCurrentItem(1);
        }
        if ("1".equals(successIsNo)) {
            /*重置留言发送成功提示*/
            messageOrderSuccess();
            /*切换tab*/
            tab_pager_user.setCurrentItem(0);
        }
    }

    /**
     * 获取留言发送成功标记
     */
    private String getMessageOrderSuccess() {
        SharedPreferences sp = context.getSharedPreferences("MessageOrderSuccess", 0);
        // Default "0" means a never-written key triggers no switch.
        return sp.getString("isSuccess", "0");
    }

    private void messageOrderSuccess(){
        SharedPreferences sp = context.getSharedPreferences("MessageOrderSuccess", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isSuccess", "0");
        editor.apply();
    }

    private void messageOrderOver(){
        // Resetting to "0" rather than removing the key gives the same result in
        // getMessageOrderOver, which also reads an absent key as "0".
        SharedPreferences sp = context.getSharedPreferences("MessageOrderOver", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isOver", "0");
        editor.apply();
    }

    /**
     * 获取留言订单留言结束
     */
    private String getMessageOrderOver() {
        SharedPreferences sp = context.getSharedPreferences("MessageOrderOver", 0);
        return sp.getString("isOver", "0");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
