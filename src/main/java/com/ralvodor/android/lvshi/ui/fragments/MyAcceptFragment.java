/*
 * Shows the current lawyer's received cooperation orders as a paged list that can be filtered by
 * requirement type and by order status through two drop-down popups. Every load goes through
 * myReceiveInfo, which sends lawyerGuid, pageSize, pageNum, requirementType, sendOrReceive and
 * states and then, on the main thread, either replaces the list with page 1 or appends a later
 * page. The entry points are onResume, pull-to-refresh, scrolling to the bottom and a filter
 * choice, and they share pageNum and lockPageNum: each sets both before it calls myReceiveInfo.
 * initView runs from onActivityCreated and must come before onResume, because the request code
 * uses the views it finds. Each request is added to compositeDisposable, which onDestroy disposes.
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
 * 我的律服
 */
public class MyAcceptFragment extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Stored in onAttach and used to inflate the popups, read preferences, check the network and
     * show toasts.
     */
    private Context context;
    /**
     * Root view inflated in onCreateView; initView looks up every child view in it, so it needs
     * onCreateView to have run first.
     */
    private View convertView;
    private TextView tv_no_data;
    private SwipeRefreshLayout refresh;
    private ListView lv_content;
    private TextView tv_filter_status;
    private TextView tv_filter_type;
    /**
     * Overlay that is shown while either filter popup is open and hidden whenever one is dismissed
     * or an option is picked.
     */
    private RelativeLayout rl_cover;

    /**
     * Both popups are built once, in initView, and are reused for every later open.
     */
    private PopupWindow typePopupWindow, statusPopupWindow;
    private CooperationAdapter adapter;

    /**
     * pageNum is 1-based and goes to the server as a string together with pageSize, so the third
     * page is requested with "10" and "3".
     */
    private int pageSize = 10, pageNum = 1;
    /**
     * The adapter holds this same list instance, so the response code changes it in place and then
     * calls notifyDataSetChanged; onItemClick also indexes into it by position.
     */
    private List<MyCooperationListBean.MyCooperationDt> list = new ArrayList<>();
    /**
     * onClick reads these flags to decide whether a tap opens or dismisses a popup, and the
     * dismiss listeners reset them to false.
     */
    private boolean typeFilterShown, statusFilterShown;
    /**
     * Set whenever a request starts (page 1 or the next page) and cleared when a response arrives
     * or no request is made, so scrolling to the bottom cannot advance pageNum while one is pending.
     */
    private boolean lockPageNum = false;

    /**
     * Read from shared preferences in initView, with "" as the default when no value is stored.
     */
    private String lawyerGuid;//律师ID
    private String sendOrReceive;//请求类型
    private String requirementType;//需求分类
    /**
     * The all-status option and initView set this to an empty string; every other status option
     * sets it to a fixed identifier.
     */
    private String states;//订单状态

    /**
     * Gathers each request's subscription so that onDestroy can cancel the ones still pending.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_list, container, false);
        return convertView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the detail screen, reloads from page 1; the lock
        // is set before the request so the scroll listener cannot add a page while it is pending.
        pageNum = 1;
        lockPageNum = true;
        myReceiveInfo();
    }

    private void initView() {
        tv_no_data = (TextView) convertView.findViewById(R.id.tv_no_data);
        refresh = (SwipeRefreshLayout) convertView.findViewById(R.id.refresh);
        lv_content = (ListView) convertView.findViewById(android.R.id.list);
        tv_filter_status = (TextView) convertView.findViewById(R.id.tv_filter_status);
        tv_filter_type = (TextView) convertView.findViewById(R.id.tv_filter_type);
        rl_cover = (RelativeLayout) convertView.findViewById(R.id.rl_cover);
        RelativeLayout rl_cooperation_filter = (RelativeLayout) convertView.findViewById(R.id.rl_cooperation_filter);
        rl_cooperation_filter.setVisibility(View.VISIBLE);

        // The adapter is built only once and wraps the list field, so the same data survives later
        // calls.
        if (adapter == null) {
            adapter = new CooperationAdapter(context, list, CooperationAdapter.Mode.MY_ACCEPT);
            setListAdapter(adapter);
        }
        initTypeFilter();
        initStatusFilter();

        // The query defaults are the all-type label, an empty status and the "receive" direction;
        // the filter options change only the first two.
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        requirementType = "全部";//需求分类
        states = "";//订单状态
        sendOrReceive = "receive";

        // The empty-state icon is scaled to a 72dp square, since setCompoundDrawables draws only a
        // drawable whose bounds have been set.
        Drawable nodata = getResources().getDrawable(R.drawable.no_order);
        int imgSize = CommonUtil.dip2px(context, 72);
        nodata.setBounds(0, 0, imgSize, imgSize);
        tv_no_data.setCompoundDrawables(null, nodata, null, null);

        lv_content.setOnItemClickListener(this);
        tv_filter_status.setOnClickListener(this);
        tv_filter_type.setOnClickListener(this);
        refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The spinner is turned on at once, and the first request then comes from onResume.
        refresh.setRefreshing(true);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                pageNum = 1;
                lockPageNum = true;
                myReceiveInfo();
            }
        });
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only after scrolling stops with the last row visible; with 10
                // rows getCount() is 10, so it needs getLastVisiblePosition() to be 9.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // The lock stops repeated bottom hits from advancing pageNum more than once
                    // before the pending response arrives.
                    if (!lockPageNum) {
                        lockPageNum = true;
                        pageNum = pageNum + 1;
                        myReceiveInfo();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当ListView滚动到第一个的时候才启用下拉刷新
                boolean enable = false;
                // Swipe-to-refresh is turned on only when the first row sits exactly at the top,
                // so a pull-down gesture is not taken for a refresh while the list is scrolled
                // partway.
                if (lv_content != null && lv_content.getChildCount() > 0) {
                    boolean firstItemVisible = lv_content.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = lv_content.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refresh.setEnabled(enable);
            }
        });
    }

    /**
     * 我的律服
     */
    public void myReceiveInfo() {
        // Without a connection nothing is requested; the page step is undone and the spinner and
        // paging lock are cleared.
        if (!CommonUtil.isNetworkConnected(context)) {
            // The increment from the scroll listener is undone here, so a failed attempt at page 3
            // leaves pageNum at 2, while page 1 stays at 1.
            ToastHelper.showShort(context.getString(R.string.network_not_available_title));
            if (pageNum > 1) {
                pageNum--;
            }
            refresh.setRefreshing(false);
            lockPageNum = false;
            return;
        }
        // The spinner is shown for every request, including load-more and filter changes.
        refresh.setRefreshing(true);

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // because the callback touches the views directly.
        Disposable disposable = RetrofitManager.INSTANCE.getService().getMyCooperationList(lawyerGuid, String.valueOf(pageSize), String.valueOf(pageNum), requirementType, sendOrReceive, states)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<MyCooperationListBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends MyCooperationListBean> commonModel) {
                        boolean myReceiveSuccess = false;
                        refresh.setRefreshing(false);
                        // The lock is cleared as soon as any response arrives, before the state is
                        // checked, so paging becomes possible again.
                        lockPageNum = false;

                        // A state of 0 counts as success. Any other state hides the list and shows
                        // the empty view even if earlier pages were loaded, and it leaves pageNum
                        // as it was.
                        myReceiveSuccess = commonModel.getState() == 0;
                        if (!myReceiveSuccess) {
                            lv_content.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            return;
                        }
                        final MyCooperationListBean myReceive = commonModel.getData();
                        if (myReceive != null) {
                            List<MyCooperationListBean.MyCooperationDt> dt = myReceive.getDt();

                            // Page 1 replaces the contents and later pages append; with 10 rows
                            // shown, page 2 returning 4 rows gives 14.
                            if (pageNum == 1)
                                list.clear();
                            if (dt != null && dt.size() > 0) {
                                list.addAll(dt);
                                lv_content.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            } else if (list.isEmpty()) {
                                lv_content.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                            // An empty result for any page after the first shows a short "no more
                            // data" notice anchored to the list.
                            if ((dt == null || dt.size() == 0) && pageNum != 1 && lv_content != null) {
                                Snackbar snackbar = Snackbar.make(lv_content, "没有更多数据了", Snackbar.LENGTH_SHORT);
                                View view = snackbar.getView();
                                // The notice gets a white background and grey text, and its text
                                // view is found through the design library's snackbar_text id.
                                view.setBackgroundColor(Color.parseColor("#ffffff"));
                                TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.parseColor("#666666"));
                                snackbar.show();
                            }
                            // The adapter is notified only after the list has been changed, on the
                            // same main-thread callback.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        addSubscription(disposable);
    }

    protected void addSubscription(Disposable subscription) {
        compositeDisposable.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any request still in flight, so its callback does not touch views
        // after the fragment is destroyed.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }
    }

    private void initTypeFilter() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cooperation_type_filter, null);
        // The popup is focusable and spans the full width; the background drawable together with
        // setOutsideTouchable lets a touch outside it close it.
        typePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // This runs on every dismissal, whether by an outside touch, a second tap or an option
        // choice; it puts the trigger text back in its idle style, resets the flag and hides the
        // overlay.
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_filter_type.setTextColor(getResources().getColor(R.color.black_999));
                tv_filter_type.setBackgroundResource(R.drawable.under_the_screen);
                typeFilterShown = false;
                rl_cover.setVisibility(View.GONE);
            }
        });
        typePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        typePopupWindow.setOutsideTouchable(true);

        // Each type option sends its clicks to this fragment's onClick, which tells them apart by
        // view id.
        LinearLayout ll_all_type = (LinearLayout) contentView.findViewById(R.id.ll_all_type);
        LinearLayout ll_shifting_file = (LinearLayout) contentView.findViewById(R.id.ll_shifting_file);
        LinearLayout ll_ask_questions = (LinearLayout) contentView.findViewById(R.id.ll_ask_questions);
        LinearLayout ll_other = (LinearLayout) contentView.findViewById(R.id.ll_other);

        ll_all_type.setOnClickListener(this);
        ll_shifting_file.setOnClickListener(this);
        ll_ask_questions.setOnClickListener(this);
        ll_other.setOnClickListener(this);
    }

    private void initStatusFilter() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cooperation_status_filter, null);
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
        // These two status options are hidden, so this list offers only all, in service,
        // completed, in refund and refunded.
        ll_wait_orders.setVisibility(View.GONE);
        ll_overdue.setVisibility(View.GONE);

        ll_all_status.setOnClickListener(this);
        ll_in_service.setOnClickListener(this);
        ll_wait_orders.setOnClickListener(this);
        ll_completed.setOnClickListener(this);
        ll_overdue.setOnClickListener(this);
        ll_in_refund.setOnClickListener(this);
        ll_refunded.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped row's bean is taken straight from the list at the given position and passed
        // to the detail screen, together with a type tag for this list.
        Intent intent = new Intent(getActivity(), CooperationOrderDetailActivity.class)
                .putExtra("bean", list.get(position))
                .putExtra("type", "myCooperationAccept");

        startActivity(intent);
    }

    /**
     * Type 0 applies a requirement-type choice and 1 applies a status choice; the caller must set
     * requirementType or states first, because the refetch from page 1 reads them.
     */
    private void changeCondition(int type) {
        pageNum = 1;
        switch (type) {
            case 0:
                // The type trigger shows the chosen requirementType text itself, whereas status
                // labels are set by onClick.
                tv_filter_type.setText(requirementType);
                tv_filter_type.setBackgroundResource(R.drawable.under_the_screen);
                typePopupWindow.dismiss();
                rl_cover.setVisibility(View.GONE);
                lockPageNum = true;
                myReceiveInfo();
                break;

            case 1:
                tv_filter_status.setBackgroundResource(R.drawable.under_the_screen);
                statusPopupWindow.dismiss();
                rl_cover.setVisibility(View.GONE);
                lockPageNum = true;
                myReceiveInfo();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves both trigger texts and every popup option, dispatching on the view
        // id.
        switch (v.getId()) {
            case R.id.tv_filter_type:
                // Opening one popup also puts the other trigger back in its idle style, so only
                // one filter looks active at a time.
                if (typeFilterShown == false) {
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

            case R.id.tv_filter_status:
                if (statusFilterShown == false) {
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

            // Each type option stores the text value that is sent to the server and then refetches
            // through changeCondition(0).
            case R.id.ll_all_type:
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

            // Each status option stores its identifier in states, sets the visible label and then
            // refetches through changeCondition(1).
            case R.id.ll_all_status:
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

            case R.id.ll_refunded:
                states = "C5A49D45-BD0E-4B32-A949-2C074FBC4AAA";
                tv_filter_status.setText("已退款");
                changeCondition(1);
                break;

            case R.id.ll_in_refund:
                states = "616BBD9D-450F-4C80-9720-5A2B04F48C0A";
                tv_filter_status.setText("退款中");
                changeCondition(1);
                break;
        }
    }
}
