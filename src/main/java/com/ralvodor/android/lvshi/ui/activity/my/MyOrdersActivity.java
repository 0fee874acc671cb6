/*
 * Shows a paged, pull-to-refresh list of the signed-in lawyer's orders and routes the actions
 * taken on them. getMyOrders sends the lawyer guid, state filter, customized flag, page size and
 * page number to the order service and passes the returned rows to setLoadListData. Refresh,
 * load-more, resume, new intents, the filter popup's Handler message and an RxBus post each reset
 * or advance pageNum before calling getMyOrders. Accepting an order runs confirmOrders, then
 * goChat, then confirmOrder, which fetch chat info and open ChatActivity with the customer's chat
 * id. fromType from the launching intent sets the starting filter, the title and what the
 * top-right button does.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.MyOrdersAdapter;
import com.ralvodor.android.lvshi.javabean.ChatInfoBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.ConfirmOrdersBean;
import com.ralvodor.android.lvshi.javabean.MyOrdersBean;
import com.ralvodor.android.lvshi.javabean.RxPostBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.home.MyServiceMainActivity;
import com.ralvodor.android.lvshi.ui.activity.session.BriefActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.CustomerDialog;
import com.ralvodor.android.lvshi.ui.view.dialog.FilterMyOrdersPopupWindow;
import com.ralvodor.android.lvshi.utils.CloseActivityUtils;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.RxUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ImageView iv_back;
    /**
     * Read from shared preferences in onCreate; when it matches one fixed guid, the service screen
     * and the add-order action are blocked.
     */
    private String authorityGuid;
    /**
     * Lawyer id from shared preferences; when it is empty, getMyOrders only stops the loading
     * state and sends no request.
     */
    private String lawyerGuid;
    private RelativeLayout app_title;

    /**
     * Customized-order flag sent with each fetch: "2" by default and for the My entry, "1" for the
     * Home entry, or whatever value the filter popup returns.
     */
    private String IsCustomized = "2";
    /**
     * State filter sent with each fetch; empty means no filter, and the popup's "all" choice maps
     * to empty.
     */
    private String States = "";
    private int pageSize = 20;
    /**
     * 1-based page index, reset to 1 on refresh and incremented on load-more; stopLoading rolls it
     * back when a load-more request cannot be sent.
     */
    private int pageNum = 1;
    private MyOrdersAdapter adapter;
    /**
     * Backing list shared with the adapter; the item click handlers index into it by adapter
     * position, so it must remain the adapter's data.
     */
    private List<MyOrdersBean.DtBean> myOrders = new ArrayList<>();
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView rv_my_orders;
    private TextView tv_title;
    private TextView tv_filter;
    private FilterMyOrdersPopupWindow mFilterPopup;
    /**
     * Intent extra checked for "Home" or "My"; any other value keeps the field defaults and the
     * My-style title, and the top-right button then acts as the filter.
     */
    private String fromType;
    private Dialog mLoadChatDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relaunching with a new intent shows the spinner and reloads from page 1; fromType is not
        // read again, so the current filter stays.
        swipe_refresh.setRefreshing(true);
        pageNum = 1;
        // Widens the page to the rows already loaded so that one page-1 request reloads all of
        // them, e.g. 47 loaded rows make pageSize 47 instead of 20.
        if (!myOrders.isEmpty()) pageSize = myOrders.size();
        getMyOrders();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        // Both guids are loaded before getParentData and initUI, because onResume fetches orders
        // right after creation.
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        authorityGuid = SharedPreferencesUtil.get(context, "lawyer_authority_guid", "");

        // 清除推送角标
        cleanJPushCount();
        // Must run before initUI, which reads fromType for the title, the filter popup and the
        // button behavior.
        getParentData();
        initUI();
    }


    /**
     * 清除极光推送角标
     */
    private void cleanJPushCount() {
        // Stores the count as the string "0", so readers of the "jpushCount" key get a string.
        SharedPreferencesUtil.put(context, "jpushCount", "0");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs exitMessage, then lets the default handling go ahead; returning super's result
            // keeps normal back behavior.
            CloseActivityUtils.exitMessage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取我的订单
     */
    private void getMyOrders() {
        // Both early exits go through stopLoading, so the spinner stops and a failed load-more is
        // undone.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            stopLoading();
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            stopLoading();
            return;
        }
        // Requests on the io scheduler and delivers on the main thread; the disposable goes to
        // addSubscription in BaseActivity.
        Disposable disposable = RetrofitManager.INSTANCE.getService()
                .fetchOrders(lawyerGuid, States, IsCustomized, pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<MyOrdersBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends MyOrdersBean> model) {
                        // The spinner is stopped before the null checks, so it also ends for an
                        // empty response.
                        swipe_refresh.post(new Runnable() {
                            @Override
                            public void run() {
                                swipe_refresh.setRefreshing(false);
                            }
                        });
                        if (model == null) return;
                        MyOrdersBean data = model.getData();
                        if (data != null) {
                            List<MyOrdersBean.DtBean> dt = data.getDt();
                            // pageNum and pageSize are passed with the new rows, so pageNum must
                            // still hold the page that was requested when this callback runs.
                            setLoadListData(myOrders, dt, adapter, pageNum, pageSize);
                        }
                    }
                });
        addSubscription(disposable);
    }

    /**
     * Ends the refresh spinner and, for a load-more (pageNum above 1), steps pageNum back and
     * marks load-more as failed; e.g. pageNum 3 becomes 2, and the next load-more asks for page 3
     * again.
     */
    private void stopLoading() {
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(false);
            }
        });
        if (pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    /**
     * 判断客户是否抢单
     */
    private void confirmOrders(String orderGuid) {
        // Without a network connection only a toast is shown; a blank guid is ignored before the
        // progress dialog appears.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(orderGuid)) return;
        showDialog();
        Disposable disposable = RetrofitManager.INSTANCE.getService()
                .confirmOrders(orderGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<ConfirmOrdersBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends ConfirmOrdersBean> model) {
                        // The progress dialog is hidden first, so it closes even when model is
                        // null.
                        hideDialog();
                        if (model == null) return;
                        // State 0 means the order was accepted: a success toast, then goChat if a
                        // cid came back; any other state shows the server's message and reloads
                        // page 1 so the order's new status appears.
                        if (model.getState() == 0) {
                            ToastHelper.showShort(getString(R.string.receipt_success));
                            ConfirmOrdersBean data = model.getData();
                            if (data == null)
                                return;
                            if (TextUtils.isEmpty(data.getCid()))
                                return;
                            goChat(data.getCid());
                        } else {
                            if (!TextUtils.isEmpty(model.getDes()))
                                ToastHelper.showShort(model.getDes());
                            pageNum = 1;
                            getMyOrders();
                        }
                    }
                });
        addSubscription(disposable);
    }

    /**
     * 聊天逻辑
     */
    private void goChat(String cid) {
        // Threading comes from RxUtil.rxSchedulerHelper; only the first ChatInfoBean is used, and
        // a null or empty list does nothing.
        Disposable disposable = RetrofitManager.INSTANCE.getService()
                .fetchChatInfo(cid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonConsumer<List<ChatInfoBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<ChatInfoBean>> model) {
                        List<ChatInfoBean> data = model.getData();
                        ChatInfoBean currentData;
                        if (data != null && data.size() > 0) {
                            currentData = data.get(0);
                            confirmOrder(currentData);
                        }
                    }
                });
        addSubscription(disposable);
    }

    /**
     * 跳转到客户聊天界面
     */
    private void confirmOrder(ChatInfoBean currentData) {
        // 关闭所有的activity
        CloseActivityUtils.exitMessage();
        // exitMessage has already run at this point, even when the toast branch below is taken.
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        // Opens ChatActivity only when the customer's chat account is present, passing it
        // lowercased as "ChatId" and finishing this screen; otherwise shows the "-3" error toast.
        if (!TextUtils.isEmpty(currentData.getMemberThirdIdKh())) {
            // 传递客户环信账号
            intent.putExtra("ChatId", currentData.getMemberThirdIdKh().toLowerCase());
            startActivity(intent);
            finish();
        } else {
            ToastHelper.showShort("客户信息出错-3");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the spinner and reloads page 1, so the list is current after returning
        // from the detail or appeal screens; setRefreshing is posted to the view's message queue.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh.setRefreshing(true);
            }
        });
        onRefresh();
    }

    private void getParentData() {
        fromType = getIntent().getStringExtra("fromType");
        // Home selects flag "1" with a fixed state guid; My selects "2" with no state filter; any
        // other or missing value keeps the field defaults, which equal the My settings.
        if ("Home".equals(fromType)) {
            IsCustomized = "1";
            States = "3C1822E0-F841-41BC-9B44-5A5828470C7D";
        } else if ("My".equals(fromType)) {
            IsCustomized = "2";
            States = "";
        }
    }

    private void initUI() {
        app_title = findViewById(R.id.app_title);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_filter = findViewById(R.id.tv_filter);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        rv_my_orders = findViewById(R.id.rv_my_orders);

        // 设置标题
        if ("Home".equals(fromType)) {
            tv_title.setText("定向服务");
            tv_filter.setText("我的");
        } else {
            tv_title.setText("我的订单");
        }
        tv_filter.setVisibility(View.VISIBLE);

        // 设置点击事件
        iv_back.setOnClickListener(this);
        tv_filter.setOnClickListener(this);

        // 设置订单列表
        adapter = new MyOrdersAdapter(R.layout.my_orders_item, myOrders);
        rv_my_orders.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(rv_my_orders);
        // Sets the no_orders text and no_order image that are shown when the list is empty.
        setRecyclerEmptyView(rv_my_orders, adapter, getString(R.string.no_orders), R.drawable.no_order);
        // Load-more calls onLoadMoreRequested; pulling down calls onRefresh.
        adapter.setOnLoadMoreListener(this, rv_my_orders);
        rv_my_orders.setAdapter(adapter);
        swipe_refresh.setOnRefreshListener(this);
        adapter.setmListener(myOrdersListener);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Orders titled with wsdx_title open MyOrderDetailActivity and all others open
                // OrderDetailOutDocumentActivity, each receiving the bean as "OrderDetail".
                MyOrdersBean.DtBean bean = myOrders.get(position);
                String orderTitle = bean.getOrderTitle();
                if (getString(R.string.wsdx_title).equals(orderTitle)) {
                    // 我的定向
                    Intent intent = new Intent();
                    intent.setClass(context, MyOrderDetailActivity.class);
                    intent.putExtra("OrderDetail", bean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, OrderDetailOutDocumentActivity.class);
                    intent.putExtra("OrderDetail", bean);
                    startActivity(intent);
                }
            }
        });


        if (mFilterPopup == null) {
            // The popup is given mHandler and reports the user's choice back as a Message handled
            // there.
            mFilterPopup = new FilterMyOrdersPopupWindow(activity, fromType, mHandler);
        }

        if (mLoadChatDialog == null) {
            mLoadChatDialog = new CustomerDialog(context, getString(R.string.load_chat_title));
        }

        // 接收刷新消息
        addRxBusSubscribe(RxPostBean.class, new Consumer<RxPostBean>() {
            @Override
            public void accept(RxPostBean bean) throws Exception {
                // Reloads page 1 only for posts whose target is exactly "MyOrdersActivity", the
                // same name passed as parentPage to AppealAgainstActivity.
                if (bean != null && !TextUtils.isEmpty(bean.getTarget())) {
                    if ("MyOrdersActivity".equals((bean.getTarget()))) {
                        onRefresh();
                    }
                }
            }
        });
    }

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is parsed as "IsCustomized=<value>,States=<value>"; e.g.
            // "IsCustomized=1,States=all" gives IsCustomized "1" and States "", and any other
            // States value is sent as is. The list then reloads from page 1.
            if (msg.what == App.POPUP_FILTER_MY_ORDERS) {
                if (TextUtils.isEmpty(String.valueOf(msg.obj))) return false;

                String result = String.valueOf(msg.obj);
                String[] split = result.split(",");
                String IsCustomizedString = split[0];
                String StatesString = split[1];

                // 赋值
                IsCustomized = IsCustomizedString.substring("IsCustomized=".length());
                String all = StatesString.substring("States=".length());
                if (all.equals("all")) {
                    States = "";
                } else {
                    States = all;
                }

                swipe_refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh.setRefreshing(true);
                    }
                });
                pageNum = 1;
                getMyOrders();
            }
            // Returning false on every path lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public void onRefresh() {
        // Shared by pull-down, onResume and the RxBus post; load-more advances pageNum instead of
        // resetting it.
        pageNum = 1;
        getMyOrders();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 返回
                CloseActivityUtils.exitMessage();
                finish();
                break;

            case R.id.tv_filter:
                // In Home mode the button opens MyServiceMainActivity unless authorityGuid matches
                // the fixed guid, in which case only the shanghai_lawyer toast appears; in other
                // modes it logs an event and shows the filter popup anchored to app_title.
                if ("Home".equals(fromType)) {
                    // 跳到我的服务界面
                    if (!TextUtils.isEmpty(authorityGuid)
                            && "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equalsIgnoreCase(authorityGuid)) {
                        ToastHelper.showShort(getString(R.string.shanghai_lawyer));
                        return;
                    }
                    MobclickAgentUtils.onEvent(context, "al30050");
                    startActivity(new Intent(context, MyServiceMainActivity.class));
                } else {
                    // 筛选
                    MobclickAgentUtils.onEvent(context, "al30033");
                    if (mFilterPopup != null) {
                        mFilterPopup.showPopupWindow(app_title);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum is advanced before the request; stopLoading steps it back if the request cannot
        // be sent.
        pageNum++;
        getMyOrders();
    }


    /**
     * 订单监听
     */
    private MyOrdersAdapter.OnMyOrdersListener myOrdersListener = new MyOrdersAdapter.OnMyOrdersListener() {
        @Override
        public void onConfirmGetOrderClick(MyOrdersBean.DtBean bean) {
            // The accept button goes through confirmOrders, which can end on the chat screen.
            MobclickAgentUtils.onEvent(context, "al30012");
            // 确认是否抢单
            confirmOrders(bean.getOrderGuid());
        }

        @Override
        public void onAddOrderType(String orderType) {
            // Uses the same authorityGuid block as the Home filter button; otherwise BriefActivity
            // starts with "order" and the given order type.
            if (!TextUtils.isEmpty(authorityGuid)
                    && "D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equalsIgnoreCase(authorityGuid)) {
                ToastHelper.showShort(getString(R.string.shanghai_lawyer));
                return;
            }
            BriefActivity.start(context, "order", orderType);
        }

        @Override
        public void onEditAppealClick(MyOrdersBean.DtBean bean) {
            // 修改反诉
            startActivity(new Intent(context, AppealAgainstActivity.class)
                    .putExtra("OrderGuid", bean.getOrderGuid())
                    .putExtra("parentPage", "MyOrdersActivity"));
        }

        @Override
        public void onViewAppealClick(MyOrdersBean.DtBean bean) {
            // Chooses the detail screen by the same wsdx_title rule as item clicks.
            String orderTitle = bean.getOrderTitle();
            startActivity(new Intent(context,
                    getString(R.string.wsdx_title).equals(orderTitle) ?
                            MyOrderDetailActivity.class : OrderDetailOutDocumentActivity.class)
                    .putExtra("OrderDetail", bean));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the chat-loading dialog if it is still showing, so it does not outlive the
        // activity's window.
        if (mLoadChatDialog != null && mLoadChatDialog.isShowing()) {
            mLoadChatDialog.dismiss();
        }
    }

}
