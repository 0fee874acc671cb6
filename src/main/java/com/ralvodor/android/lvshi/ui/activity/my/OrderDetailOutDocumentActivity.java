/*
 * Shows the details of a single order. The order arrives as a serialized bean in the launching
 * intent, and its fields are written into the views. The customer's comment and any appeal for
 * that order are then fetched from the server. onCreate first copies the bean's fields into string
 * fields, then looks up the views, then writes the copied values into them. The two network
 * requests start last because their callbacks write into views that must already be found. Both
 * responses are handled on the main thread and switch the comment and appeal sections between
 * visible and gone, and the back button finishes the activity.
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
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the order values as plain strings so that either of the two accepted bean types can feed
 * the same display code in initData.
 */
public class OrderDetailOutDocumentActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_orders_status;
    private TextView tv_service_type;
    private TextView tv_consultation_type;
    private TextView tv_amount_rmb_title;
    private TextView tv_delivery_time;
    private TextView tv_amount;
    private TextView tv_orders_number;
    private TextView tv_orders_time;
    private ImageView civ_headpic;
    private LinearLayout ll_delivery_time;
    private TextView tv_username;
    private TextView tv_member_moblie;

    //评论
    private LinearLayout llCommentTotal;
    /**
     * Comment section views, filled from the first comment returned by getCommentDetail and hidden
     * when there is none or the request reports a non-zero state.
     */
    private TextView tvDes;
    private RatingBar ratingBar;
    private TextView evaluateTime;
    //服务类型
    private RelativeLayout rlOrderTypeTotal;
    /**
     * Row and text for the order's service tag; the row is hidden only when the tag is null.
     */
    private TextView orderType;
    private String orderTag;

    private String memberHeadPic;//头像图片
    /**
     * Filled by getData from the intent bean; each stays null if the extra is missing or of
     * neither accepted type, and initData then skips, clears or defaults the matching view.
     */
    private String layefinish;
    private String states;
    private String questionType;
    private String orderTitle;
    private String orderCustomerId;
    private String createDate;
    private String memberName;
    private String memberMoblie;
    private String orderNeedPay;
    private String orderGuid;
    //申诉
    private LinearLayout llAppealTotal;
    /**
     * Appeal views, written by setAppeal once the appeal request answers with state 0.
     */
    private LinearLayout ll_appeal_remark;
    private TextView tv_appeal_result;
    /**
     * The appeal strings are set by the appeal callback and read by setAppeal; a value the server
     * sends empty does not overwrite what the field already holds.
     */
    private String appealRemark;
    private String appealResult;
    private TextView tv_appeal_remark;
    private TextView tv_appeal_treatment_opinion;
    private TextView tv_appeal_des;
    private String appealCommentDes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail1);
        // getData must run before initData, which reads the copied fields, and initView must run
        // before initData and before the network callbacks, because both write into the looked-up
        // views.
        getData();
        initView();
        initData();
        //获取用户评价详情
        getCommentDetail(orderGuid);
    }

    private void getData() {
        // The extra may be an order-list bean or a comment-list bean. Both expose the same getters
        // except for the tag, which the comment-list bean returns from getOOrderTag. Any other
        // type, or no extra, leaves every field null.
        Serializable serializableExtra = getIntent().getSerializableExtra("OrderDetail");
        if (serializableExtra instanceof MyOrdersBean.DtBean) {
            MyOrdersBean.DtBean dtBean = (MyOrdersBean.DtBean) serializableExtra;
            memberHeadPic = dtBean.getMemberPersonalPic_kh();
            layefinish = dtBean.getLayefinish();
            states = dtBean.getStates();
            questionType = dtBean.getQuestionType();
            orderTitle = dtBean.getOrderTitle();
            orderCustomerId = dtBean.getOrderCustomerId();
            createDate = dtBean.getCreateDate();
            memberName = dtBean.getMemberName_kh();
            memberMoblie = dtBean.getMemberMoblie();
            //获取订单服务标签[我的订单]
            orderTag = dtBean.getOrderTag();
            orderNeedPay = dtBean.getOrderNeedPay();
            orderGuid = dtBean.getOrderGuid();

        } else if (serializableExtra instanceof CommentListBean.DtBean) {
            CommentListBean.DtBean dtBean = (CommentListBean.DtBean) serializableExtra;
            memberHeadPic = dtBean.getMemberPersonalPic_kh();
            layefinish = dtBean.getLayefinish();
            states = dtBean.getStates();
            questionType = dtBean.getQuestionType();
            orderTitle = dtBean.getOrderTitle();
            orderCustomerId = dtBean.getOrderCustomerId();
            createDate = dtBean.getCreateDate();
            memberName = dtBean.getMemberName_kh();
            memberMoblie = dtBean.getMemberMoblie();
            orderNeedPay = dtBean.getOrderNeedPay();
            orderGuid = dtBean.getOrderGuid();
            //获取订单服务标签[评论列表]
            orderTag = dtBean.getOOrderTag();
        }

    }

    // 获取用户的评价
    private void getCommentDetail(String orderGuid) {
        // Without a connection a short toast is shown and neither the comment request nor the
        // appeal request is made, so both sections keep the visibility set in the layout.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // An empty order id also skips both requests, this time with no message.
        if (TextUtils.isEmpty(orderGuid)) {
            return;
        }
        //评论
        Disposable subscribe = RetrofitManager.INSTANCE.getService().getCommentDetail(orderGuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<CommentDetailBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<CommentDetailBean>> dt) {
                        // State 0 counts as success. With a non-empty list only the first comment
                        // is shown, and an empty description or date leaves that view's layout
                        // text in place. Any other state hides the section and toasts the server's
                        // message when it has one.
                        if (dt.getState() == 0) {
                            List<CommentDetailBean> data = dt.getData();
                            if (data != null && data.size() > 0) {
                                llCommentTotal.setVisibility(View.VISIBLE);
                                CommentDetailBean commentDetailBean = data.get(0);
                                if (commentDetailBean != null) {
                                    if (!TextUtils.isEmpty(commentDetailBean.getCommentDes())) {
                                        tvDes.setText(commentDetailBean.getCommentDes());
                                    }
                                    // The rating is applied even when the description and date are
                                    // empty.
                                    ratingBar.setRating(commentDetailBean.getStars());
                                    if (!TextUtils.isEmpty(commentDetailBean.getCreateDate())) {
                                        evaluateTime.setText(commentDetailBean.getCreateDate());
                                    }
                                }
                            } else {
                                llCommentTotal.setVisibility(View.GONE);
                            }
                        } else {
                            llCommentTotal.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(dt.getDes())) {
                                ToastHelper.showShort(dt.getDes());
                            }
                        }
                    }
                });

        // The comment subscription goes to addSubscription, the same way the appeal request's
        // subscription does below.
        addSubscription(subscribe);

        //申诉

        addSubscription(RetrofitManager.INSTANCE.getService().getAppealDetail(orderGuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<AppealDetailBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends AppealDetailBean> dt) {
                        // On state 0 the appeal section is shown even if the data is null;
                        // setAppeal then works with whatever the fields already hold. Any other
                        // state hides the section without a message.
                        if (dt.getState() == 0) {
                            AppealDetailBean data = dt.getData();
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.getCommentDes())) {
                                    appealCommentDes = data.getCommentDes();
                                }
                                if (!TextUtils.isEmpty(data.getAppealResult())) {
                                    appealResult = data.getAppealResult();
                                }
                                if (!TextUtils.isEmpty(data.getAppealRemark())) {
                                    appealRemark = data.getAppealRemark();
                                }
                            }
                            llAppealTotal.setVisibility(View.VISIBLE);
                            setAppeal();
                        } else {
                            llAppealTotal.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * Builds the appeal texts from the three appeal fields. The result code picks the label: "0"
     * gives the in-treatment text, "1" the support text and shows the treatment-opinion view, and
     * "-1" the not-support text. Any other non-empty code leaves the result text and the opinion
     * view as they were.
     */
    private void setAppeal() {
        if (!TextUtils.isEmpty(appealCommentDes)) {
            // The text is the reason title string followed directly by the description, with no
            // separator added between them.
            tv_appeal_des.setText(String.format("%s%s", getResources().getString(R.string.appeal_reason_title), appealCommentDes));
        }
        if (!TextUtils.isEmpty(appealResult)) {
            if ("0".equals(appealResult)) {
                tv_appeal_result.setText(String.format("%s%s", getResources().getString(R.string.appeal_result_title), getResources().getString(R.string.in_treatment_title)));
                tv_appeal_treatment_opinion.setVisibility(View.GONE);
            } else if ("1".equals(appealResult)) {
                tv_appeal_result.setText(String.format("%s%s", getResources().getString(R.string.appeal_result_title), getResources().getString(R.string.support_title)));
                tv_appeal_treatment_opinion.setVisibility(View.VISIBLE);
            } else if ("-1".equals(appealResult)) {
                tv_appeal_result.setText(String.format("%s%s", getResources().getString(R.string.appeal_result_title), getResources().getString(R.string.not_support_title)));
                tv_appeal_treatment_opinion.setVisibility(View.GONE);
            }
        }
        // The remark row is shown only when a remark exists, so an earlier visible state is undone
        // when it is empty.
        if (!TextUtils.isEmpty(appealRemark)) {
            ll_appeal_remark.setVisibility(View.VISIBLE);
            tv_appeal_remark.setText(appealRemark);
        } else {
            ll_appeal_remark.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up every view used later and wires the back button to this activity's onClick. The
     * back and title views stay local because nothing else touches them.
     */
    private void initView() {
        ImageView ll_back = findViewById(R.id.ll_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_orders_status = findViewById(R.id.tv_orders_status);
        tv_service_type = findViewById(R.id.tv_service_type);
        tv_consultation_type = findViewById(R.id.tv_consultation_type);
        tv_amount_rmb_title = findViewById(R.id.tv_amount_rmb_title);
        tv_delivery_time = findViewById(R.id.tv_delivery_time);
        tv_amount = findViewById(R.id.tv_amount);
        tv_orders_number = findViewById(R.id.tv_orders_number);
        tv_orders_time = findViewById(R.id.tv_orders_time);
        tv_username = findViewById(R.id.tv_username);
        tv_member_moblie = findViewById(R.id.tv_member_moblie);

        //评论相关
        tvDes = findViewById(R.id.tvDes);
        ll_delivery_time = findViewById(R.id.ll_delivery_time);
        civ_headpic = findViewById(R.id.civ_headpic);
        ratingBar = findViewById(R.id.ratingba);
        evaluateTime = findViewById(R.id.evaluateTime);
        //服务类型
        orderType = findViewById(R.id.orderType);
        rlOrderTypeTotal = findViewById(R.id.rlOrderTypeTotal);
        llCommentTotal = findViewById(R.id.llCommentTotal);
        //申诉
        tv_appeal_result = findViewById(R.id.tv_appeal_result);
        ll_appeal_remark = findViewById(R.id.ll_appeal_remark);
        llAppealTotal = findViewById(R.id.llAppealTotal);
        tv_appeal_remark = findViewById(R.id.tv_appeal_remark);
        tv_appeal_treatment_opinion = findViewById(R.id.tv_appeal_treatment_opinion);
        tv_appeal_des = findViewById(R.id.tv_appeal_des);
        tv_title.setText(getString(R.string.my_orders_title));
        ll_back.setOnClickListener(this);
    }


    /**
     * Writes the copied order fields into the views, choosing defaults, clearing text or hiding
     * rows when a field is empty or unmatched.
     */
    private void initData() {

        // A remote avatar is loaded only when the value is non-empty, longer than five characters
        // and contains neither "sdcard" nor "/upload". The path is appended to a fixed host
        // prefix, cropped to a circle, and falls back to the default icon on error. Otherwise the
        // default icon is shown directly.
        if (!(TextUtils.isEmpty(memberHeadPic) || memberHeadPic.length() <= 5 || memberHeadPic.contains("sdcard") || memberHeadPic.contains("/upload"))) {
            GlideApp.with(context).load("http://img.example/" + memberHeadPic)
                    .error(R.drawable.icon_default_headpic)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(civ_headpic);
        } else {
            Glide.with(context).load(R.drawable.icon_default_headpic).into(civ_headpic);
        }
        if (!TextUtils.isEmpty(memberName)) {
            tv_username.setText(memberName);
        }

        //服务标签
        if (orderTag != null) {
            // The check is only against null, so an empty tag still shows the row, with blank
            // text.
            rlOrderTypeTotal.setVisibility(View.VISIBLE);
            orderType.setText(orderTag);
        } else {
            rlOrderTypeTotal.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(memberMoblie)) {
            // Masks the middle of the number by keeping characters 0 to 2 and everything from
            // index 7 on. An 11-digit "12345678901" becomes "123****8901".
            tv_member_moblie.setText(memberMoblie.substring(0, 3) + "****" + memberMoblie.substring(7));
        }
        //付款状态
        if (!TextUtils.isEmpty(states)) {
            // The status is upper-cased before matching, so an identifier sent in lower case still
            // matches its case. A non-empty value that matches no case clears the label, while an
            // empty status leaves the layout text.
            switch (states.toUpperCase()) {
                case "3C1822E0-F841-41BC-9B44-5A5828470C7D":
                    //待接单
                    tv_orders_status.setText("待接单");
                    break;
                case "616BBD9D-450F-4C80-9720-5A2B04F48C0A":
                    //退款中
                    tv_orders_status.setText("退款中");
                    break;
                case "AA4AB06B-EDB1-40D6-84A0-2FF651588799":
                    //服务中
                    tv_orders_status.setText("服务中");
                    break;
                case "47F82B2C-3122-4D12-A7ED-292B8CB51EAA":
                    //待发货
                    tv_orders_status.setText("待发货");
                    break;
                case "84760251-46B8-4073-97FE-37C93BD58A01":
                    //已发货
                    tv_orders_status.setText("已发货");
                    break;
                case "C5A49D45-BD0E-4B32-A949-2C074FBC4AAA":
                    //已退款
                    tv_orders_status.setText("已退款");
                    break;
                case "F3603255-D5B3-4EC5-9868-32D0BD5DB9D2":
                    //代付款
                    tv_orders_status.setText("代付款");
                    break;
                case "968FB64B-F591-4BB7-A080-1064DAD9371F":
                    //已取消
                    tv_orders_status.setText("已取消");
                    break;
                case "4B12F24F-E91A-451B-ADAC-CE4C212C4E33":
                    //已完成
                    tv_orders_status.setText("已完成");
                    break;
                case "267B421F-24D6-495E-BBE4-779FF924D272":
                    //已分配未付款
                    tv_orders_status.setText("已分配未付款");
                    break;
                case "D8F60A4E-CCBE-48C7-BE78-A046EF4F4779":
                    //已关闭
                    tv_orders_status.setText("已关闭");
                    break;
                default:
                    tv_orders_status.setText("");
                    break;
            }
        }
        if (!TextUtils.isEmpty(orderTitle)) {
            // For a title "X" this shows "[X]", a space, then the service string; an empty title
            // clears the view.
            tv_service_type.setText("[" + orderTitle + "]" + " " + getResources().getString(R.string.service_title));
        } else {
            tv_service_type.setText("");
        }
        if (!TextUtils.isEmpty(questionType)) {
            // Identifiers are compared ignoring case. A non-empty type that matches none of the
            // branches leaves the consultation label unchanged.
            if ("0AF2570F-E6D8-4D2D-A5B3-B920E95B41FA".equalsIgnoreCase(questionType)) {
                tv_consultation_type.setText("婚姻家庭类");//婚姻家庭类
            } else if ("48DCBE38-42A5-4A99-ADFA-2FF108E9679C".equalsIgnoreCase(questionType)) {
                tv_consultation_type.setText("土地房产类");//土地房产类
            } else if ("C28158A6-9868-4AE3-840F-6C80ECC8996B".equalsIgnoreCase(questionType)) {
                tv_consultation_type.setText("交通事故类");//交通事故类
            } else if ("982576B0-EDD9-460E-AAC2-07259D7560ED".equalsIgnoreCase(questionType)) {
                tv_consultation_type.setText("合同欠款类");//合同欠款类
            } else if ("AF55723B-029C-49C0-8690-EB7FA0AEECF7".equalsIgnoreCase(questionType)) {
                tv_consultation_type.setText("劳动维权类");//劳动维权类
            } else if ("64CADB04-014F-4A87-AC22-0B5DCD7EA911".equalsIgnoreCase(questionType)) {
                tv_consultation_type.setText("合伙经营类");//合伙经营类
            } else if ("A3E12597-0D09-4F8D-AB32-EBC34AC89B9B".equalsIgnoreCase(questionType)) {
                tv_consultation_type.setText("刑事责任类");//刑事责任类
            } else if ("58EC9AB8-EF79-4033-B15D-F7C1BB85404B".equalsIgnoreCase(questionType)) {
                tv_consultation_type.setText("知识产权类");//知识产权类
            } else if ("C05FE8AA-00BB-402A-97AF-0ED18F7D069A".equalsIgnoreCase(questionType)) {
                tv_consultation_type.setText("其他咨询类");//其他咨询类
            } else if ("00000000-0000-0000-0000-000000000000".equalsIgnoreCase(questionType)) {
                if (orderTitle != null && orderTitle.contains("快速")) {
                    tv_consultation_type.setText(getResources().getString(R.string.quick_order_type_title));
                } else {
                    tv_consultation_type.setText(getResources().getString(R.string.directional_order_title));
                }
            }
        } else {
            // With no type at all, a title containing "定向" picks the directional label, and
            // anything else, including a null title, picks the quick label.
            if (orderTitle != null && orderTitle.contains("定向")) {
                tv_consultation_type.setText(getResources().getString(R.string.directional_order_title));
            } else {
                tv_consultation_type.setText(getResources().getString(R.string.quick_order_type_title));
            }
        }
        if (!TextUtils.isEmpty(layefinish)) {
            // The lead-time row needs a non-empty lead time and a title that does not contain
            // "快速". The text is the lead-time title, a colon, then the value.
            if (orderTitle != null && orderTitle.contains("快速")) {
                ll_delivery_time.setVisibility(View.GONE);
            } else {
                ll_delivery_time.setVisibility(View.VISIBLE);
                tv_delivery_time.setText(getResources().getString(R.string.document_writing_lead_time_title) + ":" + layefinish);
            }
        } else {
            ll_delivery_time.setVisibility(View.GONE);
        }
        // U+00A5 is the yen/yuan sign, shown in front of the amount.
        tv_amount_rmb_title.setText(String.valueOf('\u00A5'));
        if (!TextUtils.isEmpty(orderNeedPay)) {
            tv_amount.setText(orderNeedPay);
        } else {
            // A missing amount shows "0" instead of leaving the layout text.
            tv_amount.setText("0");
        }
        if (!TextUtils.isEmpty(orderCustomerId)) {
            // The order number and the order time are each prefixed by their title string; an
            // empty value leaves that view's layout text unchanged.
            tv_orders_number.setText(String.format("%s%s", getResources().getString(R.string.order_number_title), orderCustomerId));
        }
        if (!TextUtils.isEmpty(createDate)) {
            tv_orders_time.setText(String.format("%s%s", getResources().getString(R.string.order_time_title), createDate));
        }
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view this activity registers with the listener, so any other
        // id falls through and does nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
