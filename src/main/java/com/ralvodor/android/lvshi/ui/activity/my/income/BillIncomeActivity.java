/*
 * Shows a lawyer's income bill as a sticky-header list that is built one month at a time from a
 * remote service. The mode extra picks the first month: this month, last month, or "all".
 * incomeBill requests that month, and its callback gathers the rows in temporaryList;
 * noticeDisplay then totals them and appends them to the list the adapter shows. In "all" mode the
 * first response triggers a request for the month before, and each later stop at the bottom of the
 * list steps one more month back. The shut flag blocks bottom loads while a request is pending,
 * and pull-to-refresh or a filter choice resets the month, the counters and the list before
 * loading again.
 */
package com.ralvodor.android.lvshi.ui.activity.my.income;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.IncomeContentAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.IncomeBillBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.FilterIncomePopupWindow;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own click, refresh and scroll listener, so every view wired in initView reports back
 * to this class.
 */
public class BillIncomeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    //刷新
    private SwipeRefreshLayout swipeRefresh;
    //顶部区域
    private RelativeLayout app_title;
    //筛选
    private TextView tv_filter;
    //帐单内容
    private StickyListHeadersListView lv_income_content;
    //内容适配器
    private IncomeContentAdapter mIncomeContentAdapter;
    //筛选弹窗
    private FilterIncomePopupWindow mFilterPopup;
    //帐单内容
    private List<IncomeBillBean.Dt1Bean> mWholeIncomeContent = new ArrayList<>();
    //页索引
    private int pageindex = 1;
    //个数
    private int pagesize = 10000;
    /*收入*/
    private String ordertype = "all";
    //总项数
    private float totalrows = 0;
    //无内容显示
    private TextView tv_nodata;
    /*临时数据*/
    private List<IncomeBillBean.Dt1Bean> temporaryList = new ArrayList<>();
    //日期
    private Calendar c;
    //年
    private int year;
    //月
    private int month;
    /**
     * 律师GUID
     */
    private String lawyerGuid;
    //all:全部 lastMonth:上月 thisMonth:本月
    /*当前状态*/
    private String mode = "all";
    /*首次进入  下拉*/
    private int maxTime = 6;
    /*首次加载*/
    private boolean firstTime = true;
    /*是否可以加载*/
    private boolean shut = true;

    /**
     * The spinner is switched on before the first load because only the response callback turns it
     * off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_income);
        // With an empty id, incomeBill sends no request at all.
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "");
        initView();
        swipeRefresh.setRefreshing(true);
        incomeBill();
    }

    private void initView() {
        // The calendar is read only here; onRefresh and the filter handler reuse it, so "current
        // month" means the month in which the screen was opened.
        c = Calendar.getInstance();
        //初始化数据
        mode = getIntent().getStringExtra("mode");
        if (!TextUtils.isEmpty(mode)) {
            switch (mode) {
                //本月
                case "thisMonth":
                    month = c.get(Calendar.MONTH) + 1;
                    year = c.get(Calendar.YEAR);
                    break;
                //上月
                case "lastMonth":
                    // The zero-based value already equals last month's one-based number: in March
                    // it is 2, which is February. In January it is 0, so it wraps to 12 of the
                    // year before.
                    month = c.get(Calendar.MONTH);
                    year = c.get(Calendar.YEAR);
                    if (month == 0) {
                        month = 12;
                        year = year - 1;
                    }
                    break;
                //全部
                case "all":
                    month = c.get(Calendar.MONTH) + 1;
                    year = c.get(Calendar.YEAR);
                    break;
                default:
                    break;
            }
        }
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        app_title = (RelativeLayout) findViewById(R.id.app_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        lv_income_content = (StickyListHeadersListView) findViewById(R.id.lv_income_content);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to 72dp square
        // first to size the empty-state icon above the text.
        Drawable drawable = getResources().getDrawable(R.drawable.no_income);
        int dip2px = CommonUtil.dip2px(context, 72);
        drawable.setBounds(0, 0, dip2px, dip2px);
        tv_nodata.setCompoundDrawables(null, drawable, null, null);
        tv_title.setText(getString(R.string.income_bill_title));
        tv_filter.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // Posted so the spinner is set again once the layout has run; onCreate also sets it
        // directly.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
        //内容适配器
        mIncomeContentAdapter = new IncomeContentAdapter(context, mWholeIncomeContent, getString(R.string.can_withdraw_cash_item_title));
        lv_income_content.setAdapter(mIncomeContentAdapter);
        swipeRefresh.setOnRefreshListener(this);
        lv_income_content.setOnScrollListener(this);
        //筛选弹窗
        if (mFilterPopup == null)
            mFilterPopup = new FilterIncomePopupWindow(activity, mHandler);

    }

    /**
     * 列表
     */
    private void incomeBill() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // shut is raised before the call, so onScrollStateChanged starts no second load until
        // noticeDisplay or a failed state lowers it.
        if (!TextUtils.isEmpty(lawyerGuid)) {
            shut = true;
            CommonConsumer<IncomeBillBean> consumer = new CommonConsumer<IncomeBillBean>() {
                @Override
                public void onCustomNext(@NotNull CommonModel<? extends IncomeBillBean> commonData) {
                    IncomeBillBean commonData1;
                    // The spinner stops on every response, whatever its state.
                    swipeRefresh.setRefreshing(false);
                    if (commonData.getState() == 0) {
                        // maxTime counts successful responses down from 6, so response n leaves 6
                        // - n. The first six can add a placeholder for an empty month; from the
                        // seventh on, an empty month adds nothing.
                        maxTime--;
                        commonData1 = commonData.getData();
                        if (commonData1 != null) {
                            /*总项数*/
                            totalrows = commonData1.getTotalrows();
                            // Rows are appended only when the service reports a positive row
                            // count.
                            if (totalrows > 0) {
                                //账单列表内容
                                List<IncomeBillBean.Dt1Bean> dt1 = commonData1.getDt1();
                                if (dt1 != null && dt1.size() > 0)
                                    temporaryList.addAll(dt1);
                            } else if (totalrows == 0 && maxTime >= 0) {
                                // Outside "all" mode an empty month switches straight to the
                                // no-data view. In "all" mode a placeholder row keeps the month
                                // visible in the list.
                                if (!"all".equals(mode)) {
                                    swipeRefresh.setVisibility(View.GONE);
                                    tv_nodata.setVisibility(View.VISIBLE);
                                } else {
                                    IncomeBillBean.Dt1Bean dt1Bean = new IncomeBillBean.Dt1Bean();
                                    dt1Bean.setMonthTotal(0);
                                    // Months below 10 are zero-padded, so month 3 gives year +
                                    // "-03-dd hh:mm:ss". Only the year and month are real; the
                                    // rest is literal text.
                                    if (month <= 9) {
                                        dt1Bean.setCreateDate(year + "-" + "0" + month + "-" + "dd" + " " + "hh:mm:ss");
                                    } else {
                                        dt1Bean.setCreateDate(year + "-" + month + "-" + "dd" + " " + "hh:mm:ss");
                                    }
                                    dt1Bean.setSelecttype("暂无数据");
                                    temporaryList.add(dt1Bean);
                                }
                            }
                        }
                        //监听是否有数据返回
                        if (temporaryList.size() == 0 && maxTime < 0) {
                            // The bar is restyled with a white background and grey text.
                            Snackbar snackbar = Snackbar.make(lv_income_content, "没有更多数据了", Snackbar.LENGTH_SHORT);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(Color.parseColor("#ffffff"));
                            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.parseColor("#666666"));
                            snackbar.show();
                        } else {
                            noticeDisplay();
                        }
                        // On the first successful response in "all" mode the previous month is
                        // requested at once, so the screen opens with two months.
                        if (firstTime) {
                            if ("all".equals(mode)) {
                                selectMonth();
                                incomeBill();
                                firstTime = false;
                            }
                        }
                    } else {
                        // Allows the bottom-of-list load again after a failed state. That load
                        // steps one month back first, so in "all" mode the month is moved one
                        // forward here and the failed month is asked again.
                        if ("all".equals(mode)) {
                            if (month == 12) {
                                month = 1;
                                year += 1;
                            } else {
                                month += 1;
                            }
                        }
                        shut = false;
                        if (!TextUtils.isEmpty(commonData.getDes())) {
                            ToastHelper.showShort(commonData.getDes());
                        }
                    }
                }
            };

            // All values are sent as strings. pageindex is only ever set to 1 and pagesize is
            // 10000, so each request asks for a whole month in one page.
            addSubscription(RetrofitManager.INSTANCE.getService().getIncomeBill(lawyerGuid, ordertype, String.valueOf(year), String.valueOf(month), String.valueOf(pageindex), String.valueOf(pagesize))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(consumer));
        }
    }

    //显示
    private void noticeDisplay() {
        // Sums the income of the rows from the latest response and stores that sum on each of them
        // as the month total. For example, incomes of 100 and 50.5 give 150.5 on both rows.
        float montTotal = 0;
        for (int i = 0; i < temporaryList.size(); i++) {
            montTotal = montTotal + temporaryList.get(i).getIncome();
        }
        for (int i = 0; i < temporaryList.size(); i++) {
            temporaryList.get(i).setMonthTotal(montTotal);
        }
        // temporaryList is emptied after the copy, so the next month's total covers only that
        // month's rows.
        mWholeIncomeContent.addAll(temporaryList);
        temporaryList.clear();
        // Switches between the list and the no-data view based on everything loaded so far, not
        // just the latest month.
        if (mWholeIncomeContent.size() > 0) {
            swipeRefresh.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
        } else {
            swipeRefresh.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
        if (mIncomeContentAdapter != null)
            mIncomeContentAdapter.notifyDataSetChanged();

        // Lowering shut last re-enables the bottom-of-list load.
        shut = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The filter popup opens anchored to the title bar. Its choice comes back through
            // mHandler.
            case R.id.tv_filter:
                if (mFilterPopup != null)
                    mFilterPopup.showPopupWindow(app_title);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending filter messages so that a queued message cannot start a reload after the
        // screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 筛选结果
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                /*返回类型*/
                case App.POPUP_FILTER_INCOME:
                    // Only an empty value is rejected. Anything else becomes ordertype, which is
                    // sent with every later request, including refreshes.
                    if (TextUtils.isEmpty(String.valueOf(msg.obj))) {
                        return false;
                    }
                    ordertype = String.valueOf(msg.obj);
                    // Resetting firstTime and maxTime restarts the two-month opening load and the
                    // six-response placeholder allowance for the new filter.
                    firstTime = true;
                    maxTime = 6;
                    // Same month arithmetic as initView, applied to the calendar read when the
                    // screen opened.
                    switch (mode) {
                        //本月
                        case "thisMonth":
                            year = c.get(Calendar.YEAR);
                            month = c.get(Calendar.MONTH) + 1;
                            break;
                        //上月
                        case "lastMonth":
                            year = c.get(Calendar.YEAR);
                            month = c.get(Calendar.MONTH);
                            if (month == 0) {
                                month = 12;
                                year = year - 1;
                            }
                            break;
                        //全部
                        case "all":
                            year = c.get(Calendar.YEAR);
                            month = c.get(Calendar.MONTH) + 1;
                            break;
                        default:
                            break;
                    }
                    //获取数据
                    filterIncome();
                    break;
            }
            // The handler reports false for every message.
            return false;
        }
    });


    private void filterIncome() {
        // Unlike onRefresh, this also empties temporaryList, so rows gathered before the filter
        // change are not merged into the new results.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
        pageindex = 1;
        temporaryList.clear();
        mWholeIncomeContent.clear();
        incomeBill();
    }

    @Override
    public void onRefresh() {
        // Keeps the current ordertype, so a refresh repeats the active filter from the starting
        // month.
        pageindex = 1;
        firstTime = true;
        maxTime = 6;
        switch (mode) {
            case "thisMonth":
                month = c.get(Calendar.MONTH) + 1;
                year = c.get(Calendar.YEAR);
                break;
            case "lastMonth":
                month = c.get(Calendar.MONTH);
                year = c.get(Calendar.YEAR);
                if (month == 0) {
                    month = 12;
                    year = year - 1;
                }
                break;
            case "all":
                month = c.get(Calendar.MONTH) + 1;
                year = c.get(Calendar.YEAR);
                break;
            default:
                break;
        }
        mWholeIncomeContent.clear();
        incomeBill();
    }

    /**
     * 判断日期
     */
    private void selectMonth() {
        // Steps back one month only in "all" mode, wrapping January to December: month 1 of year Y
        // becomes month 12 of Y - 1.
        if ("all".equals(mode)) {
            if (month == 1) {
                month = 12;
                year -= 1;
            } else {
                month -= 1;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is AbsListView.SCROLL_STATE_IDLE, so the check runs once scrolling stops, and only
        // when the last row is visible.
        if (scrollState == 0) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // Outside "all" mode the list holds a single month, so reaching the end only tells
                // the user there is no more data.
                if (!shut) {
                    if ("all".equals(mode)) {
                        selectMonth();
                        incomeBill();
                    } else {
                        Snackbar snackbar = Snackbar.make(lv_income_content, "没有更多数据了", Snackbar.LENGTH_SHORT);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(Color.parseColor("#ffffff"));
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.parseColor("#666666"));
                        snackbar.show();
                    }
                }
            }
        }
    }

    /**
     * Required by the listener interface; loading is decided when scrolling stops, not while it
     * runs.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
