/*
 * Shows one order's detail screen. onCreate first copies the order fields passed in the intent
 * into the activity's fields, binds the views, and fills the header from those fields. It then
 * starts three network requests keyed by the order id: a writing-order request that fills the
 * work-hours and price section, a comment request, and an appeal request. Each request's callback
 * runs on the main thread and writes into the views bound earlier. So initView must run before
 * initData and before any response arrives.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.AppealDetailBean;
import com.ralvodor.android.lvshi.javabean.CommentDetailBean;
import com.ralvodor.android.lvshi.javabean.CommentListBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.MyOrdersBean;
import com.ralvodor.android.lvshi.javabean.WritingOrderBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.MoneyTextView;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 我的订单详情页面
 */

public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_orders_number, tv_orders_time, tv_orders_status, tv_consultation_type, tv_service_type, tv_amount, tv_username, tv_phone,
            tv_access_retrieval, tv_case_carding, tv_document_write, tv_lead_time, tv_order_price, tv_total_work_time, tv_demand_communication, evaluateTime, tvDes, tv_appeal_result, tv_appeal_des, tv_appeal_remark, tv_appeal_treatment_opinion;
    private LinearLayout ll_appeal_remark, ll_my_order_worktime,llAppealTotal,llCommentTotal;
    private RelativeLayout rl_lead_time, rlOrderTypeTotal;
    private RatingBar ratingBar;
    /**
     * Work-time figures and price from the writing-order response, all starting at zero.
     * parseHours keeps the current value when the server string is missing or unparsable, so these
     * stay 0.0 until a valid response overwrites them.
     */
    private double TotalT = 0.00;
    private float T1 = 0.00f;
    private float T2 = 0.00f;
    private float T3 = 0.00f;
    private float T4 = 0.00f;
    private double Price = 0.00;
    private ImageView civ_headpic, iv_back;
    private MoneyTextView tv_amount_rmb_title, tv_order_price_rmb_title;
    /**
     * Completion date from the writing-order response, re-formatted to year-month-day.
     * setContentView reads it to decide whether the work-time rows are shown.
     */
    private String LawyerFinish;
    private TextView orderType;

    /**
     * Order summary copied from the intent extra by getParentData. They all stay null if the extra
     * is of neither supported bean type.
     */
    private String memberHeadPic;
    private String memberName;
    private String memberMoblie;
    private String orderTag;
    private String states;
    private String orderNeedPay;
    private String orderCustomerId;
    private String createDate;
    /**
     * Key for all three detail requests. When it is empty, getOrderWritingOrder and
     * getCommentDetail return without calling the server.
     */
    private String orderGuid;    //订单id

    /**
     * Values kept across responses. The appeal fields are only overwritten with non-empty strings,
     * so an empty value from the server leaves the earlier one in place.
     */
    private String WritingType;
    private String appealResult;
    private String appealRemark;
    private String appealCommentDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. The intent data must be read before initData and the
        // requests use it, and the views must be bound before initData or any callback touches
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        getParentData();
        initView();
        initData();
        getOrderWritingOrder();
        getCommentDetail(orderGuid);
    }



    /**
     * Fills the header from the intent fields. A missing value either leaves the layout's text or
     * writes a fixed default.
     */
    private void initData() {
        // A remote head picture is loaded, circle-cropped, only when the value is non-empty and
        // does not contain "/upload". Otherwise, or when the load fails, the default drawable is
        // shown.
        if (!TextUtils.isEmpty(memberHeadPic) && !memberHeadPic.contains("/upload")){
            GlideApp.with(context)
                    .load("http://img.lawapp.example/" + memberHeadPic)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.icon_default_headpic)
                    .into(civ_headpic);
        }else {
            Glide.with(context).load(R.drawable.icon_default_headpic).into(civ_headpic);
        }
        if (!TextUtils.isEmpty(memberName)){
            tv_username.setText(memberName);
        }
        // Masks the middle of the phone number by keeping the first three characters and
        // everything from the eighth on. For example, 13812345678 becomes 138****5678.
        if (!TextUtils.isEmpty(memberMoblie)){
            String currentPhone = memberMoblie.substring(0, 3) + "****" + memberMoblie.substring(7);
            tv_phone.setText(currentPhone);
        }
        // Only null hides the order-type row; an empty tag still shows the row with blank text.
        if (orderTag != null ) {
            rlOrderTypeTotal.setVisibility(View.VISIBLE);
            orderType.setText(orderTag);
        }else{
            rlOrderTypeTotal.setVisibility(View.GONE);
        }
        // The status id is compared case-insensitively against fixed identifiers, each mapped to a
        // label. An id that matches none leaves the status text as the layout set it.
        if (!TextUtils.isEmpty(states)){
            if ("968FB64B-F591-4BB7-A080-1064DAD9371F".equalsIgnoreCase(states)){
                tv_orders_status.setText("已取消");
            }else if ("47F82B2C-3122-4D12-A7ED-292B8CB51EAA".equalsIgnoreCase(states)){
                tv_orders_status.setText("待发货");
            }else if ("C5A49D45-BD0E-4B32-A949-2C074FBC4AAA".equalsIgnoreCase(states)){
                tv_orders_status.setText("已退款");
            }else if ("AA4AB06B-EDB1-40D6-84A0-2FF651588799".equalsIgnoreCase(states)){
                tv_orders_status.setText("服务中");
            }else if ("F3603255-D5B3-4EC5-9868-32D0BD5DB9D2".equalsIgnoreCase(states)){
                tv_orders_status.setText("待付款");
            }else if ("84760251-46B8-4073-97FE-37C93BD58A01".equalsIgnoreCase(states)){
                tv_orders_status.setText("已发货");
            }else if ("616BBD9D-450F-4C80-9720-5A2B04F48C0A".equalsIgnoreCase(states)){
                tv_orders_status.setText("退款中");
            }else if ("3C1822E0-F841-41BC-9B44-5A5828470C7D".equalsIgnoreCase(states)){
                tv_orders_status.setText("待接单");
            }else if ("267B421F-24D6-495E-BBE4-779FF924D272".equalsIgnoreCase(states)){
                tv_orders_status.setText("已分配未付款");
            }else if ("D8F60A4E-CCBE-48C7-BE78-A046EF4F4779".equalsIgnoreCase(states)){
                tv_orders_status.setText("已关闭");
            }else if ("4B12F24F-E91A-451B-ADAC-CE4C212C4E33".equalsIgnoreCase(states)){
                tv_orders_status.setText("已完成");
            }
        }
        // A missing amount is shown as "0" rather than left blank.
        if (!TextUtils.isEmpty(orderNeedPay)){
            tv_amount.setText(orderNeedPay);
        }else {
            tv_amount.setText("0");
        }
        if (!TextUtils.isEmpty(orderCustomerId)){
            tv_orders_number.setText(String.format("%s%s", context.getString(R.string.order_number_title),orderCustomerId));
        }
        if (!TextUtils.isEmpty(createDate)){
            tv_orders_time.setText(String.format("%s%s",context.getString(R.string.order_time_title),createDate));
        }
    }

    /**
     * 接收父页面传递过来的数据
     */
    private void getParentData() {
        // Two list screens can open this page, and they pass different bean types under the same
        // key. Both branches copy the same set of fields, differing only in the getter used for
        // the order tag.
        Serializable orderDetail = getIntent().getSerializableExtra("OrderDetail");
        if (orderDetail instanceof MyOrdersBean.DtBean){
            MyOrdersBean.DtBean dtBean = (MyOrdersBean.DtBean) orderDetail;
            memberHeadPic = dtBean.getMemberPersonalPic_kh();
            memberName = dtBean.getMemberName_kh();
            memberMoblie = dtBean.getMemberMoblie();
            orderTag = dtBean.getOrderTag();
            states = dtBean.getStates();
            orderNeedPay = dtBean.getOrderNeedPay();
            orderCustomerId = dtBean.getOrderCustomerId();
            createDate = dtBean.getCreateDate();
            orderGuid = dtBean.getOrderGuid();
        }else if (orderDetail instanceof CommentListBean.DtBean){
            CommentListBean.DtBean dtBean = (CommentListBean.DtBean) orderDetail;
            memberHeadPic = dtBean.getMemberPersonalPic_kh();
            memberName = dtBean.getMemberName_kh();
            memberMoblie = dtBean.getMemberMoblie();
            orderTag = dtBean.getOOrderTag();
            states = dtBean.getStates();
            orderNeedPay = dtBean.getOrderNeedPay();
            orderCustomerId = dtBean.getOrderCustomerId();
            createDate = dtBean.getCreateDate();
            orderGuid = dtBean.getOrderGuid();
        }
    }

    /**
     * Sends two requests for the same order, one for the comment and one for the appeal. The
     * network check comes first, so when offline the user gets a toast even if the id is empty.
     */
    private void getCommentDetail(String orderId) {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(orderId)){
            return;
        }
        Disposable disposable =
                RetrofitManager.INSTANCE.getService().getCommentDetail(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CommonConsumer<List<CommentDetailBean>>() {
                            @Override
                            public void onCustomNext(@NotNull CommonModel<? extends List<CommentDetailBean>> commonModel) {

                                // State 0 means success. Only the first comment in the list is
                                // shown, and the comment section is hidden when the list is null
                                // or empty or when the state is non-zero.
                                if (commonModel.getState() == 0){
                                    List<CommentDetailBean> commentDetailBeans = commonModel.getData();
                                    if (commentDetailBeans != null && commentDetailBeans.size() > 0){
                                        llCommentTotal.setVisibility(View.VISIBLE);
                                        CommentDetailBean commentDetailBean = commentDetailBeans.get(0);
                                        if (commentDetailBean != null) {
                                            if (!TextUtils.isEmpty(commentDetailBean.getCommentDes())){
                                                tvDes.setText(commentDetailBean.getCommentDes());
                                            }
                                            // The star count is applied even when the text fields
                                            // are empty, so the bar always reflects the first
                                            // comment.
                                            ratingBar.setRating(commentDetailBean.getStars());
                                            if (!TextUtils.isEmpty(commentDetailBean.getCreateDate())){
                                                evaluateTime.setText(commentDetailBean.getCreateDate());
                                            }
                                        }
                                    }else {
                                        llCommentTotal.setVisibility(View.GONE);
                                    }
                                }else {
                                    llCommentTotal.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(commonModel.getDes())){
                                        ToastHelper.showShort(commonModel.getDes());
                                    }
                                }
                            }
                        });
        // Hands the subscription to the base activity's addSubscription, and does the same for the
        // appeal request below.
        addSubscription(disposable);

        Disposable disposable2 =
                RetrofitManager.INSTANCE.getService().getAppealDetail(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CommonConsumer<AppealDetailBean>() {
                            @Override
                            public void onCustomNext(@NotNull CommonModel<? extends AppealDetailBean> commonModel) {
                                // On success the appeal section is shown even when the data is
                                // null. setAppeal then renders whatever appeal fields are already
                                // held.
                                if (commonModel.getState() == 0){
                                    AppealDetailBean appealDetailBean = commonModel.getData();
                                    if (appealDetailBean != null){
                                        if (!TextUtils.isEmpty(appealDetailBean.getCommentDes())){
                                            appealCommentDes = appealDetailBean.getCommentDes();
                                        }
                                        if (!TextUtils.isEmpty(appealDetailBean.getAppealResult())){
                                            appealResult = appealDetailBean.getAppealResult();
                                        }
                                        if (!TextUtils.isEmpty(appealDetailBean.getAppealRemark())){
                                            appealRemark = appealDetailBean.getAppealRemark();
                                        }
                                    }
                                    llAppealTotal.setVisibility(View.VISIBLE);
                                    setAppeal();
                                } else {
                                    llAppealTotal.setVisibility(View.GONE);
                                }
                            }
                        });
        addSubscription(disposable2);
    }

    /**
     * Loads the writing-order details that fill the service type, the work-time breakdown, the
     * completion date and the price. A progress dialog is shown before the request.
     */
    private void getOrderWritingOrder() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(orderGuid)){
            return;
        }
        showDialog();
        Disposable disposable = RetrofitManager.INSTANCE.getService().myOrderWritingOrder(orderGuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<WritingOrderBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends WritingOrderBean> commonModel) {
                        // Dismisses the dialog before any early return, so a null model or null
                        // data cannot leave it on screen.
                        hideDialog();
                        if (commonModel == null) {
                            return;
                        }
                        if (commonModel.getState() == 0) {
                            WritingOrderBean data = commonModel.getData();
                            if (data == null) {
                                return;
                            }
                            if(!TextUtils.isEmpty(data.getWritingType())){
                                WritingType = data.getWritingType();
                            }
                            // TotalT is taken as a number directly, while the four parts arrive as
                            // strings and go through parseHours.
                            TotalT = data.getTotalT();
                            T1 = parseHours(data.getT1(), T1);
                            T2 = parseHours(data.getT2(), T2);
                            T3 = parseHours(data.getT3(), T3);
                            T4 = parseHours(data.getT4(), T4);
                            // Parsing reads only the leading year-month-day part and ignores any
                            // trailing time, so re-formatting leaves a plain date. If parsing
                            // fails, the raw server string stays in LawyerFinish.
                            if(!TextUtils.isEmpty(data.getLawyerFinish())) {
                                try {
                                    LawyerFinish = data.getLawyerFinish();
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                    Date date = format.parse(LawyerFinish);
                                    LawyerFinish = format.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            Price = data.getPrice();
                            // Private overload without arguments that fills this screen's widgets.
                            // It is distinct from the Activity's setContentView(int) called in
                            // onCreate.
                            setContentView();
                        } else {
                            if(!TextUtils.isEmpty(commonModel.getDes())){
                                ToastHelper.showShort(commonModel.getDes());
                            }
                        }
                    }
                });
        addSubscription(disposable);
    }

    /**
     * Converts a server hours string to a float, returning the fallback on empty or non-numeric
     * input. For example, "1.5" gives 1.5f, and "abc" with a fallback of 0.0f gives 0.0f.
     */
    private float parseHours(String value, float fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Renders the held appeal fields. The reason is prefixed with its title, and the result is one
     * of three codes: "0" gives in-treatment, "1" gives support, "-1" gives not-support.
     */
    private void setAppeal() {
        if (!TextUtils.isEmpty(appealCommentDes)){
            tv_appeal_des.setText(String.format("%s%s", getString(R.string.appeal_reason_title), appealCommentDes));
        }
        if (!TextUtils.isEmpty(appealResult)){
            // The treatment opinion is shown only for result "1". Any other code outside these
            // three leaves both the result text and the opinion visibility unchanged.
            if ("0".equals(appealResult)){
                tv_appeal_result.setText(String.format("%s%s", getString(R.string.appeal_result_title), getString(R.string.in_treatment_title)));
                tv_appeal_treatment_opinion.setVisibility(View.GONE);
            }else if ("1".equals(appealResult)){
                tv_appeal_result.setText(String.format("%s%s", getString(R.string.appeal_result_title), getString(R.string.support_title)));
                tv_appeal_treatment_opinion.setVisibility(View.VISIBLE);
            }else if ("-1".equals(appealResult)){
                tv_appeal_result.setText(String.format("%s%s", getString(R.string.appeal_result_title), getString(R.string.not_support_title)));
                tv_appeal_treatment_opinion.setVisibility(View.GONE);
            }
        }
        // The remark row follows the remark value. It is visible with text when the remark is
        // non-empty, and hidden otherwise.
        if (!TextUtils.isEmpty(appealRemark)){
            ll_appeal_remark.setVisibility(View.VISIBLE);
            tv_appeal_remark.setText(appealRemark);
        }else{
            ll_appeal_remark.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the writing-order values into the views. The service type falls back to a string
     * resource when none was received, and is bracketed either way.
     */
    private void setContentView() {
        if(!TextUtils.isEmpty(WritingType)){
            tv_service_type.setText("["+WritingType+"]");
        }else{
            tv_service_type.setText("["+ context.getString(R.string.wsdx_title)+"]");
        }
        // If the formatted completion date contains "2000", both the work-time block and the
        // lead-time row are hidden. A null date falls through to the branch that shows them.
        if(LawyerFinish != null && LawyerFinish.contains("2000")) {
            ll_my_order_worktime.setVisibility(View.GONE);
            rl_lead_time.setVisibility(View.GONE);
        }else{
            ll_my_order_worktime.setVisibility(View.VISIBLE);
            rl_lead_time.setVisibility(View.VISIBLE);
            // Each figure is printed with Java's default number text plus the hours label. For
            // example, TotalT 3.0 shows as "3.0" followed by the label, and T1 1.5f as "1.5"
            // followed by the label.
            tv_total_work_time.setText(String.format("%s%s", TotalT, getString(R.string.hours_title)));
            tv_demand_communication.setText(String.format("%s%s", T1, getString(R.string.hours_title)));
            tv_access_retrieval.setText(String.format("%s%s", T2,getString(R.string.hours_title)));
            tv_case_carding.setText(String.format("%s%s", T3, getString(R.string.hours_title)));
            tv_document_write.setText(String.format("%s%s", T4, getString(R.string.hours_title)));
            // The lead-time text is only replaced when a date was received, so the layout's
            // default stays otherwise.
            if(!TextUtils.isEmpty(LawyerFinish)) {
                tv_lead_time.setText(LawyerFinish);
            }
        }
        // The price is shown with String.valueOf, so 200 appears as "200.0", next to the currency
        // symbol set in initView.
        tv_order_price.setText(String.valueOf(Price));
    }

    /**
     * Binds every widget used by the other methods, sets the fixed title and the currency symbol
     * labels, and registers the back button.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_my_order_worktime = findViewById(R.id.ll_my_order_worktime);
        rl_lead_time = findViewById(R.id.rl_lead_time);
        civ_headpic = (ImageView) findViewById(R.id.civ_headpic);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_orders_status = (TextView) findViewById(R.id.tv_orders_status);
        tv_consultation_type = (TextView) findViewById(R.id.tv_consultation_type);
        tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_orders_number = (TextView) findViewById(R.id.tv_orders_number);
        tv_total_work_time = (TextView) findViewById(R.id.tv_total_work_time);
        tv_demand_communication = findViewById(R.id.tv_demand_communication);
        tv_access_retrieval = findViewById(R.id.tv_access_retrieval);
        tv_case_carding = findViewById(R.id.tv_case_carding);
        tv_document_write = findViewById(R.id.tv_document_write);
        tv_lead_time = findViewById(R.id.tv_lead_time);
        tv_order_price = findViewById(R.id.tv_order_price);
        tv_amount_rmb_title = findViewById(R.id.tv_amount_rmb_title);
        tv_order_price_rmb_title = findViewById(R.id.tv_order_price_rmb_title);
        ratingBar = findViewById(R.id.ratingba);
        evaluateTime = findViewById(R.id.evaluateTime);
        orderType = findViewById(R.id.orderType);
        tvDes = findViewById(R.id.tvDes);
        tv_phone = findViewById(R.id.tv_phone);
        tv_orders_time = findViewById(R.id.tv_orders_time);
        tv_appeal_result = findViewById(R.id.tv_appeal_result);
        ll_appeal_remark = findViewById(R.id.ll_appeal_remark);
        llAppealTotal = findViewById(R.id.llAppealTotal);
        llCommentTotal = findViewById(R.id.llCommentTotal);
        rlOrderTypeTotal = findViewById(R.id.rlOrderTypeTotal);
        tv_appeal_remark = findViewById(R.id.tv_appeal_remark);
        tv_appeal_treatment_opinion = findViewById(R.id.tv_appeal_treatment_opinion);
        tv_appeal_des = findViewById(R.id.tv_appeal_des);
        // Writes the yuan sign into both currency labels.
        tv_amount_rmb_title.setText(String.valueOf('\u00A5'));
        tv_order_price_rmb_title.setText(String.valueOf('\u00A5'));
        tv_title.setText(getString(R.string.my_orders_title));


        iv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The back button is the only view registered with this listener; it closes the page.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
