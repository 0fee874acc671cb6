/*
 * Shows the cooperation orders the logged-in lawyer has sent, loaded one page at a time from the
 * Retrofit service and filtered by requirement type and status. onActivityCreated reads the lawyer
 * id and wires up the views, the adapter and two filter popups. Because onResume runs after that,
 * its first call to mySendInfo finds every view ready. Resume, pull-to-refresh, scrolling to the
 * bottom and picking a filter all call mySendInfo. Its main-thread callback fills the list that
 * backs the adapter: page 1 replaces the rows and later pages append. pageNum and lockPageNum are
 * shared by every caller, and onDestroy disposes all pending requests.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.CooperationAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.MyCooperationListBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationOrderDetailActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述：我的发单
 */
public class MySendFragment extends ListFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Root view kept from onCreateView so initView can look up its children later, in
     * onActivityCreated.
     */
    private View                                 convertView;
    private TextView                             tv_filter_type;
    private TextView                             tv_filter_status;
    /**
     * 1-based page sent to the server. Resume, refresh and filter changes reset it to 1, and
     * bottom-scroll paging increments it. A request skipped for lack of network steps it back
     * down.
     */
    private int                                  pageNum    = 1;
    private static final int                     pageSize   = 10;
    /**
     * Status filter id sent as the states parameter. An empty string means every status.
     */
    private String                               states     = "";//办理状态
    private ListView                             lv_content;
    private SwipeRefreshLayout                   refresh;
    private TextView                             tv_no_data;
    private String                               lawyerGuid;
    private Context                              context;
    /**
     * Backing rows shared with the adapter built in initView. mySendInfo changes this same
     * instance in place and then calls notifyDataSetChanged, so the field is never reassigned.
     */
    private List<MyCooperationListBean.MyCooperationDt> list       = new ArrayList<>();
    private CooperationAdapter                            adapter;
    /**
     * Blocks bottom-scroll paging while a request is pending. onResume, pull-to-refresh and
     * bottom-scroll paging set it; it is cleared when a response arrives or no request is made.
     */
    private boolean                              lockPageNum = false;
    private PopupWindow                          typePopupWindow;
    private PopupWindow                          statusPopupWindow;
    private RelativeLayout                       rl_cover;
    /**
     * Always "send" once initView runs. It is passed unchanged to every list request.
     */
    private String     sendOrReceive;
    /**
     * Requirement-type filter value sent to the server and also shown as the type header text. It
     * defaults to "全部".
     */
    private String     requirementType;
    private boolean    typeFilterShown;//筛选条件1是否弹出
    private boolean    statusFilterShown;//筛选条件2是否弹出

    /**
     * Holds every list request so that onDestroy can cancel them all together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Each request from mySendInfo is registered here.
     */
    protected void addSubscription(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Disposing stops pending requests, so their callbacks cannot reach views after the fragment
     * is destroyed. After dispose, RxJava disposes any new addition at once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_list, container, false);
        return convertView;
    }

    /**
     * The stored context is used for the network check, preference reads, layout inflation and the
     * adapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Reloads page 1 on every resume, including the first after onActivityCreated, so the rows are
     * fresh after returning from the detail screen. The lock keeps bottom-scroll paging from
     * starting a second request meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.pageNum = 1;
        lockPageNum = true;
        mySendInfo();
    }

    /**
     * The lawyer id must be read before any request is made; it falls back to an empty string when
     * nothing is stored.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取律师标识
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        //暂无数据
        tv_no_data = (TextView) convertView.findViewById(R.id.tv_no_data);
        //刷新
        refresh = (SwipeRefreshLayout) convertView.findViewById(R.id.refresh);
        //数据列表
        lv_content = (ListView) convertView.findViewById(android.R.id.list);
        //筛选条件布局
        RelativeLayout rl_cooperation_filter = (RelativeLayout) convertView.findViewById(R.id
                .rl_cooperation_filter);
        rl_cooperation_filter.setVisibility(View.VISIBLE);
        //筛选条件布局1/2
        tv_filter_status = (TextView) convertView.findViewById(R.id.tv_filter_status);
        tv_filter_type = (TextView) convertView.findViewById(R.id.tv_filter_type);
        //蒙布
        rl_cover = (RelativeLayout)convertView.findViewById(R.id.rl_cover);
        //初始化数据适配器
        adapter = new CooperationAdapter(context,list, CooperationAdapter.Mode.MY_SEND);
        // Binds the adapter to android.R.id.list, which ListFragment requires as the list's id in
        // a custom layout.
        setListAdapter(adapter);
        //初始化弹出框
        initTypeFilter();
        //初始化弹出框
        initStatusFilter();
        // Starting filter values: every type, every status, and sent orders.
        requirementType = "全部";
        states = "";
        sendOrReceive = "send";
        //设置无数据图标
        Drawable drawable = getResources().getDrawable(R.drawable.no_order);
        // setCompoundDrawables draws with the drawable's existing bounds, so a 72dp square is set
        // first.
        int drawablePadding = CommonUtil.dip2px(context, 72);
        drawable.setBounds(0, 0, drawablePadding, drawablePadding);
        tv_no_data.setCompoundDrawables(null, drawable, null, null);

        lv_content.setOnItemClickListener(this);
        tv_filter_status.setOnClickListener(this);
        tv_filter_type.setOnClickListener(this);
        //设置下拉刷新
        refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Shows the spinner until onResume's first request finishes.
        refresh.setRefreshing(true);
        // Pull-to-refresh restarts from page 1, and that page's response then replaces every row.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                lockPageNum = true;
                mySendInfo();
            }
        });
        // Requests the next page when scrolling stops, the last row is visible and nothing is
        // pending. For example, with 10 rows and last visible position 9 == 10 - 1, pageNum goes
        // from 1 to 2.
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view
                        .getCount() - 1) && !lockPageNum) {
                    lockPageNum = true;
                    pageNum++;
                    mySendInfo();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Allows pull-to-refresh only when the first row is at the very top, so a downward
                // swipe inside the list scrolls it instead. With no child views, refresh stays
                // disabled.
                boolean enable = false;
                if (lv_content != null && lv_content.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = lv_content.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = lv_content.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refresh.setEnabled(enable);
            }
        });

    }


    /**
     * 联网请求数据
     */
    private void mySendInfo() {
        // With no network, no request is made. A page bump is undone (for example 3 back to 2), so
        // the next bottom scroll asks for the same page again. The lock is released here because
        // no response will arrive to release it.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(context.getString(R.string.network_not_available_title));
            if (pageNum > 1) {
                pageNum--;
            }
            refresh.setRefreshing(false);
            lockPageNum = false;
            return;
        }
        refresh.setRefreshing(true);
        // Page size and number go to the service as strings: page 2 with size 10 is sent as "10"
        // and "2". The result is delivered on the main thread because the callback touches views.
        addSubscription(RetrofitManager.INSTANCE.getService()
                .getMyCooperationList(lawyerGuid, String.valueOf(pageSize), String.valueOf(pageNum), requirementType, sendOrReceive, states)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<MyCooperationListBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends MyCooperationListBean> model) {
                        // The spinner and lock are cleared before state is checked, so paging is
                        // unblocked whatever the server returns.
                        refresh.setRefreshing(false);
                        lockPageNum = false;
                        // State 0 is the only case treated as success.
                        if (model.getState() == 0) {
                            MyCooperationListBean listBean = model.getData();
                            if(listBean != null) {
                                List<MyCooperationListBean.MyCooperationDt> dt = listBean.getDt();
                                // Page 1 is a full reload, so old rows are dropped before new ones
                                // are added.
                                if (pageNum == 1) {
                                    list.clear();
                                }
                                // An empty result swaps the list for the no-data view only
                                // when no rows remain.
                                if (dt != null && dt.size() > 0) {
                                    list.addAll(dt);
                                    lv_content.setVisibility(View.VISIBLE);
                                    tv_no_data.setVisibility(View.GONE);
                                } else if (list.isEmpty()) {
                                    lv_content.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                                // A later page with no rows shows a "no more data" Snackbar, and
                                // the rows already loaded stay visible.
                                if((dt == null || dt.size() == 0) && pageNum != 1 && lv_content!=null) {
                                    Snackbar snackbar = Snackbar.make(lv_content, "没有更多数据了", Snackbar.LENGTH_SHORT);
                                    View view = snackbar.getView();
                                    view.setBackgroundColor(Color.parseColor("#ffffff"));
                                    TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                                    tv.setTextColor(Color.parseColor("#666666"));
                                    snackbar.show();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-zero state hides the list even when earlier pages had loaded
                            // rows.
                            lv_content.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                }));

    }

    /**
     * 初始化筛选条件1状态
     */
    private void initTypeFilter() {
        //设置筛选条件弹出框显示内容
        final View contentView1 = LayoutInflater.from(context).inflate(R.layout.pop_cooperation_type_filter, null);
        //实例化PopupWindow，设置宽高
        typePopupWindow = new PopupWindow(contentView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_filter_type.setTextColor(getResources().getColor(R.color.black_999));
                tv_filter_type.setBackgroundResource(R.drawable.under_the_screen);
                typeFilterShown = false;
                rl_cover.setVisibility(View.GONE);
            }
        });
        typePopupWindow.setOutsideTouchable(true);
        typePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        LinearLayout ll_all_type = (LinearLayout) contentView1.findViewById(R.id.ll_all_type);
        LinearLayout ll_shifting_file = (LinearLayout) contentView1.findViewById(R.id.ll_shifting_file);
        LinearLayout ll_ask_questions = (LinearLayout) contentView1.findViewById(R.id.ll_ask_questions);
        LinearLayout ll_other = (LinearLayout) contentView1.findViewById(R.id.ll_other);

        // Each type row is handled in onClick by its view id.
        ll_all_type.setOnClickListener(this);
        ll_shifting_file.setOnClickListener(this);
        ll_ask_questions.setOnClickListener(this);
        ll_other.setOnClickListener(this);
    }

    /**
     * 初始化筛选条件2状态
     */
    private void initStatusFilter() {
        //设置筛选条件弹出框显示内容
        final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cooperation_status_filter, null);
        //实例化PopupWindow，设置宽高
        statusPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        statusPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_filter_status.setTextColor(getResources().getColor(R.color.black_999));
                tv_filter_status.setBackgroundResource(R.drawable.under_the_screen);
                statusFilterShown = false;
                rl_cover.setVisibility(View.GONE);
            }
        });
        statusPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        statusPopupWindow.setOutsideTouchable(true);
        LinearLayout ll_all_status = (LinearLayout) contentView.findViewById(R.id.ll_all_status);
        LinearLayout ll_in_service = (LinearLayout) contentView.findViewById(R.id.ll_in_service);
        LinearLayout ll_wait_orders = (LinearLayout) contentView.findViewById(R.id.ll_wait_orders);
        LinearLayout ll_completed = (LinearLayout) contentView.findViewById(R.id.ll_completed);
        LinearLayout ll_overdue = (LinearLayout) contentView.findViewById(R.id.ll_overdue);
        LinearLayout ll_in_refund = (LinearLayout) contentView.findViewById(R.id.ll_in_refund);
        LinearLayout ll_refunded = (LinearLayout) contentView.findViewById(R.id.ll_refunded);
        ll_all_status.setOnClickListener(this);
        ll_in_service.setOnClickListener(this);
        ll_wait_orders.setOnClickListener(this);
        ll_completed.setOnClickListener(this);
        ll_overdue.setOnClickListener(this);
        ll_in_refund.setOnClickListener(this);
        ll_refunded.setOnClickListener(this);
    }

    /**
     * position indexes straight into list because the list has no header rows. The row goes as the
     * "bean" extra with a type tag naming this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getActivity(), CooperationOrderDetailActivity.class)
                .putExtra("bean", list.get(position))
                .putExtra("type", "myCooperationSend"));
    }

    /**
     * Header taps open or close their popup. Row taps store a filter value and then go to
     * changeCondition to reload. Status rows set states to a fixed id string that only the server
     * interprets.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter_status:
                // Opening highlights this header and resets the other header to normal before the
                // popup drops below the header. The cover view dims the list behind it.
                if (!statusFilterShown) {
                    tv_filter_status.setTextColor(getResources().getColor(R.color.whole_situation_00c8b4));
                    tv_filter_status.setBackgroundResource(R.drawable.on_the_screen);
                    tv_filter_type.setTextColor(getResources().getColor(R.color.black_999));
                    tv_filter_type.setBackgroundResource(R.drawable.under_the_screen);
                    statusPopupWindow.showAsDropDown(tv_filter_status);
                    rl_cover.setVisibility(View.VISIBLE);
                } else {
                    statusPopupWindow.dismiss();
                    rl_cover.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_filter_type:
                if (!typeFilterShown) {
                    tv_filter_type.setTextColor(getResources().getColor(R.color.whole_situation_00c8b4));
                    tv_filter_type.setBackgroundResource(R.drawable.on_the_screen);
                    tv_filter_status.setTextColor(getResources().getColor(R.color.black_999));
                    tv_filter_status.setBackgroundResource(R.drawable.under_the_screen);
                    typePopupWindow.showAsDropDown(tv_filter_type);
                    rl_cover.setVisibility(View.VISIBLE);
                } else {
                    typePopupWindow.dismiss();
                    rl_cover.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_all_status:
                // "全部" clears the status filter, so the request carries an empty states value.
                states = "";
                tv_filter_status.setText("全部");
                changeCondition(1);
                break;
            case R.id.ll_in_service:
                states = "AA4AB06B-EDB1-40D6-84A0-2FF651588799";
                tv_filter_status.setText("服务中");
                changeCondition(1);
                break;
            case R.id.ll_wait_orders:
                states = "3C1822E0-F841-41BC-9B44-5A5828470C7D";
                tv_filter_status.setText("待接单");
                changeCondition(1);
                break;
            case R.id.ll_completed:
                states = "4B12F24F-E91A-451B-ADAC-CE4C212C4E33";
                tv_filter_status.setText("已完成");
                changeCondition(1);
                break;
            case R.id.ll_overdue:
                states = "B12712C1-F91B-4FD4-A2BF-7E32AFD64C25";
                tv_filter_status.setText("已过期");
                changeCondition(1);
                break;
            case R.id.ll_in_refund:
                states = "616BBD9D-450F-4C80-9720-5A2B04F48C0A";
                tv_filter_status.setText("退款中");
                changeCondition(1);
                break;
            case R.id.ll_refunded:
                states = "C5A49D45-BD0E-4B32-A949-2C074FBC4AAA";
                tv_filter_status.setText("已退款");
                changeCondition(1);
                break;

            case R.id.ll_all_type:
                // The type text goes to the server exactly as shown here and is also copied to the
                // header by changeCondition(0).
                requirementType = "全部";
                changeCondition(0);
                break;
            case R.id.ll_shifting_file:
                requirementType = "异地调档";
                changeCondition(0);
                break;
            case R.id.ll_ask_questions:
                requirementType = "请教问题";
                changeCondition(0);
                break;
            case R.id.ll_other:
                requirementType = "其他";
                changeCondition(0);
                break;
        }
    }
    /**
     * 0 applies a type pick and 1 a status pick. Both dismiss their popup, lock paging and reload
     * from page 1. The type branch also writes the header text, while status text is set in
     * onClick. Any other value only resets pageNum.
     */
    private void changeCondition(int position) {
        pageNum = 1;
        switch (position) {
            case 0:
                tv_filter_type.setText(requirementType);
                tv_filter_type.setBackgroundResource(R.drawable.under_the_screen);
                typePopupWindow.dismiss();
                rl_cover.setVisibility(View.GONE);
                lockPageNum = true;
                mySendInfo();
                break;
            case 1:
                tv_filter_status.setBackgroundResource(R.drawable.under_the_screen);
                statusPopupWindow.dismiss();
                rl_cover.setVisibility(View.GONE);
                lockPageNum = true;
                mySendInfo();
                break;
        }
    }
}
