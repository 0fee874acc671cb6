/*
 * Shows the lawyer's bidding time slots, refreshes them from the server and takes the lawyer
 * through placing or changing a bid on one slot. getChoiceBidList runs on resume, on
 * pull-to-refresh, when the fragment becomes visible and after each successful bid. It refills
 * selectedList, which the adapter shares, and updates the header through setLastData and the
 * participation count. Tapping a row runs getAuthenticationField, which sets dictGuid and calls
 * getChoiceCanBid, which opens WantBidPopupWindow. The popup was given mHandler, and a
 * DIALOG_WANT_BID message carries the row position and price into updateChoice or addChoice.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.CarefullySelectedLawyerAdapter;
import com.ralvodor.android.lvshi.javabean.AuthenticationFieldBean;
import com.ralvodor.android.lvshi.javabean.ChoiceBidListBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.Last;
import com.ralvodor.android.lvshi.javabean.Ls;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.home.RecommendedApplicationDescriptionActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.ui.view.dialog.WantBidPopupWindow;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class CarefullySelectedLawyerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    private Context mContext;
    /**
     * Read once in onActivityCreated with "" as the default; while it is empty, every request
     * except updateChoice stops with a lawyer-info toast.
     */
    private String lawyerGuid;
    private Activity mActivity;
    /**
     * Root view inflated in onCreateView; initView looks up every child in it, so initView must
     * not run before onCreateView.
     */
    private View convertView;
    /**
     * Anchor view the bid popup is shown against in getChoiceCanBid.
     */
    private View v_line;
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView rv_selected_lawyer;
    private TextView tv_current_date, tv_current_doudou, tv_current_time_slot_count;
    private TextView tv_history_bidding_time_slot, tv_history_bidding_mypirce, tv_history_bidding_ranking;
    private ImageView iv_history_bidding_select;
    private LinearLayout ll_history_bid_data;

    private CarefullySelectedLawyerAdapter adapter;
    /**
     * Set only when getAuthenticationField succeeds with a non-empty value; getChoiceCanBid and
     * addChoice send it, so both rely on that call having run first.
     */
    private String dictGuid;//分类guid
    /**
     * Row index taken from msg.arg1 of the popup's message.
     */
    private int currentPosition;//记录当前点击的位置
    /**
     * Server-supplied date; only a non-empty value replaces it, so an empty one keeps the last
     * shown date.
     */
    private String today;//今日的日期
    private MessageOrderDialog mMessageOrderDialog;
    private WantBidPopupWindow mWantBidPopupWindow;

    /**
     * Message code mHandler reacts to; any other what value is ignored.
     */
    private final int DIALOG_WANT_BID = 1111;
    /**
     * Stays 0 until the first successful list load, so a tap before then stores 0 as BidLeftPoint.
     */
    private int leftPoint = 0;//律豆的总数
    /**
     * Only reassigned when a load returns a data bean, so a later failed load keeps the previous
     * value and it is still counted in the participation total.
     */
    private Last lastData;

    /**
     * The same instance is handed to the adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Ls> selectedList = new ArrayList<>();//精选律例服务时间时间列表

    /**
     * Bid amount from msg.arg2, sent to the server as a decimal string.
     */
    private int inputPrice;//输入的价格

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the context is not an Activity; the popup needs
        // the Activity.
        mActivity = (Activity) context;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_carefully_selected_lawyer, container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lawyerGuid = SharedPreferencesUtil.get(mContext, "lawyer_guid", "");
        initView();
    }

    private void initView() {
        v_line = convertView.findViewById(R.id.v_line);
        swipe_refresh = convertView.findViewById(R.id.swipe_refresh);
        rv_selected_lawyer = convertView.findViewById(R.id.rv_selected_lawyer);
        tv_current_date = convertView.findViewById(R.id.tv_current_date);
        tv_current_doudou = convertView.findViewById(R.id.tv_current_doudou);
        tv_current_time_slot_count = convertView.findViewById(R.id.tv_current_time_slot_count);


        iv_history_bidding_select = convertView.findViewById(R.id.iv_history_bidding_select);//未选中，已选中
        tv_history_bidding_time_slot = convertView.findViewById(R.id.tv_history_bidding_time_slot);//时间段
        ll_history_bid_data = convertView.findViewById(R.id.ll_history_bid_data);//竞价和获得量
        tv_history_bidding_mypirce = convertView.findViewById(R.id.tv_history_bidding_mypirce);//竞价
        tv_history_bidding_ranking = convertView.findViewById(R.id.tv_history_bidding_ranking);//获得量和排名

        // Device date shown until a list load supplies the server's date through setLastData.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        tv_current_date.setText(date);

        // The adapter is built on selectedList itself, so later changes to that list are what it
        // displays.
        adapter = new CarefullySelectedLawyerAdapter(R.layout.item_carefully_selected_lawyer, selectedList);

        rv_selected_lawyer.setLayoutManager(new LinearLayoutManager(mContext));
        rv_selected_lawyer.setAdapter(adapter);
        rv_selected_lawyer.addItemDecoration(new RvItemDecoration());
        adapter.setOnItemClickListener(this);

        swipe_refresh.setOnRefreshListener(this);

        // Dialog shown whenever the lawyer does not meet the bidding conditions; its OK button
        // opens the application description screen.
        mMessageOrderDialog = new MessageOrderDialog(mContext, mContext.getString(R.string.carefully_selected_unsatisfied), mContext.getString(R.string.ok));
        mMessageOrderDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                startActivity(new Intent(mContext, RecommendedApplicationDescriptionActivity.class));
            }
        });
        // The popup receives mHandler so it can send the chosen price back as a DIALOG_WANT_BID
        // message.
        mWantBidPopupWindow = new WantBidPopupWindow(mActivity, mContext.getString(R.string.i_want_to_bid), mHandler);
        mWantBidPopupWindow.setFocusable(true);
    }

    private class RvItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Leaves 1 pixel below each row, so the RecyclerView background shows through as a
            // divider.
            outRect.set(0, 0, 0, 1);
        }
    }

    //添加竞价
    private void addChoice(Ls slot) {
        // Creates a new bid for the slot, sending an empty date when the slot has none, together
        // with the slot's start hour and inputPrice. On state 0 it toasts and reloads the list. On
        // any other state it shows the server message, if there is one.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            ToastHelper.showShort(mContext.getString(R.string.lawyer_info_error));
            return;
        }
        // The loading dialog opened here is closed first thing in the callback.
        showDialog();

        addSubscription(RetrofitManager.INSTANCE.getService()
                .addChoice(dictGuid, lawyerGuid,
                        TextUtils.isEmpty(slot.getDate()) ? "" : slot.getDate()
                        , String.valueOf(slot.getStartHour()), String.valueOf(inputPrice))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> response) {
                        hideDialog();
                        if (response == null) {
                            return;
                        }
                        if (response.getState() == 0) {
                            ToastHelper.showShort("已竞价成功");
                            getChoiceBidList();
                        } else {
                            if (!TextUtils.isEmpty(response.getDes())) {
                                ToastHelper.showShort(response.getDes());
                            }
                        }
                    }
                }));
    }

    //修改竞价
    private void updateChoice(Ls slot) {
        // Changes an existing bid, found by the slot's bidGuid, to inputPrice. It needs no
        // lawyerGuid or dictGuid, and on success it reloads the list so the row shows the new
        // price.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }

        showDialog();

        addSubscription(RetrofitManager.INSTANCE.getService()
                .updateChoice(slot.getBidGuid(), String.valueOf(inputPrice))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> response) {
                        hideDialog();
                        if (response == null) {
                            return;
                        }
                        if (response.getState() == 0) {
                            ToastHelper.showShort("修改竞价成功");
                            getChoiceBidList();
                        } else {
                            if (!TextUtils.isEmpty(response.getDes())) {
                                ToastHelper.showShort(response.getDes());
                            }
                        }
                    }
                }));
    }

    /**
     * The Handler is created when the fragment is constructed and is bound to that thread's
     * Looper. Returning false also lets the Handler's own handleMessage run.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == DIALOG_WANT_BID) {
                //拿到要竞价的数据
                currentPosition = msg.arg1;
                inputPrice = msg.arg2;

                // Guards against an index that is no longer valid because the list was reloaded
                // while the popup was open. For example, with 3 rows, position 3 is ignored.
                if (selectedList.size() > 0 && selectedList.size() > currentPosition) {
                    Ls selectedTimeSlot = selectedList.get(currentPosition);
                    // A positive price means this lawyer already holds a bid on the slot, so it is
                    // updated through its bidGuid; otherwise a new bid is added.
                    if (selectedTimeSlot.getPrice() > 0) {
                        //修改竞价
                        updateChoice(selectedTimeSlot);
                    } else {
                        //添加竞价
                        addChoice(selectedTimeSlot);
                    }
                }
            }

            return false;
        }
    });

    //点击竞价操作，保存当前选中的位置点
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Records an analytics event before the bid flow starts.
        MobclickAgentUtils.onEvent(mContext, "al30406");
        // Stores the tapped position and current point balance as strings in shared preferences
        // before the authentication check runs.
        saveWantBidData(position);
        getAuthenticationField();
    }

    private void saveWantBidData(int position) {
        SharedPreferencesUtil.put(mContext, "BidPosition", String.valueOf(position));
        SharedPreferencesUtil.put(mContext, "BidLeftPoint", String.valueOf(leftPoint));
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        getChoiceBidList();
    }

    @Override
    public void onResume() {
        super.onResume();
        getChoiceBidList();
    }

    /**
     * mContext is set only in onAttach, so visibility changes before attachment do not start a
     * load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && mContext != null) {
            getChoiceBidList();
        }
    }

    //获取竞价列表
    private void getChoiceBidList() {
        // Each early exit stops the refresh spinner, so a pull-to-refresh never stays spinning
        // without a request.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(mContext.getString(R.string.network_is_not_available));
            if (null != swipe_refresh) swipe_refresh.setRefreshing(false);
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            ToastHelper.showShort(mContext.getString(R.string.lawyer_info_error));
            if (null != swipe_refresh) swipe_refresh.setRefreshing(false);
            return;
        }
        // Turns the spinner on for loads that did not come from a pull, such as on resume or after
        // a bid.
        if (null != swipe_refresh) {
            if (!swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(true);
            }
        }
        addSubscription(RetrofitManager.INSTANCE.getService()
                .getChoiceBidList(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<ChoiceBidListBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends ChoiceBidListBean> response) {
                        if (swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                        // Cleared before the response is checked, so a null or failed response
                        // leaves no stale rows in the list.
                        selectedList.clear();
                        int comeNumber = 0;//有竞价价格的个数，用于显示底部“参与了 n个时间段的竞价”
                        if (response == null) {
                            adapter.setNewData(null);
                            return;
                        }
                        if (response.getState() == 0) {
                            //加载有数据
                            ChoiceBidListBean choiceBidListBean = response.getData();
                            if (choiceBidListBean != null) {
                                // The header fields are updated before the rows, and setLastData
                                // reads the leftPoint, today and lastData just assigned.
                                leftPoint = choiceBidListBean.getLeftPoint();//律豆的总数
                                String todayStr = choiceBidListBean.getToday();//今日的日期
                                if (!TextUtils.isEmpty(todayStr)) {
                                    today = todayStr;
                                }
                                lastData = choiceBidListBean.getLast();
                                //显示当前用户最后的竞价信息
                                setLastData();
                                //显示列表数据源
                                List<Ls> list = choiceBidListBean.getLs();
                                if (list != null && list.size() > 0) {
                                    selectedList.addAll(list);
                                }
                                // Passing selectedList back reconnects the adapter to the shared
                                // list after an earlier setNewData(null).
                                adapter.setNewData(selectedList);
                            } else {
                                adapter.setNewData(selectedList);
                            }
                        } else {
                            //没有数据
                            adapter.setNewData(null);
                        }
                        //遍历计算有多少个时间段参与了竞价:在精选服务器返回的列表中，
                        // 如果有时间段的price是大于0的，则表示当前用户是参与了竞价的，其他不算
                        if (selectedList.size() > 0) {
                            for (Ls item : selectedList) {
                                if (item.getPrice() > 0) {
                                    comeNumber++;
                                }
                            }
                        }
                        //最后一次竞价有价格时也计入
                        if (lastData != null) {
                            if (lastData.getPrice() > 0) {
                                comeNumber++;
                            }
                        }
                        tv_current_time_slot_count.setText("参与了" + comeNumber + "个时间段的竞价");
                    }
                }));
    }

    //当前用户最后一条竞价信息
    private void setLastData() {
        // Fills the header with the date and point balance, then the last-bid row. If lastData is
        // null, the last-bid row keeps its old contents.
        if (!TextUtils.isEmpty(today)) {
            tv_current_date.setText(today);
        }
        tv_current_doudou.setText(String.format(Locale.CHINA, "%s%d", "当前律豆：", leftPoint));

        if (lastData != null) {
            // Start hour 0 is shown as a six-hour slot, 00:00-06:00. Any other hour is shown as a
            // two-hour slot with zero padding, so 8 gives 08:00-10:00 and 22 gives 22:00-24:00. A
            // negative hour leaves the old text.
            if (lastData.getStartHour() >= 0) {  //开始时间
                if (lastData.getStartHour() == 0) {
                    tv_history_bidding_time_slot.setText("0" + lastData.getStartHour() + ":00" + "-0" + (lastData.getStartHour() + 6) + ":00");
                } else {
                    String startTime = lastData.getStartHour() > 9 ? lastData.getStartHour() + ":00" : "0" + lastData.getStartHour() + ":00";
                    String endTime = (lastData.getStartHour() + 2) > 9 ? (lastData.getStartHour() + 2) + ":00" : "0" + (lastData.getStartHour() + 2) + ":00";
                    tv_history_bidding_time_slot.setText(startTime + "-" + endTime);
                }
            }
            // A positive price marks the row as selected and shows the price and rank. An empty
            // rank keeps whatever rank text was shown before.
            if (lastData.getPrice() > 0) {
                iv_history_bidding_select.setBackgroundResource(R.drawable.icon_xuanzhong);
                ll_history_bid_data.setVisibility(View.VISIBLE);
                tv_history_bidding_mypirce.setText(String.valueOf(lastData.getPrice()));//我的竞价
                if (!TextUtils.isEmpty(lastData.getRank())) {
                    tv_history_bidding_ranking.setText(lastData.getRank());//当前排名和获得量
                }
            } else {
                iv_history_bidding_select.setBackgroundResource(R.drawable.icon_weixuanzhong);
                ll_history_bid_data.setVisibility(View.GONE);
            }
        }
    }

    //判断认证领域是否符合条件
    private void getAuthenticationField() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            ToastHelper.showShort(getString(R.string.lawyer_info_error));
            return;
        }

        showDialog();

        addSubscription(RetrofitManager.INSTANCE.getService()
                .getAuthenticationField(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<AuthenticationFieldBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends AuthenticationFieldBean> response) {
                        hideDialog();
                        if (response == null) {
                            if (mMessageOrderDialog != null) {
                                if (!mMessageOrderDialog.isShowing()) {
                                    mMessageOrderDialog.show();
                                }
                            }
                            return;
                        }
                        if (response.getState() == 0) {//认证通过
                            AuthenticationFieldBean authenticationFieldBean = response.getData();
                            if (authenticationFieldBean == null) {
                                if (mMessageOrderDialog != null) {
                                    if (!mMessageOrderDialog.isShowing()) {
                                        mMessageOrderDialog.show();
                                    }
                                }
                                return;
                            }
                            //保存sDictGuid分类Guid
                            if (!TextUtils.isEmpty(authenticationFieldBean.getDictGuid())) {
                                dictGuid = authenticationFieldBean.getDictGuid();
                                //请求律例服务时间需要的Guid,控制弹框的显示隐藏
                                getChoiceCanBid();
                            } else {//没有分类时展示不满足弹窗
                                if (mMessageOrderDialog != null) {
                                    if (!mMessageOrderDialog.isShowing()) {
                                        mMessageOrderDialog.show();
                                    }
                                }
                            }
                        } else {//!=0认证不通过
                            if (!TextUtils.isEmpty(response.getDes())) {
                                // The server message is not toasted when it contains the
                                // uncertified text, but the dialog below is still shown.
                                if (!response.getDes().contains(getString(R.string.uncertified))) {
                                    ToastHelper.showShort(response.getDes());
                                }
                            }
                            if (mMessageOrderDialog != null) {
                                if (!mMessageOrderDialog.isShowing()) {
                                    mMessageOrderDialog.show();
                                }
                            }
                        }
                    }
                }));
    }

    //用来控制是否满足竞价条件是否是弹框不满足弹窗
    private void getChoiceCanBid() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            ToastHelper.showShort(getString(R.string.lawyer_info_error));
            return;
        }

        showDialog();

        addSubscription(RetrofitManager.INSTANCE.getService()
                .getChoiceCanBid(dictGuid, lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> response) {
                        hideDialog();
                        if (response == null) {
                            if (mMessageOrderDialog != null) {
                                if (!mMessageOrderDialog.isShowing()) {
                                    mMessageOrderDialog.show();
                                }
                            }
                            return;
                        }
                        if (response.getState() == 0) {//满足竞价条件
                            if (mWantBidPopupWindow != null) {
                                if (!mWantBidPopupWindow.isShowing()) {
                                    mWantBidPopupWindow.showPopupWindow(v_line, true);
                                }
                            }
                        } else {
                            String mess = response.getDes();//返回报错信息判断是否满足竞价条件
                            if (!TextUtils.isEmpty(mess) && mess.contains("未满足")) {
                                if (null != mMessageOrderDialog) {
                                    if (!mMessageOrderDialog.isShowing()) {
                                        mMessageOrderDialog.show();
                                    }
                                }
                            }
                        }
                    }
                }));

    }

}
