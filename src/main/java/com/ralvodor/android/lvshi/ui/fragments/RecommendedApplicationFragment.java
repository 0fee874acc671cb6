/*
 * Shows the signed-in lawyer's bids for recommended time slots: a header with the date, remaining
 * points, number of slots bid and the most recent bid, above a list with one row per slot. Reloads
 * come from onResume, becoming visible, a swipe, or a successful add or update; each calls
 * getbidList, whose reply reaches mHandler as App.BID_BIDLIST and is parsed into
 * mRecommendedApplication and lastRecommendedApplication before setHeadViewContent and refreshData
 * redraw the screen. Tapping a row saves its position and the point balance, then canBid checks
 * eligibility and opens either the bid popup or the unmet-condition dialog. A DIALOG_WANT_BID
 * message carrying a row position and a price then chooses updateBid or addBid, and their replies
 * return to the same handler.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.RecommendedApplicationAdapter;
import com.ralvodor.android.lvshi.bean.RecommendedApplication;
import com.ralvodor.android.lvshi.httputils.HttpRequestUtil;
import com.ralvodor.android.lvshi.javabean.CommonModel;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 推荐申请（我的竞标）
 */

public class RecommendedApplicationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onAttach; the handler drops every message once mActivity is null or finishing.
     */
    private Context mContext;
    private Activity mActivity;
    private View convertView;
    private SwipeRefreshLayout swipeRefresh;
    private ListView ptrl_recommended_application;
    private LinearLayout ll_recommended_application_nodata;
    private LinearLayout ll_history_bid_data;
    private TextView tv_current_date, tv_current_doudou, tv_current_time_slot_count, tv_history_bidding_time_slot, tv_history_bidding_mypirce, tv_history_bidding_ranking;
    private ImageView iv_history_bidding_select;
    private RecommendedApplicationAdapter mAdapter;
    /**
     * Read from preferences in onActivityCreated; when empty, getbidList only stops the spinner
     * and addBid and canBid send nothing.
     */
    private String lawyerGuid;
    /**
     * Handler codes used only inside this class: DIALOG_WANT_BID carries a list position in arg1
     * and a price in arg2, and UPDATE_BID_REFRESH_TAG starts a reload.
     */
    private final int DIALOG_WANT_BID = 1111;
    private final int UPDATE_BID_REFRESH_TAG = 1112;
    /**
     * Passed to the adapter in initView; the handler clears and refills this same instance instead
     * of assigning a new list, and refreshData then notifies the adapter.
     */
    private List<RecommendedApplication> mRecommendedApplication = new ArrayList<>();
    /**
     * Filled only when a reply has a non-null "last" object and never reset to null, so a reply
     * without "last" keeps the previous value in the header and in the slot count.
     */
    private RecommendedApplication lastRecommendedApplication;
    private String Today;
    /**
     * Parsed from "LeftPoint"; shown in the header and saved by saveWantBidData on each row tap.
     */
    private int leftPoint = 0;
    private WantBidPopupWindow mWantBidPopupWindow;
    private View v_line;
    /**
     * Both set from a DIALOG_WANT_BID message; inputPrice is sent as a string by updateBid and
     * addBid.
     */
    private int currentPosition;
    private int inputPrice;
    /**
     * Set to true after a successful update. If the reload that follows gets the network-failure
     * text, the handler clears the flag and asks for one more reload instead of showing a toast.
     * Any other reply also clears it.
     */
    private boolean isUpdateFail = false;
    private MessageOrderDialog mMessageOrderDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Casts the context, so a host that is not an Activity throws ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.activity_recommended_application, container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read once each time the view is created; a guid saved later is only seen after the view
        // is built again.
        lawyerGuid = SharedPreferencesUtil.get(mContext, "lawyer_guid", "");
        initView();
    }

    private void initView() {
        swipeRefresh = convertView.findViewById(R.id.swipeRefresh);
        v_line = convertView.findViewById(R.id.v_line);

        // The header is inflated without a parent and added at the next step, before setAdapter,
        // which older Android versions require for addHeaderView.
        View headerView = View.inflate(mContext, R.layout.recommended_application_headerview, null);
        tv_current_date = headerView.findViewById(R.id.tv_current_date);
        tv_current_doudou = headerView.findViewById(R.id.tv_current_doudou);
        tv_current_time_slot_count = headerView.findViewById(R.id.tv_current_time_slot_count);
        iv_history_bidding_select = headerView.findViewById(R.id.iv_history_bidding_select);
        tv_history_bidding_time_slot = headerView.findViewById(R.id.tv_history_bidding_time_slot);
        ll_history_bid_data = headerView.findViewById(R.id.ll_history_bid_data);
        tv_history_bidding_mypirce = headerView.findViewById(R.id.tv_history_bidding_mypirce);
        tv_history_bidding_ranking = headerView.findViewById(R.id.tv_history_bidding_ranking);
        ptrl_recommended_application = convertView.findViewById(R.id.ptrl_recommended_application);
        ll_recommended_application_nodata = convertView.findViewById(R.id.ll_recommended_application_nodata);

        ptrl_recommended_application.addHeaderView(headerView);

        // Shows the device date until a reply supplies "Today", which setHeadViewContent writes
        // over it.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        String format = df.format(date);
        tv_current_date.setText(format);
        mAdapter = new RecommendedApplicationAdapter(mContext, mRecommendedApplication);
        mAdapter.setmListener(mOnMyOrdersListener);
        ptrl_recommended_application.setAdapter(mAdapter);

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Posted so the spinner starts after layout. The request itself starts in onResume, and
        // the BID_BIDLIST branch or stopRefreshing turns the spinner off again.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });


        // The popup is given mHandler, so any message it sends arrives in handleMessage.
        mWantBidPopupWindow = new WantBidPopupWindow(mActivity, "", mHandler);
        mWantBidPopupWindow.setFocusable(true);
        // The dialog opened by canBid when conditions are unmet; pressing its OK button opens the
        // description screen.
        mMessageOrderDialog = new MessageOrderDialog(mContext, mContext.getString(R.string.unsatisfied_condition_title), mContext.getString(R.string.ok));
        mMessageOrderDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                startActivity(new Intent(mContext, RecommendedApplicationDescriptionActivity.class));
            }
        });
    }

    /**
     * 获取竞标列表
     */
    private void getbidList() {
        // Both early exits stop the spinner, because every caller turns it on before calling this.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort("网络不可用");
            stopRefreshing();
            return;
        }
        if (!TextUtils.isEmpty(lawyerGuid)) {
            // The reply arrives later as an App.BID_BIDLIST message to mHandler.
            HttpRequestUtil.getInstance(mContext).bidList(lawyerGuid, mHandler);
        } else {
            stopRefreshing();
        }
    }

    private void stopRefreshing() {
        // Posted in the same way as the calls that start the spinner, so this stop runs after any
        // start that was queued earlier.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears queued messages and posted callbacks so that no handler branch runs against views
        // that are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a reload on every resume, even when the list already holds data.
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        }
        getbidList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The mContext check skips the calls made before onAttach. When the fragment becomes
        // visible this runs a reload of its own, alongside the one from onResume.
        if (isVisibleToUser && mContext != null) {
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                });
            }
            getbidList();
        }
    }

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after the host starts finishing are ignored.
            if (mActivity == null || mActivity.isFinishing()) return false;
            if (msg.what == App.BID_BIDLIST) {
                // Stops the spinner for every list reply, failures included.
                swipeRefresh.setRefreshing(false);
                // String.valueOf turns a null obj into "null", which passes this check; parsing it
                // then throws JSONException, which is caught below.
                if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    String jsonString = String.valueOf(msg.obj);
                    // Network failures come back as a message containing this text, not as JSON.
                    if (jsonString.contains("网络请求失败")) {
                        if (isUpdateFail) {
                            isUpdateFail = false;
                            mHandler.sendEmptyMessage(UPDATE_BID_REFRESH_TAG);
                        } else
                            ToastHelper.showShort(jsonString);
                    } else {
                        isUpdateFail = false;
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // getString throws when "state" is missing, which ends in the catch
                            // block. A state of "0" means success.
                            if (!TextUtils.isEmpty(jsonObject.getString("state"))) {
                                if ("0".equals(jsonObject.getString("state"))) {
                                    // Cleared before parsing, so a successful reply with null data
                                    // leaves an empty list and refreshData shows the no-data view.
                                    mRecommendedApplication.clear();
                                    if (!jsonObject.isNull("data")) {

                                        JSONObject object = jsonObject.getJSONObject("data");
                                        if (!object.isNull("Today") && !TextUtils.isEmpty(object.getString("Today"))) {
                                            Today = object.getString("Today");
                                        }
                                        if (!object.isNull("LeftPoint") && !TextUtils.isEmpty(object.getString("LeftPoint"))) {
                                            // Expects an integer string. Only JSONException is
                                            // caught below, so NumberFormatException is not
                                            // handled.
                                            leftPoint = Integer.parseInt(object.getString("LeftPoint"));
                                        }
                                        if (!object.isNull("last")) {
                                            JSONObject jsLastObject = object.getJSONObject("last");
                                            if (jsLastObject != null) {
                                                // A new object for each reply, so fields missing
                                                // from "last" keep the bean's defaults rather than
                                                // values from an older reply.
                                                lastRecommendedApplication = new RecommendedApplication();
                                                if (!jsLastObject.isNull("startHour") && !TextUtils.isEmpty(jsLastObject.getString("startHour"))) {
                                                    lastRecommendedApplication.setStartHour(Integer.parseInt(jsLastObject.getString("startHour")));
                                                }
                                                if (!jsLastObject.isNull("Date") && !TextUtils.isEmpty(jsLastObject.getString("Date"))) {
                                                    lastRecommendedApplication.setDate(jsLastObject.getString("Date"));
                                                }
                                                if (!jsLastObject.isNull("price") && !TextUtils.isEmpty(jsLastObject.getString("price"))) {
                                                    lastRecommendedApplication.setPrice(Integer.parseInt(jsLastObject.getString("price")));
                                                }
                                                if (!jsLastObject.isNull("BidGuid") && !TextUtils.isEmpty(jsLastObject.getString("BidGuid"))) {
                                                    lastRecommendedApplication.setBidGuid(jsLastObject.getString("BidGuid"));
                                                }
                                                if (!jsLastObject.isNull("Rank") && !TextUtils.isEmpty(jsLastObject.getString("Rank"))) {
                                                    lastRecommendedApplication.setRank(jsLastObject.getString("Rank"));
                                                }
                                            }
                                        }
                                        //修改Head内容
                                        setHeadViewContent();

                                        if (!object.isNull("ls")) {
                                            //截取时间段内容
                                            JSONArray jsonArray = object.getJSONArray("ls");
                                            // Each element of "ls" becomes one row, even one with
                                            // missing fields. A row whose price is not above zero
                                            // is treated elsewhere as a slot with no bid yet.
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsCurrentObject = jsonArray.getJSONObject(i);
                                                    RecommendedApplication recommendedApplication = new RecommendedApplication();
                                                    if (jsCurrentObject != null) {
                                                        if (!jsCurrentObject.isNull("startHour") && !TextUtils.isEmpty(jsCurrentObject.getString("startHour"))) {
                                                            recommendedApplication.setStartHour(Integer.parseInt(jsCurrentObject.getString("startHour")));
                                                        }
                                                        if (!jsCurrentObject.isNull("Date") && !TextUtils.isEmpty(jsCurrentObject.getString("Date"))) {
                                                            recommendedApplication.setDate(jsCurrentObject.getString("Date"));
                                                        }
                                                        if (!jsCurrentObject.isNull("price") && !TextUtils.isEmpty(jsCurrentObject.getString("price"))) {
                                                            recommendedApplication.setPrice(Integer.parseInt(jsCurrentObject.getString("price")));
                                                        }
                                                        if (!jsCurrentObject.isNull("BidGuid") && !TextUtils.isEmpty(jsCurrentObject.getString("BidGuid"))) {
                                                            recommendedApplication.setBidGuid(jsCurrentObject.getString("BidGuid"));
                                                        }
                                                        if (!jsCurrentObject.isNull("Rank") && !TextUtils.isEmpty(jsCurrentObject.getString("Rank"))) {
                                                            recommendedApplication.setRank(jsCurrentObject.getString("Rank"));
                                                        }
                                                    }
                                                    mRecommendedApplication.add(recommendedApplication);
                                                }
                                            }
                                        }
                                        //刷新List数据
                                        refreshData();
                                    } else {
                                        // With null data the list is already cleared, so this
                                        // shows the no-data view; the header is not redrawn.
                                        refreshData();
                                    }
                                } else {
                                    // A non-zero state leaves the list and header as they were and
                                    // only shows "des" when present.
                                    if (!jsonObject.isNull("des") && !TextUtils.isEmpty(jsonObject.getString("des")))
                                        ToastHelper.showShort(jsonObject.getString("des"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (msg.what == DIALOG_WANT_BID) {
                // Example: arg1 = 3 and arg2 = 50 bid 50 on row 3. If that row already has a price
                // above 0, its BidGuid is updated; otherwise a new bid is added for its date and
                // start hour. A position at or past the list size is ignored.
                currentPosition = msg.arg1;
                inputPrice = msg.arg2;
                if (mRecommendedApplication.size() > 0 && mRecommendedApplication.size() > currentPosition) {
                    RecommendedApplication application = mRecommendedApplication.get(currentPosition);
                    if (application.getPrice() > 0) {
                        updateBid(application);
                    } else {
                        addBid(application);
                    }
                }
            } else if (msg.what == App.BID_ADD) {
                // Closes the progress dialog opened by addBid. A success starts a reload so the
                // row shows its new price.
                hideDialog();
                if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    String jsonString = String.valueOf(msg.obj);
                    if (jsonString.contains("网络请求失败")) {
                        ToastHelper.showShort(jsonString);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (!TextUtils.isEmpty(jsonObject.getString("state"))) {
                                if ("0".equals(jsonObject.getString("state"))) {
                                    ToastHelper.showShort("新增竞价成功");
                                    mHandler.sendEmptyMessage(UPDATE_BID_REFRESH_TAG);
                                } else {
                                    if (!jsonObject.isNull("des") && !TextUtils.isEmpty(jsonObject.getString("des")))
                                        ToastHelper.showShort(jsonObject.getString("des"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (msg.what == App.BID_UPDATE) {
                // Success sets isUpdateFail before the reload, so that a network failure during
                // that reload is retried once without a toast.
                hideDialog();
                if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                    String jsonString = String.valueOf(msg.obj);
                    if (jsonString.contains("网络请求失败")) {
                        ToastHelper.showShort(jsonString);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (!TextUtils.isEmpty(jsonObject.getString("state"))) {
                                if ("0".equals(jsonObject.getString("state"))) {
                                    ToastHelper.showShort("修改竞价成功");
                                    isUpdateFail = true;
                                    mHandler.sendEmptyMessage(UPDATE_BID_REFRESH_TAG);
                                } else {
                                    if (!jsonObject.isNull("des") && !TextUtils.isEmpty(jsonObject.getString("des")))
                                        ToastHelper.showShort(jsonObject.getString("des"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (msg.what == UPDATE_BID_REFRESH_TAG) {
                // Shared reload path for successful adds and updates and for the retry after an
                // update.
                if (!swipeRefresh.isRefreshing()) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                }
                if (!swipeRefresh.isRefreshing()) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                }
                getbidList();
            }
            return false;
        }
    });

    /**
     * Time slot example: startHour 0 gives "00:00-06:00", 8 gives "08:00-10:00" and 14 gives
     * "14:00-16:00". Other hours use a two-hour window with a leading zero below 10. A negative
     * hour leaves the previous text in place.
     */
    private void setHeadViewContent() {
        if (!TextUtils.isEmpty(Today))
            tv_current_date.setText(Today);
        // With leftPoint 120 this shows "当前可用律豆：120".
        tv_current_doudou.setText(String.format(Locale.CHINA, "%s%d", "当前可用律豆：", leftPoint));
        if (lastRecommendedApplication != null) {
            if (lastRecommendedApplication.getStartHour() >= 0) {
                if (lastRecommendedApplication.getStartHour() == 0) {
                    tv_history_bidding_time_slot.setText("0" + lastRecommendedApplication.getStartHour() + ":00" + "-" + "0" + (lastRecommendedApplication.getStartHour() + 6) + ":00");
                } else {
                    String starHour = lastRecommendedApplication.getStartHour() > 9 ? lastRecommendedApplication.getStartHour() + ":00" : "0" + lastRecommendedApplication.getStartHour() + ":00";
                    String endHour = (lastRecommendedApplication.getStartHour() + 2) > 9 ? (lastRecommendedApplication.getStartHour() + 2) + ":00" : "0" + (lastRecommendedApplication.getStartHour() + 2) + ":00";
                    tv_history_bidding_time_slot.setText(starHour + "-" + endHour);
                }
            }
            // A price above 0 marks the last slot as bid, with the checked icon and the price and
            // rank row shown. An empty rank keeps whatever rank text was there before. Otherwise
            // the unchecked icon is shown and the row is hidden.
            if (lastRecommendedApplication.getPrice() > 0) {
                Glide.with(this).load(R.drawable.icon_xuanzhong).into(iv_history_bidding_select);
                ll_history_bid_data.setVisibility(View.VISIBLE);
                tv_history_bidding_mypirce.setText(String.valueOf(lastRecommendedApplication.getPrice()));
                if (!TextUtils.isEmpty(lastRecommendedApplication.getRank()))
                    tv_history_bidding_ranking.setText(lastRecommendedApplication.getRank());
            } else {
                Glide.with(this).load(R.drawable.icon_weixuanzhong).into(iv_history_bidding_select);
                ll_history_bid_data.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 修改竞标
     */
    private void updateBid(RecommendedApplication application) {
        // Offline, it shows a toast and returns before the progress dialog is opened.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort("网络不可用");
            return;
        }
        if (application != null) {
            // Sends nothing when BidGuid is empty or equals the constant compared here. The reply
            // comes back as App.BID_UPDATE.
            if (!TextUtils.isEmpty(application.getBidGuid()) && !"00000000-0000-0000-0000-000000000000".equals(application.getBidGuid())) {
                showDialog();
                HttpRequestUtil.getInstance(mContext).bidUpdate(application.getBidGuid(), String.valueOf(inputPrice), mHandler);
            }
        }
    }

    /**
     * 增加竞标
     */
    private void addBid(RecommendedApplication application) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort("网络不可用");
            return;
        }
        // A missing date is sent as an empty string and the start hour is sent as its decimal
        // string. The reply comes back as App.BID_ADD.
        if (!TextUtils.isEmpty(lawyerGuid)) {
            showDialog();
            HttpRequestUtil.getInstance(mContext).bidAdd(lawyerGuid, TextUtils.isEmpty(application.getDate()) ? "" : application.getDate(), String.valueOf(application.getStartHour()), String.valueOf(inputPrice), mHandler);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // An empty list hides the whole SwipeRefreshLayout, header included, and shows the no-data
        // view. While it is hidden, reloads come only from onResume, visibility changes or bid
        // messages.
        int bidNumber = 0;
        if (mRecommendedApplication.size() > 0) {
            ll_recommended_application_nodata.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
        } else {
            ll_recommended_application_nodata.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        //获取竞拍的次数（计算竞价时间段）
        for (RecommendedApplication application : mRecommendedApplication) {
            if (application.getPrice() > 0) bidNumber++;
        }
        if (lastRecommendedApplication != null && lastRecommendedApplication.getPrice() > 0) bidNumber++;
        tv_current_time_slot_count.setText("参与了" + bidNumber + "个时间段的申请");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog and the condition dialog, calls showPopupWindow with false
        // while the popup is showing, and clears pending messages.
        hideDialog();
        if (mMessageOrderDialog != null && mMessageOrderDialog.isShowing())
            mMessageOrderDialog.dismiss();
        if (mWantBidPopupWindow != null && mWantBidPopupWindow.isShowing())
            mWantBidPopupWindow.showPopupWindow(v_line, false);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void saveWantBidData(int position) {
        // Both values are stored as strings under these keys; nothing in this class reads them
        // back.
        SharedPreferencesUtil.put(mContext, "BidPosition", String.valueOf(position));
        SharedPreferencesUtil.put(mContext, "BidLeftPoint", String.valueOf(leftPoint));
    }

    /**
     * 竞标前置功能
     */
    private void canBid() {
        // Opens the progress dialog and asks the server whether this lawyer may bid. The reply is
        // handled on the main thread.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort("网络不可用");
            return;
        }
        if (!TextUtils.isEmpty(lawyerGuid)) {
            showDialog();
            addSubscription(
                    RetrofitManager.INSTANCE.getService().canBid(lawyerGuid).
                            subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new CommonConsumer<String>() {
                                @Override
                                public void onCustomNext(@NotNull CommonModel<? extends String> baseResModel) {
                                    hideDialog();
                                    // A non-zero state with an empty "des", or a "des" containing
                                    // "未满足", opens the condition dialog. Any other "des" is shown
                                    // as a toast.
                                    if (baseResModel.getState() != 0) {
                                        if (!TextUtils.isEmpty(baseResModel.getDes())) {
                                            if (baseResModel.getDes().contains("未满足")) {
                                                if (mMessageOrderDialog != null && !mMessageOrderDialog.isShowing())
                                                    mMessageOrderDialog.show();
                                            } else {
                                                ToastHelper.showShort(baseResModel.getDes());
                                            }
                                        } else {
                                            if (mMessageOrderDialog != null && !mMessageOrderDialog.isShowing())
                                                mMessageOrderDialog.show();
                                        }
                                    } else {
                                        // State 0 opens the bid popup anchored to v_line; its
                                        // choice returns as a message to mHandler.
                                        if (mWantBidPopupWindow != null && !mWantBidPopupWindow.isShowing())
                                            mWantBidPopupWindow.showPopupWindow(v_line, true);
                                    }
                                }
                            }));
        }
    }


    /**
     * 我的竞标选择监听
     */
    private RecommendedApplicationAdapter.OnMyOrdersListener mOnMyOrdersListener = new RecommendedApplicationAdapter.OnMyOrdersListener() {
        @Override
        public void onItemOnClick(RecommendedApplication application, int position) {
            // Records the analytics event, then writes the preferences before the eligibility
            // check, so they are saved even when bidding is refused.
            MobclickAgentUtils.onEvent(mContext, "al30051");
            saveWantBidData(position);
            canBid();
        }
    };

    @Override
    public void onRefresh() {
        // Called by the swipe gesture, which has already shown the spinner; getbidList turns it
        // off on failure or when the reply arrives.
        getbidList();
    }
}
