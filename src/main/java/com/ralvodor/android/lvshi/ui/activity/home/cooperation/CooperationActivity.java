/*
 * Hosts the cooperation screen: a ViewPager of three list fragments tied to a TabLayout, a title
 * bar whose menu icon opens a popup with orders and rules rows, and a button that opens
 * NewPostActivity. onCreate inflates the layout, wires views through initView, asks the server for
 * the rules page URL, and then shows a two-step guide overlay on the first launch only. Each tab
 * selection posts a refresh string on RxBus for the page just selected. All clicks, including
 * those from the popup and the guide, go through the single onClick switch.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.TabFragmentAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.WebViewActivity;
import com.ralvodor.android.lvshi.ui.fragments.AskQuestionFragment;
import com.ralvodor.android.lvshi.ui.fragments.OtherCooperationFragment;
import com.ralvodor.android.lvshi.ui.fragments.ShiftingFileFragment;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * 协作页
 */
public class CooperationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Guide overlays, looked up only by doLaunchRecord on the first launch and null otherwise;
     * this is consistent because their click listeners are attached only in that same branch.
     */
    private RelativeLayout rl_cooperation_guide, rl_post_guide;

    private PopupWindow popupWindow;

    /**
     * Titles and fragments are paired by index, and onPageSelected uses the same order, so
     * positions 0, 1 and 2 map to these three entries and must stay aligned if one is added or
     * moved.
     */
    private String[] tabTitle = {"异地调档", "请教问题", "其他"};
    private ListFragment[] fragments = {new ShiftingFileFragment(), new AskQuestionFragment(), new OtherCooperationFragment()};
    private ImageView iv_menu;
    /**
     * Rules page URL from the server; it stays null until fetchCooperationUrl gets a state-0
     * response, and onClick passes whatever it holds as the url extra to WebViewActivity.
     */
    private String cooperationUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation);
        initView();
        // initView runs first so the views and the popup exist before any click can arrive;
        // doLaunchRecord then finds its overlays in the content view already set.
        fetchCooperationUrl();
        // 协作新手引导
        doLaunchRecord();
    }

    private void fetchCooperationUrl() {
        // Without a network the request is skipped after a toast, so cooperationUrl keeps its null
        // value for this activity instance.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        Disposable disposable = RetrofitManager.INSTANCE.getService()
                .getCooperationRules()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> data) {
                        // A non-zero state counts as failure: the server message is shown only
                        // when non-empty, and the URL is left unchanged.
                        if (data.getState() != 0) {
                            if (!TextUtils.isEmpty(data.getDes()))
                                ToastHelper.showShort(data.getDes());
                            return;
                        }

                       cooperationUrl=data.getData();
                    }
                });
        addSubscription(disposable);
    }

    private void doLaunchRecord() {
        // Launch counter kept in the private launch_times preferences; a missing key reads as 0,
        // which means this screen has not been opened before.
        SharedPreferences times = getSharedPreferences("launch_times", Context.MODE_PRIVATE);
        int cooperationTimes = times.getInt("cooperation_times", 0);
        if (cooperationTimes == 0) {
            rl_cooperation_guide = (RelativeLayout) findViewById(R.id.rl_cooperation_guide);
            rl_post_guide = (RelativeLayout) findViewById(R.id.rl_post_guide);
            rl_cooperation_guide.setVisibility(View.VISIBLE);

            ImageView iv_next_first = (ImageView) findViewById(R.id.iv_next_first);
            ImageView iv_rogar = (ImageView) findViewById(R.id.iv_rogar);

            iv_next_first.setOnClickListener(this);
            iv_rogar.setOnClickListener(this);
        }
        // The counter is bumped on every open, so the guide appears once: the first visit reads 0,
        // shows the guide and stores 1, and later visits read 1, 2 and so on.
        cooperationTimes++;
        SharedPreferences.Editor editor = times.edit();
        editor.putInt("cooperation_times", cooperationTimes);
        editor.apply();
    }

    private void initView() {

        RelativeLayout rl_title = findViewById(R.id.app_title);
        ImageView iv_back = (ImageView) rl_title.findViewById(R.id.iv_back);
        TextView tv_title = (TextView) rl_title.findViewById(R.id.tv_title);
        iv_menu = (ImageView) rl_title.findViewById(R.id.iv_menu);
        ViewPager vp_content = (ViewPager) findViewById(R.id.vp_content);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ImageView iv_new_post = (ImageView) findViewById(R.id.iv_new_post);


        tv_title.setText("协作");

        iv_menu.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        iv_new_post.setOnClickListener(this);
        initPopupMenu();

        vp_content.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitle));

        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // 页面正在滑动
            }

            @Override
            public void onPageSelected(int i) {
                // Selecting page 1, for example, posts refreshAsk; any position outside 0 to 2
                // posts nothing.
                switch (i) {
                    case 0:
                        RxBus.getDefault().post("refreshShift");
                        break;
                    case 1:
                        RxBus.getDefault().post("refreshAsk");
                        break;
                    case 2:
                        RxBus.getDefault().post("refreshOther");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // 滑动状态改变
            }
        });

        // Linking the tabs after the adapter is set lets TabLayout build one tab per adapter page
        // and keep the selection in sync with swipes.
        tabLayout.setupWithViewPager(vp_content);
    }

    private void initPopupMenu() {
        // 更多中的pop
        View popView;
        LinearLayout ll_my_orders, ll_cooperation_rule;
        // The popup view is inflated with no parent and shown at wrap-content size; true as the
        // last constructor argument makes the window focusable.
        popView = LayoutInflater.from(context).inflate(R.layout.pop_cooperation_menu, null);
        popView.setFocusable(true);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置pop收到外面点击消失
        popupWindow.setOutsideTouchable(true);
        //设置手势可以响应
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Both popup rows report to this activity's onClick, so their ids must stay distinct from
        // the other ids handled there.
        ll_my_orders = (LinearLayout) popView.findViewById(R.id.ll_my_orders);
        ll_cooperation_rule = (LinearLayout) popView.findViewById(R.id.ll_cooperation_rule);

        ll_my_orders.setOnClickListener(this);
        ll_cooperation_rule.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One switch serves the title bar, the popup rows, the new-post button and the guide
        // steps, each keyed by view id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_my_orders:
                // Each navigation case first logs an analytics event through MobclickAgentUtils
                // with its own event key.
                MobclickAgentUtils.onEvent(context, "al30086");
                startActivity(new Intent(context, CooperationOrdersActivity.class));
                // The popup is dismissed after a menu choice so it is not still showing when the
                // user comes back to this screen.
                popupWindow.dismiss();
                break;
            case R.id.ll_cooperation_rule:
                MobclickAgentUtils.onEvent(context, "al30087");
                popupWindow.dismiss();
                startActivity(new Intent(context, WebViewActivity.class).putExtra("url", cooperationUrl).putExtra("title", "协作规则"));
                break;
            case R.id.iv_new_post:
                MobclickAgentUtils.onEvent(context, "al30090");
                startActivity(new Intent(context, NewPostActivity.class));
                break;
            // Guide step one hides the cooperation overlay and shows the post overlay; iv_rogar
            // then hides that second overlay, which ends the guide.
            case R.id.iv_next_first:
                rl_cooperation_guide.setVisibility(View.GONE);
                rl_post_guide.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_rogar:
                rl_post_guide.setVisibility(View.GONE);
                break;
            case R.id.iv_menu:
                // Shows the popup anchored just below the menu icon.
                popupWindow.showAsDropDown(iv_menu);
                break;
        }
    }
}
