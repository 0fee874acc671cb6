/*
 * Drives the lawyer home screen. On first creation, and again whenever the fragment is resumed or
 * shown while visible, it checks the network and then fires several independent requests: floating
 * order cards, today's income, the lawyer card with grab-order state, sign-in state and income
 * rankings. Each response writes straight into views bound in initView. Order cards sit in
 * ViewStubs that are inflated once and afterwards only shown or hidden; their buttons accept
 * orders, open cooperation details or check reply rights, and some successful accepts continue
 * into a chat screen. A three-hour CountDown drives the sign-in button and progress bar, and a
 * registered broadcast receiver refreshes the unread badge from a local DAO.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.RankingAdapter;
import com.ralvodor.android.lvshi.db.dao.RalvodorServiceDAO;
import com.ralvodor.android.lvshi.javabean.ChatInfoBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.ConfirmOrdersBean;
import com.ralvodor.android.lvshi.javabean.FloatingNoticeBean;
import com.ralvodor.android.lvshi.javabean.GetorderState;
import com.ralvodor.android.lvshi.javabean.IncomeDetailBean;
import com.ralvodor.android.lvshi.javabean.IncomeRankBean;
import com.ralvodor.android.lvshi.javabean.InnerLawyerCard;
import com.ralvodor.android.lvshi.javabean.LawyerSignStatesBean;
import com.ralvodor.android.lvshi.javabean.ServiceInfo;
import com.ralvodor.android.lvshi.javabean.UserProfile;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.home.MessageCenterActivity;
import com.ralvodor.android.lvshi.ui.activity.home.MessageReplyActivity;
import com.ralvodor.android.lvshi.ui.activity.home.MissOrderUserActivity;
import com.ralvodor.android.lvshi.ui.activity.home.cooperation.CooperationOrderDetailActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.ui.activity.my.PersonalInformationActivity;
import com.ralvodor.android.lvshi.ui.activity.my.income.MyIncomeActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.ui.view.ListViewForScrollView;
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmTipsDialog;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.DecimalFormatUtils;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.RxUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment that is its own click listener for the header, sign, switch, ranking toggle and
 * shortcut views, and its own item listener for the ranking list. Its fields form groups: profile
 * values copied once in onActivityCreated, view references bound in initView, one lazily bound
 * view set plus an init flag per order card, and three ranking lists.
 */
@SuppressWarnings({"ConstantConditions", "IfCanBeSwitch"})
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    // Root view inflated in onCreateView; initView and every card inflater search it with
    // findViewById, so it must exist before onActivityCreated runs them.
    private View convertView;
    // Set in onAttach and used for intents, dialogs, Glide, preferences and receiver registration;
    // onHiddenChanged checks it for null before refreshing.
    private Context mContext;
    private LinearLayout llService;
    private RelativeLayout rlMessage;
    private LinearLayout llCollaboration;
    private LinearLayout llMoreAndMore;
    private TextView todayIncome;
    private ImageView iv_lawyer_headpic;
    private ImageView iv_yesterday_week_income;
    private ImageView iv_home_message_ceneter_new;
    private RelativeLayout rl_home_message_ceneter;
    private ListViewForScrollView lv_ranking_list;
    private ImageView ivSwitch;
    private TextView tvTitleName;
    private RelativeLayout rlSign;
    private ProgressBar progressBar;
    private TextView tvCountDown;
    private TextView currentScore;
    private TextView currentServiceCount;
    // Null whenever no countdown is running: cancelTimer nulls it, and startTimer builds a new
    // CountDown only when it is null.
    private CountDown timer;
    // Copied from the stored profile; when empty, initAPI requests nothing, the unread query is
    // skipped, and lawyerSign, messageCanReply and both auto-order calls return early.
    private String lawyerGuid;
    private String lawyerName;
    private String lawyerAvatarUrl;
    private String lawyerThirdId;
    // Adapter for the yesterday ranking (type argument 0); mAdapterWeek uses type 1. Both are
    // constructed over the same mCurrentIncome list, and exactly one of them is set on the list
    // view at a time.
    private RankingAdapter mAdapter;
    private RankingAdapter mAdapterWeek;
    private TextView tv_ranking_no_data;
    private ImageView ivGrabOrderOpen;
    private ImageView ivGrabOrderClose;
    private TextView tvColorChange;
    private TextView tvGrabState;
    private TextView tvOrderCount;
    private ImageView ivLevelIcon;
    private LinearLayout llFloatCard;

    // Non-null exactly while registered: registerBroadcastReceiver registers only when it is null,
    // and onDestroyView unregisters it and sets it back to null.
    private RalvodorServiceMessageBroadcastReceiver mRalvodorServiceMessage;
    // Action string shared by the IntentFilter in registerBroadcastReceiver and the action check
    // in onReceive; both must match for the badge refresh to run.
    private final String RALVODOR_SERVICE_CMD_TOAST_BROADCAST =
            "jpush.ralvodor_service.cmd.toast";
    private ConfirmTipsDialog mConfirmTipsDialog;
    private LinearLayout llTodayIncome;


    private MessageOrderDialog mMessageOrderDialog;
    // Read from preferences with an empty default; when it equals the constant compared in
    // onClick, the sign and switch buttons only show a toast.
    private String authorityGuid;
    //是否属于昨日排行-分日排行还是周排行
    private boolean isYesterday = true;

    // Last yesterday ranking accepted by incomeRank; it is replaced only when the server sends a
    // non-empty list.
    private final List<IncomeRankBean.IncomeRankDtBean> mYesterdayIncome =
            new ArrayList<>();
    // Last week ranking accepted by incomeRank, replaced under the same non-empty rule as the
    // yesterday list.
    private final List<IncomeRankBean.IncomeRankDtBean> mWeekIncome =
            new ArrayList<>();
    // Shared backing list for both ranking adapters; updateRanking and the toggle in onClick clear
    // it and copy in either the yesterday or the week list before notifying the active adapter.
    private final List<IncomeRankBean.IncomeRankDtBean> mCurrentIncome =
            new ArrayList<>();
    // Each init flag turns true once its ViewStub has been inflated and its card views bound. The
    // hide branches touch the inflated card only when the flag is set, because the view field is
    // still null before that.
    private boolean enterpriseInit;
    private boolean messageInit;
    private boolean otherCooperationInit;
    private boolean remoteCooperationInit;
    private boolean questionCooperationInit;
    private boolean directInit;
    private View questionCooperationInflate;
    private ImageView questionIvType;
    private TextView questionTvType;
    private TextView questionTvTime;
    private TextView questionTvPrice;
    private TextView questionTvContent;
    private TextView questionTvDeliverTime;
    private TextView questionTvDoWhat;
    //卡片类型图标：定向订单、留言订单、企业服务、律师协作
    private int[] cardSrc = new int[]{R.drawable.direct_order, R.drawable.message_order,
            R.drawable.enterprise_service, R.drawable.lawyer_cooperation};
    //-------------------------------------------留言订单数据---------------------------------------------------
    private View messageOrderInflate;
    private ImageView messageIvType;
    private TextView messageTvType;
    private TextView messageTvTime;
    private TextView messageTvPrice;
    private TextView messageTvContent;
    private TextView messageTvDeliverTime;
    private TextView messageTvDoWhat;
    // Created in onActivityCreated before the first unread query; getJPushRalvodorServiceUnread
    // skips the count while it is null.
    private RalvodorServiceDAO mRalvodorServiceDAO;
    // Rewritten on every showMessageOrder call, even when the card is hidden; the card's click
    // handler and the reply-permission success path both read this field rather than a captured
    // value.
    private String messageOrderGuid;
    //-------------------------------------------企业特权服务数据---------------------------------------------------
    private View enterpriseOrderInflate;
    private ImageView enterpriseIvType;
    private TextView enterpriseTvType;
    private TextView enterpriseTvTime;
    private TextView enterpriseTvPrice;
    private TextView enterpriseTvContent;
    private TextView enterpriseTvDeliverTime;
    private TextView enterpriseTvDoWhat;
    private View otherCooperationInflate;
    private ImageView otherIvType;
    private TextView otherTvType;
    private TextView otherTvTime;
    private TextView otherTvPrice;
    private TextView otherTvContent;
    private TextView otherTvDeliverTime;
    private TextView otherTvDoWhat;
    private View remoteCooperationInflate;
    private ImageView remoteIvType;
    private TextView remoteTvType;
    private TextView remoteTvTime;
    private TextView remoteTvPrice;
    private TextView remoteTvContent;
    private TextView remoteTvDeliverTime;
    private TextView remoteTvDoWhat;
    private View directInflate;
    private ImageView directIvType;
    private TextView directTvType;
    private TextView directTvTime;
    private TextView directTvPrice;
    private TextView directTvContent;
    private TextView directTvDeliverTime;
    private TextView directTvDoWhat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        convertView = inflater.inflate(R.layout.activity_home, container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. The profile is copied first because initView sets the title and
        // avatar from it. The DAO is created before the unread query that needs it, and initView
        // binds the badge, card and ranking views before the receiver, the unread query and
        // initAPI write to them.
        UserProfile userProfile = SharedPreferencesUtil.getUserProfile(mContext);
        lawyerGuid = userProfile.getLawyerId();
        lawyerThirdId = userProfile.getLawyerThirdId();
        lawyerName = userProfile.getLawyerName();
        lawyerAvatarUrl = userProfile.getLawyerAvatarUrl();
        mRalvodorServiceDAO = new RalvodorServiceDAO(mContext);
        //律师权限标识 D2AE8D15-BFBC-4475-ABEC-BE424634BD8D 不能包上海的律师
        authorityGuid = SharedPreferencesUtil.get(mContext, "lawyer_authority_guid", "");
        initView();
        registerBroadcastReceiver();
        getJPushRalvodorServiceUnread();
        initAPI();
    }

    // Converts dp to pixels using the screen density, adding 0.5 before truncating so the result
    // rounds to the nearest pixel. For example, 8dp at density 2.0 gives 16.5, truncated to 16,
    // and at density 1.5 gives 12.5, truncated to 12. Callers negate the result for the sign
    // button's right padding.
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // Requests the floating notice for this lawyer. A non-zero state toasts the server description
    // when there is one; state 0 with data hands it to showCard, which shows or hides each of the
    // six cards. Called from initAPI, after a failed cooperation accept, and from the
    // message-order dialog's OK button.
    private void refreshFloat() {
        //悬浮窗
        addSubscription(RetrofitManager.INSTANCE.getService()
                .floatingNotice(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<FloatingNoticeBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends FloatingNoticeBean> baseResp) {
                        int state = baseResp.getState();
                        if (state != 0) {
                            if (!TextUtils.isEmpty(baseResp.getDes())) {
                                ToastHelper.showShort(baseResp.getDes());
                            }
                        } else {
                            FloatingNoticeBean results = baseResp.getData();
                            if (results != null) {
                                showCard(results);
                                // Cards may have just been inflated, shown or hidden inside
                                // llFloatCard, so its layout is requested again after showCard.
                                llFloatCard.requestLayout();
                            }
                        }
                    }
                }));
    }

    // Binds every fixed view of the home layout and routes their clicks to this fragment's
    // onClick. It sizes the progress bar in seconds, builds both ranking adapters and the two
    // dialogs, and shows the locally stored name and avatar until fetchServiceInfo replaces them
    // with the server card.
    private void initView() {
        llFloatCard = convertView.findViewById(R.id.llFloatCard);
        tvTitleName = convertView.findViewById(R.id.tvTitleName);
        iv_lawyer_headpic = convertView.findViewById(R.id.iv_lawyer_headpic);
        iv_yesterday_week_income = convertView.findViewById(R.id.iv_yesterday_week_income);
        lv_ranking_list = convertView.findViewById(R.id.lv_ranking_list);
        tv_ranking_no_data = convertView.findViewById(R.id.tv_ranking_no_data);
        rl_home_message_ceneter = convertView.findViewById(R.id.rl_home_message_ceneter);
        iv_home_message_ceneter_new = convertView.findViewById(R.id.iv_home_message_ceneter_new);
        progressBar = convertView.findViewById(R.id.progressBar);
        rlSign = convertView.findViewById(R.id.rlSign);
        tvCountDown = convertView.findViewById(R.id.tvCountDown);
        currentScore = convertView.findViewById(R.id.currentScore);
        todayIncome = convertView.findViewById(R.id.todayIncome);
        currentServiceCount = convertView.findViewById(R.id.currentServiceCount);
        llService = convertView.findViewById(R.id.llService);
        rlMessage = convertView.findViewById(R.id.rlMessage);
        llCollaboration = convertView.findViewById(R.id.llCollaboration);
        llMoreAndMore = convertView.findViewById(R.id.llMoreAndMore);
        ivSwitch = convertView.findViewById(R.id.ivSwitch);
        ivGrabOrderOpen = convertView.findViewById(R.id.ivGrabOrderOpen);
        ivGrabOrderClose = convertView.findViewById(R.id.ivGrabOrderClose);
        tvColorChange = convertView.findViewById(R.id.tvColorChange);
        tvGrabState = convertView.findViewById(R.id.tvGrabState);
        tvOrderCount = convertView.findViewById(R.id.tvOrderCount);
        ivLevelIcon = convertView.findViewById(R.id.ivLevelIcon);
        llTodayIncome = convertView.findViewById(R.id.llTodayIncome);
        rl_home_message_ceneter.setOnClickListener(this);
        iv_lawyer_headpic.setOnClickListener(this);
        iv_yesterday_week_income.setOnClickListener(this);
        rlSign.setOnClickListener(this);
        llService.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        llCollaboration.setOnClickListener(this);
        llMoreAndMore.setOnClickListener(this);
        llTodayIncome.setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        // With max set to maxTime, progress is counted in seconds from 0 to 10800, which matches
        // the values computed in CountDown.onTick.
        progressBar.setMax(maxTime);
        // Both adapters receive the same mCurrentIncome list, so changing rankings only means
        // refilling that list and switching adapters.
        mAdapter = new RankingAdapter(mContext, mCurrentIncome, 0);
        mAdapterWeek = new RankingAdapter(mContext, mCurrentIncome, 1);
        lv_ranking_list.setAdapter(mAdapter);
        lv_ranking_list.setOnItemClickListener(this);
        mConfirmTipsDialog = new ConfirmTipsDialog(mContext, mContext.getResources()
                .getString(R.string.sign_sucess_title));
        mMessageOrderDialog = new MessageOrderDialog(mContext, mContext.getResources()
                .getString(R.string.messageorder_hint_content_title),
                mContext.getResources().getString(R.string.messageorder_button_content_title));
        // OK on the message-order dialog re-requests the floating cards, so the card view reflects
        // the server after a refused reply.
        mMessageOrderDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                refreshFloat();
            }
        });
        // The local copy shadows the field so a null name shows as empty text without changing the
        // field.
        String lawyerName = this.lawyerName;
        if (null == lawyerName) {
            lawyerName = "";
        }
        tvTitleName.setText(lawyerName);
        // Loads the avatar through Glide with a circle crop, showing the default head picture if
        // the load fails.
        GlideApp.with(mContext).load("http://img.lawapp.example/" + lawyerAvatarUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.icon_default_lawyer_headpic)
                .into(iv_lawyer_headpic);
    }


    /**
     * 注册接收广播
     */
    private void registerBroadcastReceiver() {
        // The null check keeps the receiver from being registered twice while this view exists.
        if (mRalvodorServiceMessage == null) {
            mRalvodorServiceMessage = new RalvodorServiceMessageBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(RALVODOR_SERVICE_CMD_TOAST_BROADCAST);
            mContext.registerReceiver(mRalvodorServiceMessage, intentFilter);
        }
    }

    /**
     * 从本地获取讨论组消息未读总量
     */
    private void getJPushRalvodorServiceUnread() {
        // Reads the unread count for this lawyer from the local DAO and shows the new-message dot
        // only when the count is above zero. It runs on creation, on resume, when the fragment is
        // shown, and whenever the receiver gets the matching broadcast.
        if (TextUtils.isEmpty(lawyerGuid)) {
            return;
        }
        if (mRalvodorServiceDAO != null) {
            int unReadDiscussMsgCount = mRalvodorServiceDAO.getUnReadCount(lawyerGuid);
            if (unReadDiscussMsgCount > 0) {
                iv_home_message_ceneter_new.setVisibility(View.VISIBLE);
            } else {
                iv_home_message_ceneter_new.setVisibility(View.GONE);
            }
        }
    }

    // Refreshes the whole screen. Without a network it only shows a toast. Otherwise it logs an
    // analytics event and, when lawyerGuid is set, starts five requests whose responses arrive
    // independently, so the cards, income, profile, sign state and ranking can fill in in any
    // order.
    private void initAPI() {

        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        MobclickAgentUtils.onEvent(mContext, "al30043");
        if (!TextUtils.isEmpty(lawyerGuid)) {
            refreshFloat();
            //收入详情
            addSubscription(RetrofitManager.INSTANCE.getService()
                    .getIncomeDetail(lawyerGuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonConsumer<IncomeDetailBean>() {
                        @Override
                        public void onCustomNext(@NotNull CommonModel<? extends IncomeDetailBean> baseResp) {
                            hideDialog();
                            int state = baseResp.getState();
                            if (state == 0) {
                                IncomeDetailBean bean = baseResp.getData();
                                double tmoney = bean.getTmoney();
                                // Formats the income with two decimals and half-up rounding; for
                                // example, 12.5 becomes "12.50" and 3.456 becomes "3.46".
                                String income = String.format(Locale.CHINA, "%.2f", tmoney);
                                todayIncome.setText(income);
                            } else {
                                String msg = baseResp.getDes();
                                ToastHelper.showShort(msg);
                            }
                        }
                    }));
            //获取当前律师信息
            fetchServiceInfo();
            //获取律师签到状态
            getLawyerSignStates();
            //收入排行
            incomeRank();
        }
    }

    //收入排行
    private void incomeRank() {
        // Fetches both rankings in one response: dt1 is treated as yesterday and dt2 as the week.
        // Each non-empty list is tagged with its ranking type and a position-based rank, then
        // stored, and updateRanking shows whichever ranking is selected. A non-zero state or null
        // data changes nothing.
        addSubscription(RetrofitManager.INSTANCE.getService()
                .incomeRank(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<IncomeRankBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends IncomeRankBean> baseResp) {
                        int state = baseResp.getState();
                        if (state == 0) {
                            IncomeRankBean bean = baseResp.getData();
                            if (bean != null) {
                                //请求成功
                                List<IncomeRankBean.IncomeRankDtBean> yesterday =
                                        bean.getDt1();
                                // A null or empty list leaves the previously stored yesterday
                                // entries in place instead of clearing them.
                                if (yesterday != null && yesterday.size() > 0) {
                                    //昨日收入排行
                                    mYesterdayIncome.clear();
                                    for (int i = 0; i < yesterday.size(); i++) {
                                        IncomeRankBean.IncomeRankDtBean dtBean =
                                                yesterday.get(i);
                                        if (dtBean != null) {
                                            //排行类别
                                            dtBean.setRankingType("yesterday");
                                            //排行名次
                                            dtBean.setRanking(i + 1);
                                        }
                                        // Null entries are still added, just without a type or
                                        // rank.
                                        mYesterdayIncome.add(dtBean);
                                    }
                                }
                                List<IncomeRankBean.IncomeRankDtBean> week =
                                        bean.getDt2();
                                // The week list follows the same rule: an empty or missing list
                                // keeps the old week entries.
                                if (week != null && week.size() > 0) {
                                    //周收入排行
                                    mWeekIncome.clear();
                                    for (int i = 0; i < week.size(); i++) {
                                        IncomeRankBean.IncomeRankDtBean dtBean =
                                                week.get(i);
                                        if (dtBean != null) {
                                            //排行类别
                                            dtBean.setRankingType("week");
                                            //排行名次
                                            dtBean.setRanking(i + 1);
                                        }
                                        mWeekIncome.add(dtBean);
                                    }
                                }
                                updateRanking();
                            }
                        }
                    }
                }));
    }

    //获取律师签到状态
    private void getLawyerSignStates() {
        // Sets the sign button from the server's sign state. A non-zero state puts it in
        // ready-to-sign form: any timer cancelled, progress full, label reset, negative right
        // padding and button enabled. A bean with remaining time starts a countdown instead, and
        // null data changes nothing.
        addSubscription(RetrofitManager.INSTANCE.getService()
                .lawyerSignStates(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<LawyerSignStatesBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends LawyerSignStatesBean> baseResp) {

                        int state = baseResp.getState();
                        if (state != 0) {
                            cancelTimer();
                            // The negative right padding is the ready-to-sign layout;
                            // CountDown.onTick sets it to zero and onFinish restores it.
                            rlSign.setPadding(0, 0, -dip2px(mContext, 8), 0);
                            progressBar.setProgress(maxTime);
                            tvCountDown.setText("签到");
                            rlSign.setEnabled(true);
                        } else {
                            LawyerSignStatesBean bean = baseResp.getData();
                            if (null != bean) {
                                int ts = (int) bean.getTs();
                                // The remaining countdown is maxTime minus ts, with ts truncated
                                // to an int. For example, ts 3600 gives max 7200 seconds (two
                                // hours), while ts 10800 or more gives max 0 or less and takes the
                                // ready-to-sign branch.
                                max = maxTime - ts;
                                if (max <= 0) {
                                    cancelTimer();
                                    rlSign.setPadding(0, 0, -dip2px(mContext, 8), 0);
                                    progressBar.setProgress(10800000);
                                    tvCountDown.setText("签到");
                                    rlSign.setEnabled(true);
                                } else {
                                    // startTimer reuses an existing timer, so the old one is
                                    // cancelled and nulled first; otherwise the new max would
                                    // never reach a fresh CountDown.
                                    cancelTimer();
                                    startTimer();
                                }
                            }
                        }
                    }
                }));
    }

    //获取律师信息
    private void fetchServiceInfo() {
        // Loads the lawyer card and grab-order state. Success updates switchOn and the switch
        // views, the push and accept counts, the level icon, the saved level, the name, the
        // avatar, and the month rating and service count. A non-zero state toasts the description.
        addSubscription(RetrofitManager.INSTANCE.getService().fetchServiceInfo(lawyerGuid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonConsumer<ServiceInfo>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends ServiceInfo> baseResp) {
                        int state = baseResp.getState();
                        if (state != 0) {
                            //请求失败
                            String msg = baseResp.getDes();
                            ToastHelper.showShort(msg);
                        } else {
                            //请求成功
                            ServiceInfo serviceInfo = baseResp.getData();
                            if (null != serviceInfo) {
                                InnerLawyerCard lawyerCard = serviceInfo.getLawyerCard();
                                //抢单状态：false：关闭 true：打开
                                GetorderState getorderState = serviceInfo.getGetorderState();
                                int lawyerLevel = lawyerCard.getLawyerLevel();
                                // switchOn is taken from the server here, and onClick's ivSwitch
                                // branch uses it to choose between closeAutoOrder and
                                // openAutoOrder.
                                if (getorderState.getStarted()) {
                                    switchOn = true;

                                } else {
                                    switchOn = false;

                                }
                                // Fills both counts into one sentence; for example, 12 pushed and
                                // 3 accepted give "系统已推送12单 / 你已成功接到3单!".
                                tvOrderCount.setText(String.format(
                                        Locale.CHINA, "系统已推送%d单 / " +
                                                "你已成功接到%d单!",
                                        getorderState.getHasPush(),
                                        getorderState.getGetCount()));
                                // Level bands: up to 5, 6 to 10, 11 to 15, and above 15. Level 7
                                // shows sj_cj_icon, 16 shows sj_mx_icon, and 0 or a negative level
                                // falls into the first band.
                                if (lawyerLevel <= 5) {
                                    ivLevelIcon.setImageResource(R.drawable.sj_xr_icon);
                                } else if (lawyerLevel <= 10) {
                                    ivLevelIcon.setImageResource(R.drawable.sj_cj_icon);
                                } else if (lawyerLevel <= 15) {
                                    ivLevelIcon.setImageResource(R.drawable.sj_zj_icon);
                                } else {
                                    ivLevelIcon.setImageResource(R.drawable.sj_mx_icon);
                                }
                                showSwitchState(switchOn);
                                //记录等级
                                saveLevel(String.valueOf(lawyerLevel));

                                // 头像
                                String imgHeadUrl = lawyerCard.getMemberPersonalPic();
                                // 名字
                                String nameText = lawyerCard.getMemberName();
                                String lawyerName = nameText;
                                if (null == lawyerName) {
                                    lawyerName = "";
                                }
                                tvTitleName.setText(lawyerName);
                                GlideApp.with(mContext)
                                        .load("http://img.lawapp.example/" + imgHeadUrl)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .error(R.drawable.icon_default_lawyer_headpic)
                                        .into(iv_lawyer_headpic);

                                // 月评分，最大显示 5.0
                                double starMonth = lawyerCard.getStarMonth();
                                // The month rating is capped at 5.0 before formatting; 5.3 shows
                                // as the cap and 4.76 is passed through as a float.
                                float ratingScore = starMonth > 5.0 ? 5.0f : (float) starMonth;
                                // 月服务次数
                                int serviceCountMonth = lawyerCard.getServiceCountMonth();
                                currentServiceCount.setText(String.valueOf(serviceCountMonth));
                                currentScore.setText(DecimalFormatUtils.getInstance().decimalFormatOne(ratingScore));
                            }
                        }
                    }
                }));
    }

    //律师协作接单后请求聊天信息进入对话界面
    private void goChatFromLawyer(String cid) {
        // Called with the cid returned by a successful cooperation accept. It fetches chat info
        // and uses only the first entry, which names two lawyer chat ids; whichever one is not
        // this lawyer's own id becomes the peer. An empty list does nothing, and an empty peer id
        // shows an error toast instead of opening the chat.
        addSubscription(RetrofitManager.INSTANCE.getService().fetchChatInfo(cid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonConsumer<List<ChatInfoBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<ChatInfoBean>> baseResp) {
                        List<ChatInfoBean> chatInfoBeans = baseResp.getData();
                        if (chatInfoBeans != null && chatInfoBeans.size() > 0) {
                            ChatInfoBean chatInfoBean = chatInfoBeans.get(0);
                            Intent chatIntent = new Intent(mContext, ChatActivity.class);
                            String peerThirdId = chatInfoBean.getMemberThirdIdLs();
                            String secondLawyerThirdId = chatInfoBean.getMemberThirdIdLs1();
                            // For example, if own id is A, Ls is A and Ls1 is B, the peer becomes
                            // B; if Ls is already B, B is kept.
                            if (lawyerThirdId.equals(peerThirdId)) {
                                //聊天对方是secondLawyerThirdId
                                peerThirdId = secondLawyerThirdId;
                            }
                            //获取对方第三方聊天id
                            if (TextUtils.isEmpty(peerThirdId)) {
                                ToastHelper.showShort("信息错误");
                                return;
                            }
                            chatIntent.putExtra("ChatId", peerThirdId);
                            startActivity(chatIntent);
                        }
                    }
                }));
    }

    //律师推送直连订单后点击立即接单 订单回复后请求客户第三方聊天id进入对话界面
    private void goChat(String cid) {
        // Called with the cid from a confirmed direct order. It opens a chat with the client id
        // taken from the first chat-info entry, lowercased before it is passed as ChatId. An empty
        // client id shows a toast instead.
        addSubscription(RetrofitManager.INSTANCE.getService().fetchChatInfo(cid)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonConsumer<List<ChatInfoBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<ChatInfoBean>> baseResp) {
                        List<ChatInfoBean> chatInfoBeans = baseResp.getData();
                        if (chatInfoBeans != null && chatInfoBeans.size() > 0) {
                            ChatInfoBean chatInfoBean = chatInfoBeans.get(0);
                            Intent chatIntent = new Intent();
                            chatIntent.setClass(mContext, ChatActivity.class);
                            //获取对方第三方聊天id
                            String clientThirdId = chatInfoBean.getMemberThirdIdKh();
                            if (TextUtils.isEmpty(clientThirdId)) {
                                ToastHelper.showShort("客户信息出错-3");
                                return;
                            }
                            chatIntent.putExtra("ChatId", clientThirdId.toLowerCase());
                            startActivity(chatIntent);
                        }
                    }
                }));
    }

    // Splits the floating notice into its six parts and hands each to its own card method. Every
    // method independently hides, inflates or refreshes its card, so the call order only decides
    // which card is bound first.
    private void showCard(FloatingNoticeBean floatingNoticeBean) {
        FloatingNoticeBean.DirectionalOrderBean directionalOrder = floatingNoticeBean.getDirectionalOrder();
        FloatingNoticeBean.EnterpriseOrderBean enterpriseOrder = floatingNoticeBean.getEnterpriseOrder();
        FloatingNoticeBean.MessageOrderBeanX messageOrder = floatingNoticeBean.getMessageOrder();
        FloatingNoticeBean.QuestionCooperationBean questionCooperation = floatingNoticeBean.getQuestionCooperation();
        FloatingNoticeBean.OtherCooperationBean otherCooperation = floatingNoticeBean.getOtherCooperation();
        FloatingNoticeBean.RemoteCooperationBean remoteCooperation = floatingNoticeBean.getRemoteCooperation();

        showDirectOrder(directionalOrder);
        showEnterpriseOrder(enterpriseOrder);
        showMessageOrder(messageOrder);
        showQuestionOrder(questionCooperation);
        showRemoteOrder(remoteCooperation);
        showOtherOrder(otherCooperation);
    }


    // Every card method follows one pattern: compare the guid with the fixed constant and hide the
    // card if they match; otherwise inflate the card once, make it visible, fill its text and
    // rebind its action. Here the action opens CooperationOrderDetailActivity with this bean.
    private void showOtherOrder(FloatingNoticeBean.OtherCooperationBean otherCooperation) {
        String cooperationGuid = otherCooperation.getCooperationGuid();
        // When the guid equals the fixed constant, the card is hidden if it was ever inflated and
        // nothing else happens.
        boolean equals = cooperationGuid.equals("00000000-0000-0000-0000-000000000000");
        if (equals) {
            if (otherCooperationInit) {
                otherCooperationInflate.setVisibility(View.GONE);
            }
            return;
        }
        if (!otherCooperationInit) {
            // After ViewStub.inflate() the stub is replaced in the hierarchy, so looking it up
            // again would return null; the init flag makes this run once, and the inflated root is
            // found by its own id.
            ViewStub viewStub = convertView.findViewById(R.id.otherCooperation);
            viewStub.inflate();
            otherCooperationInflate = convertView.findViewById(R.id.otherCooperationInflate);
            otherIvType = otherCooperationInflate.findViewById(R.id.ivTypeFun2);
            otherTvType = otherCooperationInflate.findViewById(R.id.tvTypeFun2);
            otherTvTime = otherCooperationInflate.findViewById(R.id.tvTimeFun2);
            otherTvPrice = otherCooperationInflate.findViewById(R.id.tvPriceFun2);
            otherTvContent = otherCooperationInflate.findViewById(R.id.tvContentFun2);
            otherTvDeliverTime = otherCooperationInflate.findViewById(R.id.tvDeliverTimeFun2);
            otherTvDoWhat = otherCooperationInflate.findViewById(R.id.tvDoWhatFun2);
            otherCooperationInit = true;
        }
        String eventP = otherCooperation.getEventP();
        String endDate = otherCooperation.getEndDate();
        int price = otherCooperation.getPrice();
        String priceType = otherCooperation.getPriceType();
        String createDate = otherCooperation.getCreateDate();
        String cooperationType = otherCooperation.getCooperationType();
        String requirementType = otherCooperation.getRequirementType();
        otherCooperationInflate.setVisibility(View.VISIBLE);
        Spannable span;
        // Only two price-type ids are handled. The first appends one suffix character to the price
        // and the second prefixes one character, each shrunk to 12dp; any other type leaves the
        // price view with its previous text.
        if (priceType.equalsIgnoreCase("FB406D50-63C2-4CAB-BBE7-D109D6C8B174")) {
            //lu-dou
            span = new SpannableString(String.format("%s\u8c46", price));
            // With price 200 the text is "200" plus the suffix, and the span covers index 3 to 4,
            // only the suffix character.
            span.setSpan(new AbsoluteSizeSpan(12, true), span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            otherTvPrice.setText(span);
        } else if (priceType.equalsIgnoreCase("1C703D07-7817-46EF-99E6-192F04EA9935")) {
            //xian -jin

            span = new SpannableString(String.format("\u00a5%s", price));
            // The span covers index 0 to 1, so only the leading sign is drawn smaller and the
            // digits keep the view's text size.
            span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            otherTvPrice.setText(span);
        }
        //接单时效
        otherTvDeliverTime.setText(String.format("接单时效：%s前",
                formatHms(endDate)));
        //立即查看
        otherTvDoWhat.setText("立即查看");
        //时间
        otherTvTime.setText(formatHm(createDate));
        //类型
        otherTvType.setText(String.format("律师协作-%s", requirementType));
        otherTvContent.setText(String.format("%s-%s", eventP, cooperationType));
        //类型
        otherIvType.setImageResource(cardSrc[3]);
        // The listener is replaced on every refresh and captures this call's bean, so the detail
        // screen always gets the bean from the latest notice.
        otherTvDoWhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        CooperationOrderDetailActivity.class).putExtra("bean", otherCooperation));
            }
        });


    }

    // Remote cooperation card, using the same Fun2 layout ids and the same price, deadline, type
    // and detail-screen action as the other-cooperation card. Here the guid is compared
    // constant-first and the bean fields are read before the stub is inflated.
    private void showRemoteOrder(FloatingNoticeBean.RemoteCooperationBean remoteCooperation) {
        String cooperationGuid = remoteCooperation.getCooperationGuid();
        boolean equals = "00000000-0000-0000-0000-000000000000".equals(cooperationGuid);
        if (equals) {
            if (remoteCooperationInit) {
                remoteCooperationInflate.setVisibility(View.GONE);
            }
            return;
        }
        String eventP = remoteCooperation.getEventP();
        String endDate = remoteCooperation.getEndDate();
        int price = remoteCooperation.getPrice();
        String priceType = remoteCooperation.getPriceType();
        String createDate = remoteCooperation.getCreateDate();
        String description = remoteCooperation.getDescription();
        String cooperationType = remoteCooperation.getCooperationType();
        String requirementType = remoteCooperation.getRequirementType();
        if (!remoteCooperationInit) {
            // The stub is inflated only once, guarded by remoteCooperationInit, since the stub
            // cannot be found again after inflation.
            ViewStub viewStub = convertView.findViewById(R.id.remoteCooperation);
            viewStub.inflate();
            remoteCooperationInflate = convertView.findViewById(R.id.remoteCooperationInflate);
            remoteIvType = remoteCooperationInflate.findViewById(R.id.ivTypeFun2);
            remoteTvType = remoteCooperationInflate.findViewById(R.id.tvTypeFun2);
            remoteTvTime = remoteCooperationInflate.findViewById(R.id.tvTimeFun2);
            remoteTvPrice = remoteCooperationInflate.findViewById(R.id.tvPriceFun2);
            remoteTvContent = remoteCooperationInflate.findViewById(R.id.tvContentFun2);
            remoteTvDeliverTime = remoteCooperationInflate.findViewById(R.id.tvDeliverTimeFun2);
            remoteTvDoWhat = remoteCooperationInflate.findViewById(R.id.tvDoWhatFun2);
            remoteCooperationInit = true;
        }
        remoteCooperationInflate.setVisibility(View.VISIBLE);
        remoteTvContent.setText(description);
        Spannable span;
        if (priceType.equalsIgnoreCase("FB406D50-63C2-4CAB-BBE7-D109D6C8B174")) {
            //lu-dou
            span = new SpannableString(String.format("%s\u8c46", price));
            span.setSpan(new AbsoluteSizeSpan(12, true), span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            remoteTvPrice.setText(span);
        } else if (priceType.equalsIgnoreCase("1C703D07-7817-46EF-99E6-192F04EA9935")) {
            //xian- jin
            span = new SpannableString(String.format("\u00a5%s", price));
            span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            remoteTvPrice.setText(span);
        }
        //接单时效
        remoteTvDeliverTime.setText(String.format("接单时效：%s前",
                formatHms(endDate)));
        //立即查看
        remoteTvDoWhat.setText("立即查看");
        //时间
        remoteTvTime.setText(formatHm(createDate));
        //类型
        remoteTvType.setText(String.format("律师协作-%s", requirementType));
        remoteTvContent.setText(String.format("%s-%s", eventP, cooperationType));
        //类型
        remoteIvType.setImageResource(cardSrc[3]);
        remoteTvDoWhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        CooperationOrderDetailActivity.class).putExtra("bean", remoteCooperation));
            }
        });
    }

    // Question cooperation card, with the plain-id card layout. Its button accepts the cooperation
    // directly: it checks the network, shows the loading dialog and calls receiveCooperation with
    // the cooperation guid, this lawyer and the end date. A successful accept continues into the
    // lawyer-to-lawyer chat.
    private void showQuestionOrder(FloatingNoticeBean.QuestionCooperationBean questionCooperation) {
        String cooperationGuid = questionCooperation.getCooperationGuid();
        boolean equals = cooperationGuid.equals("00000000-0000-0000-0000-000000000000");
        if (equals) {
            if (questionCooperationInit) {
                questionCooperationInflate.setVisibility(View.GONE);
            }
            return;
        }
        int price = questionCooperation.getPrice();
        String priceType = questionCooperation.getPriceType();
        String description = questionCooperation.getDescription();
        String createDate = questionCooperation.getCreateDate();
        String endDate = questionCooperation.getEndDate();
        String cooperationType = questionCooperation.getCooperationType();
        if (!questionCooperationInit) {
            ViewStub viewStub = convertView.findViewById(R.id.questionCooperation);
            viewStub.inflate();
            questionCooperationInflate = convertView.findViewById(R.id.questionCooperationInflate);
            questionIvType = questionCooperationInflate.findViewById(R.id.ivType);
            questionTvType = questionCooperationInflate.findViewById(R.id.tvType);
            questionTvTime = questionCooperationInflate.findViewById(R.id.tvTime);
            questionTvPrice = questionCooperationInflate.findViewById(R.id.tvPrice);
            questionTvContent = questionCooperationInflate.findViewById(R.id.tvContent);
            questionTvDeliverTime = questionCooperationInflate.findViewById(R.id.tvDeliverTime);
            questionTvDoWhat = questionCooperationInflate.findViewById(R.id.tvDoWhat);
            questionCooperationInit = true;
        }
        questionCooperationInflate.setVisibility(View.VISIBLE);
        questionTvContent.setText(description);
        Spannable span;
        if (priceType.equalsIgnoreCase("FB406D50-63C2-4CAB-BBE7-D109D6C8B174")) {
            //lu-dou
            span = new SpannableString(String.format("%s\u8c46", price));
            span.setSpan(new AbsoluteSizeSpan(12, true),
                    span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            questionTvPrice.setText(span);
        } else if (priceType.equalsIgnoreCase("1C703D07-7817-46EF-99E6-192F04EA9935")) {
            //xian-jin
            span = new SpannableString(String.format("\u00a5%s", price));
            span.setSpan(new AbsoluteSizeSpan(12, true),
                    0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            questionTvPrice.setText(span);
        }
        //接单时效
        questionTvDeliverTime.setText(String.format("接单时效：%s前",
                formatHms(endDate)));
        //立即接单
        questionTvDoWhat.setText("立即接单");
        //时间
        questionTvTime.setText(formatHm(createDate));
        //类型
        questionTvType.setText(String.format("律师协作-%s", cooperationType));
        //类型
        questionIvType.setImageResource(cardSrc[3]);
        questionTvDoWhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at click time, not when the card is shown, because connectivity
                // may change in between.
                if (!CommonUtil.isNetworkConnected(mContext)) {
                    ToastHelper.showShort(getString(R.string.network_not_available_title));
                    return;
                }
                // 律师协作接单
                showDialog();
                addSubscription(RetrofitManager.INSTANCE.getService()
                        .receiveCooperation(cooperationGuid, lawyerGuid, endDate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CommonConsumer<String>() {
                            @Override
                            public void onCustomNext(@NotNull CommonModel<? extends String> baseResp) {
                                hideDialog();
                                int state = baseResp.getState();
                                if (state != 0) {

                                    // A non-zero state shows no toast; it re-requests all floating
                                    // cards so this card matches the server again.
                                    refreshFloat();
                                } else {
                                    ToastHelper.showShort("接单成功");
                                    // The response data is the chat id that goChatFromLawyer uses
                                    // to find the other lawyer's chat id.
                                    String cid = baseResp.getData();
                                    //接单后 请求聊天信息进入聊天
                                    goChatFromLawyer(cid);
                                }
                            }
                        }));

            }
        });


    }

    //-------------------------------------------留言订单---------------------------------------------------
    private void showMessageOrder(FloatingNoticeBean.MessageOrderBeanX bean) {
        // Message-order card. The guid goes into the field before the hide check, so after a
        // hidden notice the field holds the constant, and the later reply check would then reject
        // it as non-empty but unknown to the server.
        FloatingNoticeBean.MessageOrderBeanX.MessageOrderBean messageOrder = bean.getMessageOrder();
        // 留言订单Guid
        messageOrderGuid = messageOrder.getOrderGuid();
        if ("00000000-0000-0000-0000-000000000000".equalsIgnoreCase(messageOrderGuid)) {
            if (messageInit) {
                messageOrderInflate.setVisibility(View.GONE);
            }
            return;
        }
        if (!messageInit) {
            ViewStub viewStub = convertView.findViewById(R.id.messageOrder);
            viewStub.inflate();
            messageOrderInflate = convertView.findViewById(R.id.messageOrderInflate);
            messageIvType = messageOrderInflate.findViewById(R.id.ivType);
            messageTvType = messageOrderInflate.findViewById(R.id.tvType);
            messageTvTime = messageOrderInflate.findViewById(R.id.tvTime);
            messageTvPrice = messageOrderInflate.findViewById(R.id.tvPrice);
            messageTvContent = messageOrderInflate.findViewById(R.id.tvContent);
            messageTvDeliverTime = messageOrderInflate.findViewById(R.id.tvDeliverTime);
            messageTvDoWhat = messageOrderInflate.findViewById(R.id.tvDoWhat);
            messageInit = true;
        }
        // 留言主题id
        String titleGuid = messageOrder.getMessageTitleGuid();
        // 回复数
        int replyCount = bean.getReplycount();
        //创建时间
        String createDate = messageOrder.getCreateDate();
        //留言内容
        String messageContent = messageOrder.getMessageContent();

        if (titleGuid != null) {
            // Title ids are upper-cased so the match ignores case; an unknown id shows the generic
            // label, and a null id leaves whatever type text the card had before.
            switch (titleGuid.toUpperCase()) {
                case "A3E12597-0D09-4F8D-AB32-EBC34AC89B9B":
                    messageTvType.setText("留言订单-刑事责任");
                    break;
                case "58EC9AB8-EF79-4033-B15D-F7C1BB85404B":
                    messageTvType.setText("留言订单-知识产权");
                    break;
                case "0AF2570F-E6D8-4D2D-A5B3-B920E95B41FA":
                    messageTvType.setText("留言订单-婚姻家庭");
                    break;
                case "48DCBE38-42A5-4A99-ADFA-2FF108E9679C":
                    messageTvType.setText("留言订单-土地房产");
                    break;
                case "AF55723B-029C-49C0-8690-EB7FA0AEECF7":
                    messageTvType.setText("留言订单-劳动维权");
                    break;
                case "C28158A6-9868-4AE3-840F-6C80ECC8996B":
                    messageTvType.setText("留言订单-交通事故");
                    break;
                case "982576B0-EDD9-460E-AAC2-07259D7560ED":
                    messageTvType.setText("留言订单-合同欠款");
                    break;
                case "64CADB04-014F-4A87-AC22-0B5DCD7EA911":
                    messageTvType.setText("留言订单-合伙经营");
                    break;
                case "C05FE8AA-00BB-402A-97AF-0ED18F7D069A":
                    messageTvType.setText("留言订单-其他咨询");
                    break;
                default:
                    messageTvType.setText("留言订单");
                    break;
            }
        }

        //显示卡片
        messageOrderInflate.setVisibility(View.VISIBLE);
        // With 3 replies the text is "已有3位律师回复", which setColorTxt then recolors by fixed
        // character offsets.
        messageTvDeliverTime.setText(String.format(Locale.CHINA, "已有%d位律师回复", replyCount));
        setColorTxt(messageTvDeliverTime);
        messageTvDoWhat.setText("立即解答");
        messageTvContent.setText(messageContent);
        messageTvTime.setText(formatHm(createDate));
        messageIvType.setImageResource(cardSrc[1]);
        // The click reads messageOrderGuid at click time, so a later refresh that changed the
        // field also changes which order is checked.
        messageTvDoWhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentUtils.onEvent(mContext, "al30084");
                messageCanReply(messageOrderGuid);
            }
        });
    }

    // Enterprise-service card. Its price is always formatted with the leading sign, the finish
    // date is shown as received, the pay date is reduced to HH:mm, and the button click goes to
    // the fragment's own onClick.
    private void showEnterpriseOrder(FloatingNoticeBean.EnterpriseOrderBean bean) {
        String orderGuid = bean.getOrderGuid();
        boolean equalsIgnoreCase =
                "00000000-0000-0000-0000-000000000000".equalsIgnoreCase(orderGuid);
        if (equalsIgnoreCase) {
            if (enterpriseInit) {
                enterpriseOrderInflate.setVisibility(View.GONE);
            }
            return;
        }
        if (!enterpriseInit) {
            ViewStub viewStub = convertView.findViewById(R.id.enterpriseOrder);
            viewStub.inflate();
            enterpriseOrderInflate = convertView.findViewById(R.id.enterpriseOrderInflate);
            enterpriseIvType = enterpriseOrderInflate.findViewById(R.id.ivType);
            enterpriseTvType = enterpriseOrderInflate.findViewById(R.id.tvType);
            enterpriseTvTime = enterpriseOrderInflate.findViewById(R.id.tvTime);
            enterpriseTvPrice = enterpriseOrderInflate.findViewById(R.id.tvPrice);
            enterpriseTvContent = enterpriseOrderInflate.findViewById(R.id.tvContent);
            enterpriseTvDeliverTime = enterpriseOrderInflate.findViewById(R.id.tvDeliverTime);
            enterpriseTvDoWhat = enterpriseOrderInflate.findViewById(R.id.tvDoWhat);
            enterpriseInit = true;
        }
        String orderNeedPay = bean.getOrderNeedPay();
        String finishDate = bean.getFinishDate();
        String description = bean.getDescription();
        String payDate = bean.getPayDate();
        String orderTitle = bean.getOrderTitle();
        enterpriseOrderInflate.setVisibility(View.VISIBLE);
        Spannable span = new SpannableString(String.format("\u00a5%s", orderNeedPay));
        span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        enterpriseTvPrice.setText(span);
        enterpriseTvContent.setText(description);
        enterpriseTvDoWhat.setText("立即申请");
        //交付时间
        enterpriseTvDeliverTime.setText(String.format("交付时间: %s",
                finishDate));
        enterpriseTvType.setText(String.format("企业服务-%s", orderTitle));
        enterpriseTvTime.setText(formatHm(payDate));
        enterpriseIvType.setImageResource(cardSrc[2]);
        // The fragment itself is the listener here, so the click is handled by the view-id switch
        // in onClick.
        enterpriseTvDoWhat.setOnClickListener(HomeFragment.this);
    }

    // Direct-order card. It shows the price, the service title with its recommendation suffix
    // removed, the contact name with a masked phone and the pay time. Its button calls
    // confirmOrders for this order guid.
    private void showDirectOrder(FloatingNoticeBean.DirectionalOrderBean bean) {
        String orderGuid = bean.getOrderGuid();
        boolean equalsIgnoreCase =
                "00000000-0000-0000-0000-000000000000".equalsIgnoreCase(orderGuid);
        if (equalsIgnoreCase) {
            if (directInit) {
                directInflate.setVisibility(View.GONE);
            }
            return;
        }
        if (!directInit) {
            ViewStub viewStub = convertView.findViewById(R.id.directOrder);
            viewStub.inflate();
            directInflate = convertView.findViewById(R.id.directOrderInflate);
            directIvType = directInflate.findViewById(R.id.ivTypeFun2);
            directTvType = directInflate.findViewById(R.id.tvTypeFun2);
            directTvTime = directInflate.findViewById(R.id.tvTimeFun2);
            directTvPrice = directInflate.findViewById(R.id.tvPriceFun2);
            directTvContent = directInflate.findViewById(R.id.tvContentFun2);
            directTvDeliverTime = directInflate.findViewById(R.id.tvDeliverTimeFun2);
            directTvDoWhat = directInflate.findViewById(R.id.tvDoWhatFun2);
            directInit = true;
        }
        //订单金额
        String orderNeedPay = bean.getOrderNeedPay();
        //创建时间
        String payDate = bean.getPayDate();
        // 直连服务名字
        String orderTitle = bean.getOrderTitle();
        // 联系人电话
        String linkPhone = bean.getLinkPhone();
        // 联系人
        String linkman = bean.getLinkman();
        directInflate.setVisibility(View.VISIBLE);
        //立即接单
        directTvDoWhat.setText("立即接单");
        Spannable span = new SpannableString(String.format("\u00a5%s",
                orderNeedPay));
        span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        directTvPrice.setText(span);
        // For example, "咨询-推荐" becomes "咨询", which the next line shows as "咨询服务".
        if (orderTitle.contains("-推荐")) {
            //去掉汉字
            orderTitle = orderTitle.replace("-推荐", "");
        }
        directTvContent.setText(String.format("%s服务", orderTitle));
        //发布人  手机号
        directTvDeliverTime.setText(String.format("%s %s", linkman,
                transformPhone(linkPhone)));
        directTvTime.setText(formatHm(payDate));
        directIvType.setImageResource(cardSrc[0]);
        //定向订单
        directTvType.setText("定向订单");
        // The listener captures this call's orderGuid, so each refresh rebinds it to the current
        // order.
        directTvDoWhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrders(orderGuid);
            }
        });

    }

    // Accepts a direct order. With no network or an empty guid it returns before showing the
    // dialog. On success it toasts, then opens a chat only when the response carries a non-empty
    // cid; a missing bean or cid ends there. A non-zero state toasts the description when there is
    // one.
    private void confirmOrders(String orderGuid) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(orderGuid)) {
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService()
                .confirmOrders(orderGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<ConfirmOrdersBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends ConfirmOrdersBean> baseResp) {
                        hideDialog();
                        if (baseResp == null) {
                            return;
                        }
                        int state = baseResp.getState();
                        if (state != 0) {
                            if (!TextUtils.isEmpty(baseResp.getDes())) {
                                ToastHelper.showShort(baseResp.getDes());
                            }
                        } else {
                            //接单成功
                            ToastHelper.showShort(getString(R.string.receipt_success));
                            ConfirmOrdersBean bean = baseResp.getData();
                            if (bean == null) {
                                return;
                            }
                            //请求客户id
                            String cid = bean.getCid();
                            if (TextUtils.isEmpty(cid)) {
                                return;
                            }
                            goChat(cid);
                        }
                    }
                }));
    }

    //手机号加密 保留前三后四
    private String transformPhone(String number) {
        // Masks a phone number by keeping the first three and the four characters at index 7 to
        // 10. For example, "13812345678" becomes "138****5678". A null, empty or shorter-than-11
        // input gives an empty string, and anything past the eleventh character is dropped.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        if (number.length() >= 11) {
            return number.substring(0, 3) +
                    "****" +
                    number.substring(7, 11);
        }
        return "";
    }

    // Parses the server end-time string and returns only its yyyy-MM-dd part; if parsing fails,
    // the input is returned unchanged. New SimpleDateFormat instances are created per call, since
    // that class keeps mutable state and is not thread-safe.
    private String formatHms(String endDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
        try {
            return simpleDateFormat.format(simpleDateFormat2.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endDate;
    }

    // Returns only the HH:mm part of a yyyy-MM-dd HH:mm:ss string, used for each card's time
    // label; input that does not parse is returned unchanged.
    private String formatHm(String endDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return simpleDateFormat.format(simpleDateFormat2.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endDate;
    }

    /**
     * 收入排行
     */
    private void updateRanking() {
        if (mAdapter != null) {
            if (isYesterday) {
                if (mYesterdayIncome.size() > 0) {
                    tv_ranking_no_data.setVisibility(View.GONE);
                } else {
                    tv_ranking_no_data.setVisibility(View.VISIBLE);
                }
                mCurrentIncome.clear();
                mCurrentIncome.addAll(mYesterdayIncome);
                lv_ranking_list.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                if (mWeekIncome.size() > 0) {
                    tv_ranking_no_data.setVisibility(View.GONE);
                } else {
                    tv_ranking_no_data.setVisibility(View.VISIBLE);
                }
                lv_ranking_list.setAdapter(mAdapterWeek);
                mCurrentIncome.clear();
                mCurrentIncome.addAll(mWeekIncome);
                mAdapterWeek.notifyDataSetChanged();
            }
        }
    }

    // Formats a remaining duration as HH:mm. It subtracts the default zone's raw offset and then
    // formats in that same zone, so the two cancel out. For example, 7,200,000 ms in a UTC+8 zone
    // becomes -21,600,000, which formats as "02:00".
    private String millisToHourMinute(long ms) {
        TimeZone timeZone = TimeZone.getDefault();
        //if 中国 8    +0800    +8   rawOffSet=8*60*60*1000 ms
        long rawOffset = timeZone.getRawOffset();
        ms -= rawOffset;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return dateFormat.format(ms);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isVisible() && mContext != null) {
            getJPushRalvodorServiceUnread();
            initAPI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            getJPushRalvodorServiceUnread();
            initAPI();
        }
    }


    // Performs the sign-in. The caller has already disabled rlSign, and only the offline branch,
    // the failure branch or the timer's onFinish enables it again.
    private void lawyerSign() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            rlSign.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService()
                .lawyerSign(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<LawyerSignStatesBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends LawyerSignStatesBean> baseResp) {
                        hideDialog();
                        int state = baseResp.getState();
                        if (state != 0) {
                            rlSign.setEnabled(true);
                        } else {
                            // After a successful sign-in, the countdown restarts from the full
                            // 10800 seconds; cancel comes first so startTimer creates a timer with
                            // that length.
                            max = maxTime;
                            cancelTimer();
                            startTimer();
                            // The success dialog is shown only when not already open and while the
                            // fragment is marked user-visible.
                            if (mConfirmTipsDialog != null && !mConfirmTipsDialog.isShowing()) {
                                if (getUserVisibleHint()) {
                                    mConfirmTipsDialog.show();
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 回复留言订单 查询权限
     */
    private void messageCanReply(String orderGuid) {
        // Asks the server whether this lawyer may reply to the message order. With no network, or
        // an empty order or lawyer guid, it returns before showing the loading dialog. Success
        // opens the reply screen; failure shows the server text either as a toast or in the
        // message-order dialog.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(orderGuid)) {
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService()
                .messageCanReply(orderGuid, lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> baseResp) {
                        hideDialog();
                        int state = baseResp.getState();
                        if (state != 0) {
                            // Descriptions containing either of these two words only produce a
                            // toast; any other refusal opens the message-order dialog with the
                            // server text, and its OK button re-requests the cards.
                            if (baseResp.getDes().contains("禁用") || baseResp.getDes().contains("审核")) {
                                ToastHelper.showShort(baseResp.getDes());
                            } else {
                                if (mMessageOrderDialog != null && !mMessageOrderDialog.isShowing()) {
                                    mMessageOrderDialog.show();
                                    mMessageOrderDialog.setContent(baseResp.getDes());
                                }
                            }
                        } else {
                            //具备回复权限  进入留言订单回复界面
                            mContext.startActivity(new Intent(mContext,
                                    MessageReplyActivity.class).putExtra("OrderGuid",
                                    messageOrderGuid)
                                    .putExtra("fromType", "Home"));
                        }
                    }
                }));
    }


    @SuppressWarnings("TypeMayBeWeakened")
    @Override
    public void onClick(View view) {
        // Dispatches by view id. The enterprise card's button also reaches this method, and ids
        // matching no case fall through to default.
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_home_message_ceneter:  //消息中心
                MobclickAgentUtils.onEvent(mContext, "al30076");
                intent = new Intent();
                intent.setClass(mContext, MessageCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_lawyer_headpic:
                intent = new Intent();
                intent.setClass(mContext, PersonalInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.rlSign:
                // An authority guid equal to this constant blocks sign-in with a toast; an empty
                // value skips the check.
                if (!TextUtils.isEmpty(authorityGuid)) {
                    if ("D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equalsIgnoreCase(authorityGuid)) {
                        ToastHelper.showShort(getString(R.string.shanghai_lawyer));
                        return;
                    }
                }
                // The button is disabled before the request so repeated taps cannot start a second
                // sign-in.
                rlSign.setEnabled(false);
                lawyerSign();
                break;
            case R.id.ivSwitch:
                if (!TextUtils.isEmpty(authorityGuid)) {
                    if ("D2AE8D15-BFBC-4475-ABEC-BE424634BD8D".equalsIgnoreCase(authorityGuid)) {
                        ToastHelper.showShort(getString(R.string.shanghai_lawyer));
                        return;
                    }
                }
                // The dialog is shown before choosing a branch; openAutoOrder and closeAutoOrder
                // hide it in their callbacks or when they return early.
                showDialog();
                if (switchOn) {
                    MobclickAgentUtils.onEvent(mContext, "al30081");
                    closeAutoOrder();
                } else {
                    MobclickAgentUtils.onEvent(mContext, "al30080");
                    openAutoOrder();
                }
                break;
            case R.id.iv_yesterday_week_income: //昨日，周排行
                // Flips between the yesterday and the week ranking. It swaps the icon and the
                // adapter, sets the no-data label from the chosen list and refills the shared list
                // before notifying. A null adapter skips everything except the icon.
                isYesterday = !isYesterday;
                if (isYesterday) {  //显示昨日排行
                    iv_yesterday_week_income.setImageResource(R.drawable.icon_yesterday_income);
                    if (mAdapter != null) {
                        lv_ranking_list.setAdapter(mAdapter);
                        if (mYesterdayIncome.size() > 0) {
                            tv_ranking_no_data.setVisibility(View.GONE);
                        } else {
                            tv_ranking_no_data.setVisibility(View.VISIBLE);
                        }
                        mCurrentIncome.clear();
                        mCurrentIncome.addAll(mYesterdayIncome);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {    //显示周排行
                    iv_yesterday_week_income.setImageResource(R.drawable.icon_week_income);
                    if (mAdapterWeek != null) {
                        lv_ranking_list.setAdapter(mAdapterWeek);
                        if (mWeekIncome.size() > 0) {
                            tv_ranking_no_data.setVisibility(View.GONE);
                        } else {
                            tv_ranking_no_data.setVisibility(View.VISIBLE);
                        }
                        mCurrentIncome.clear();
                        mCurrentIncome.addAll(mWeekIncome);
                        mAdapterWeek.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.llCollaboration:  //律师协作
                MobclickAgentUtils.onEvent(mContext, "al30079");
                // Collaboration only logs the event and shows a fixed toast; it opens no screen.
                ToastHelper.showShort("功能升级，暂时关闭");
                break;
            case R.id.llService:   //订单列表
                MobclickAgentUtils.onEvent(mContext, "al30077");
                intent = new Intent();
                intent.setClass(mContext, MyOrdersActivity.class);
                // "fromType" tells the order list it was opened from the home screen, matching the
                // extra set when opening the reply screen.
                intent.putExtra("fromType", "Home");
                startActivity(intent);
                break;
            case R.id.llTodayIncome:    //今日收入
                startActivity(new Intent(mContext, MyIncomeActivity.class));
                break;
            case R.id.rlMessage://错过的用户
                MobclickAgentUtils.onEvent(mContext, "al30078");
                intent = new Intent();
                intent.setClass(mContext, MissOrderUserActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer();
        if (mRalvodorServiceMessage != null) {
            mContext.unregisterReceiver(mRalvodorServiceMessage);
            mRalvodorServiceMessage = null;
        }
        if (mConfirmTipsDialog != null && mConfirmTipsDialog.isShowing()) {
            mConfirmTipsDialog.dismiss();
        }
        hideDialog();
        if (mMessageOrderDialog != null && mMessageOrderDialog.isShowing()) {
            mMessageOrderDialog.dismiss();
        }
    }

    /**
     * 记录等级
     *
     * @param level 等级
     */
    private synchronized void saveLevel(String level) {
        // Stores this lawyer's level and whether it has risen since the last save. isLevelUp
        // becomes true only when the stored member equals lawyerGuid and the stored level is
        // numerically lower; otherwise the stored flag is carried over, so this method never sets
        // it back to false. For example, stored "5" and new "6" for the same member set isLevelUp
        // to true. The App flag is set before the write.
        App.Companion.setHasSaveLevel(true);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("LawyerLevel",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //sp中保存登录用户信息<memberGuid，level>
        String memberGuid = sharedPreferences.getString("MemberGuid", "");
        boolean levelUp = sharedPreferences.getBoolean("isLevelUp", false);
        String sharedLevel = sharedPreferences.getString("Level", "");
        if (TextUtils.equals(memberGuid, lawyerGuid)) {
            if (!TextUtils.isEmpty(sharedLevel)) {
                // Both values are parsed as ints; the stored one was written by this method from
                // an int, so parsing only sees decimal text from here.
                if (Integer.parseInt(sharedLevel) < Integer.parseInt(level)) {
                    levelUp = true;
                }
            }
        }
        //这次要保存用户信息
        editor.putString("MemberGuid", lawyerGuid);
        editor.putString("Level", level);
        editor.putBoolean("isLevelUp", levelUp);
        editor.apply();
    }

    // Sign-in period in seconds: 10800 is 3 × 60 × 60. It is used as the progress-bar maximum and,
    // multiplied by 1000, as the longest countdown in milliseconds.
    private final int maxTime = 10800;//180分钟（秒）
    // Length in seconds of the next countdown: maxTime minus the server's ts when restoring state,
    // or the full maxTime right after signing.
    private int max = maxTime;
    // Mirrors the grab-order switch. It is set by fetchServiceInfo and flipped only after a
    // successful open or close, so a failed request leaves it unchanged.
    private boolean switchOn = true;

    // Builds a CountDown of max seconds with a one-second tick only when none exists; for example,
    // max 7200 gives 7,200,000 ms. Callers cancel first so a new max takes effect.
    private void startTimer() {
        if (timer == null) {
            timer = new CountDown(max * 1000L, 1000);
        }
        timer.start();
    }

    // Cancelling and nulling the timer lets the next startTimer build a fresh CountDown with the
    // current max.
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Turns grab-order on. The early returns hide the dialog that onClick already showed. On
    // success the views switch to the open state, and switchOn, which was false when this branch
    // was chosen, flips to true.
    private void openAutoOrder() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            hideDialog();
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            hideDialog();
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService()
                .startGetOrder(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> baseResp) {
                        hideDialog();
                        int state = baseResp.getState();
                        if (state != 0) {
                            if (!TextUtils.isEmpty(baseResp.getDes())) {
                                ToastHelper.showShort(baseResp.getDes());
                            }
                        } else {
                            showSwitchState(true);
                            switchOn = !switchOn;
                        }
                    }
                }));
    }

    // Turns grab-order off, mirroring openAutoOrder: early returns hide the dialog, and on success
    // the views show the paused state and switchOn flips from true to false.
    private void closeAutoOrder() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            hideDialog();
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            hideDialog();
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService()
                .stopGetOrder(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> baseResp) {
                        hideDialog();
                        int state = baseResp.getState();
                        if (state != 0) {
                            if (!TextUtils.isEmpty(baseResp.getDes())) {
                                ToastHelper.showShort(baseResp.getDes());
                            }
                        } else {
                            showSwitchState(false);
                            switchOn = !switchOn;
                        }
                    }
                }));
    }

    // Updates only the views for the open or closed grab-order state; callers keep switchOn in
    // step themselves.
    private void showSwitchState(boolean isOpen) {
        if (isOpen) {
            ivGrabOrderOpen.setVisibility(View.VISIBLE);
            ivGrabOrderClose.setVisibility(View.GONE);
            tvColorChange.setTextColor(Color.parseColor("#ff9900"));
            ivSwitch.setImageResource(R.drawable.switch_on_on);
            tvGrabState.setText("进行中...");
        } else {
            ivGrabOrderOpen.setVisibility(View.GONE);
            ivGrabOrderClose.setVisibility(View.VISIBLE);
            tvColorChange.setTextColor(Color.parseColor("#666666"));
            ivSwitch.setImageResource(R.drawable.switch_on_off);
            tvGrabState.setText("已暂停");
        }
    }

    // Inner, non-static countdown so its callbacks can update the fragment's progress bar and sign
    // button directly.
    private class CountDown extends CountDownTimer {
        private CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick shows the remaining time and progress in elapsed seconds; for example,
            // 7,200,000 ms left gives progress 10800 − 7200 = 3600 and the label "02:00".
            String time = millisToHourMinute(millisUntilFinished);
            progressBar.setProgress(maxTime - (int) (millisUntilFinished / 1000));
            if (null == time) {
                time = "";
            }
            tvCountDown.setText(time);
            //停止点击事件防止重复签到
            rlSign.setEnabled(false);
            rlSign.setPadding(0, 0, 0, 0);
        }

        @Override
        public void onFinish() {
            // When the period ends, the button returns to ready-to-sign form and cancelTimer nulls
            // the field so a later sign-in builds a new timer.
            rlSign.setEnabled(true);
            tvCountDown.setText("签到");
            rlSign.setPadding(0, 0, -dip2px(mContext, 8), 0);
            cancelTimer();
        }
    }

    /**
     * 自定义广播
     */
    private class RalvodorServiceMessageBroadcastReceiver extends BroadcastReceiver {
        /**
         * Refreshes only the unread badge, and only for the action string this fragment
         * registered.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (RALVODOR_SERVICE_CMD_TOAST_BROADCAST.equals(action)) {
                getJPushRalvodorServiceUnread();
            }
        }
    }

    // Recolors fixed character positions of the reply-count text: index 0 to 1 dark, 2 to 3
    // orange, and 4 up to one before the end dark. For "已有3位律师回复" (8 characters) that colors "已",
    // the digit "3" and "律师回", leaving the final character unstyled.
    private void setColorTxt(TextView textView) {
        String mText = textView.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(mText);
        // 创建前景色对象
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                Color.parseColor("#333333"));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
                Color.parseColor("#ff9900"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                Color.parseColor("#333333"));
        ssb.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpan1, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpan2, 4, mText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

}
