/*
 * Binds one order row in a list of orders. It turns status and question-type GUID strings into
 * Chinese labels and formats the title, masked phone, price, order number and time. It also
 * decides which confirm, evaluation, appeal and order-type views are visible from three inputs
 * together: the order state, whether a lawyer pickup date is present, and the isPJ code. Because
 * the base adapter reuses row views, each bind re-sets texts and visibilities and re-attaches
 * click listeners that capture the current item. Clicks go to one OnMyOrdersListener registered
 * through setmListener; until one is set, taps do nothing.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.MyOrdersBean;

import java.util.List;

/**
 * Holds no per-row state of its own: everything a row shows comes from its DtBean item, and the
 * only shared state is the listener field.
 */
public class MyOrdersAdapter extends BaseQuickAdapter<MyOrdersBean.DtBean, BaseViewHolder> {

    /**
     * One receiver shared by every row. It is read when a tap happens rather than when the row is
     * bound, so a listener set after rows are on screen still receives their clicks; while it is
     * null, clicks are ignored.
     */
    private OnMyOrdersListener mListener;

    /**
     * layoutResId must inflate a layout that contains every view id looked up in convert, because
     * those views are used without null checks.
     */
    public MyOrdersAdapter(int layoutResId, @Nullable List<MyOrdersBean.DtBean> data) {
        super(layoutResId, data);
    }

    /**
     * Called by the base adapter for each visible position, often on a holder that previously
     * showed another order. Any view that some path leaves untouched keeps the earlier row's text
     * or visibility, which is why most fields are explicitly blanked or hidden in their else
     * branches.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyOrdersBean.DtBean item) {

        ImageView ivHeadpic = helper.getView(R.id.civ_headpic);//头像
        TextView tvOrdersStatus = helper.getView(R.id.tv_orders_status);//订单状态
        TextView tvServiceType = helper.getView(R.id.tv_service_type);//服务类型（法律服务）
        TextView tvConsultationType = helper.getView(R.id.tv_consultation_type);//咨询类型
        LinearLayout llDeliveryTime = helper.getView(R.id.ll_delivery_time);//交稿时长
        TextView tvDeliveryTime = helper.getView(R.id.tv_delivery_time);//交稿时间
        TextView tvAmountRmbTitle = helper.getView(R.id.tv_amount_rmb_title);//人民币符号
        TextView tvAddOrderType = helper.getView(R.id.tvAddOrderType);//添加订单类别
        TextView tvOrderNeedPay = helper.getView(R.id.tv_order_need_pay);//实付价格
        TextView tvOrdersNumber = helper.getView(R.id.tv_orders_number);//订单编号
        TextView tvOrdersTime = helper.getView(R.id.tv_orders_time);//订单时间
        RatingBar rbOrdersScore = helper.getView(R.id.rb_orders_score);//订单客评分数
        LinearLayout llCustomerEva = helper.getView(R.id.llCustomerEva);//客户评价布局
        LinearLayout llEvaluatedRepresentations = helper.getView(R.id.ll_evaluated_representations);//评价代表布局
        TextView tvConfirmGetOrders = helper.getView(R.id.tv_confirm_get_orders);//确认收单
        TextView tvNotEvaluated = helper.getView(R.id.tv_not_evaluated);//代表未评价
        TextView tvAppealAgainst = helper.getView(R.id.tv_appeal_against);//申诉反对
        TextView tvAppealIn = helper.getView(R.id.tv_appeal_in);//申诉中
        TextView tvAppealSucess = helper.getView(R.id.tv_appeal_sucess);//申诉成功
        TextView tvAppealExpired = helper.getView(R.id.tv_appeal_expired);//已过期
        TextView tvAppealFail = helper.getView(R.id.tv_appeal_fail);//申诉失败
        LinearLayout llAddOrderType = helper.getView(R.id.llAddOrderType);//添加订单类别布局
        //头像url
        if (!TextUtils.isEmpty(item.getMemberPersonalPic_kh())) {
            // A non-empty picture path is appended to the image host, circle-cropped, and replaced
            // by the default head picture if the load fails.
            GlideApp.with(helper.itemView.getContext()).load("http://img.example/" + item.getMemberPersonalPic_kh())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.icon_default_headpic)
                    .into(ivHeadpic);
        } else {
            // Loading the default drawable also replaces whatever avatar a recycled row was still
            // showing; this branch applies no circle crop.
            Glide.with(helper.itemView.getContext()).load(R.drawable.icon_default_headpic).into(ivHeadpic);
        }

        //用户名
        String userMobile = "";
        // An empty name is written as "" rather than skipped, so a recycled row never keeps the
        // previous customer's name.
        helper.setText(R.id.tv_username, !TextUtils.isEmpty(item.getMemberName_kh()) ? item.getMemberName_kh() : "");
        //电话
        if (!TextUtils.isEmpty(item.getMemberMoblie())) {
            // Keeps the first three characters and everything from index 7 on, so an 11-character
            // number comes out as its first 3 characters, then "****", then its last 4.
            userMobile = item.getMemberMoblie().substring(0, 3) + "****" + item.getMemberMoblie().substring(7);
        }
        helper.setText(R.id.tv_member_moblie, userMobile);
        //订单状态
        if (!TextUtils.isEmpty(item.getStates())) {
            // Status GUIDs are compared case-insensitively. A value matching none of them shows no
            // status text.
            tvOrdersStatus.setText("");
            if ("968FB64B-F591-4BB7-A080-1064DAD9371F".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("已取消");
            } else if ("47F82B2C-3122-4D12-A7ED-292B8CB51EAA".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("待发货");
            } else if ("C5A49D45-BD0E-4B32-A949-2C074FBC4AAA".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("已退款");
            } else if ("AA4AB06B-EDB1-40D6-84A0-2FF651588799".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("服务中");
            } else if ("F3603255-D5B3-4EC5-9868-32D0BD5DB9D2".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("待付款");
            } else if ("84760251-46B8-4073-97FE-37C93BD58A01".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("已发货");
            } else if ("616BBD9D-450F-4C80-9720-5A2B04F48C0A".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("退款中");
            } else if ("3C1822E0-F841-41BC-9B44-5A5828470C7D".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("待接单");
            } else if ("267B421F-24D6-495E-BBE4-779FF924D272".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("已分配未付款");
            } else if ("D8F60A4E-CCBE-48C7-BE78-A046EF4F4779".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("已关闭");
            } else if ("4B12F24F-E91A-451B-ADAC-CE4C212C4E33".equalsIgnoreCase(item.getStates())) {
                tvOrdersStatus.setText("已完成");
            }
        } else {
            tvOrdersStatus.setText("");
        }
        //服务类型
        String title = item.getOrderTitle() == null ? "" : item.getOrderTitle();
        // title has already been null-normalised to "". The "-推荐" suffix is stripped here, and the
        // stripped title is reused below for the 快速 and 定向 checks and for the delivery-time rule.
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("-推荐")) {
                title = title.replace("-推荐", "");
            }
            // For the state labelled 待接单 the title is shown bare with zero padding, e.g. title
            // "X-推荐" becomes "X" followed by the service_title string. Any other state shows "[X]
            // " followed by the same string.
            if ("3C1822E0-F841-41BC-9B44-5A5828470C7D".equalsIgnoreCase(item.getStates())) {//待接单
                tvServiceType.setPadding(0, 0, 0, 0);
                tvServiceType.setText(String.format("%s%s", title, helper.itemView.getContext().getResources().getString(R.string.service_title)));
            } else {
                tvServiceType.setText("[" + title + "] " + helper.itemView.getContext().getResources().getString(R.string.service_title));
            }
        } else {
            tvServiceType.setText("");
        }

        //咨询类型
        tvConsultationType.setVisibility(View.VISIBLE);
        // Visibility was reset to VISIBLE just above because the directional-order branches may
        // hide this view on a recycled row. Each known question-type GUID maps to a fixed category
        // label.
        if (!TextUtils.isEmpty(item.getQuestionType())) {
            if ("0AF2570F-E6D8-4D2D-A5B3-B920E95B41FA".equalsIgnoreCase(item.getQuestionType())) {//婚姻家庭类
                tvConsultationType.setText("婚姻家庭类");
            } else if ("48DCBE38-42A5-4A99-ADFA-2FF108E9679C".equalsIgnoreCase(item.getQuestionType())) {//房产类
                tvConsultationType.setText("土地房产类");
            } else if ("C28158A6-9868-4AE3-840F-6C80ECC8996B".equalsIgnoreCase(item.getQuestionType())) {//交通类
                tvConsultationType.setText("交通事故类");
            } else if ("982576B0-EDD9-460E-AAC2-07259D7560ED".equalsIgnoreCase(item.getQuestionType())) {//合同类
                tvConsultationType.setText("合同欠款类");
            } else if ("AF55723B-029C-49C0-8690-EB7FA0AEECF7".equalsIgnoreCase(item.getQuestionType())) {//劳动类
                tvConsultationType.setText("劳动维权类");
            } else if ("64CADB04-014F-4A87-AC22-0B5DCD7EA911".equalsIgnoreCase(item.getQuestionType())) {//合伙类
                tvConsultationType.setText("合伙经营类");
            } else if ("A3E12597-0D09-4F8D-AB32-EBC34AC89B9B".equalsIgnoreCase(item.getQuestionType())) {//刑事类
                tvConsultationType.setText("刑事责任类");
            } else if ("58EC9AB8-EF79-4033-B15D-F7C1BB85404B".equalsIgnoreCase(item.getQuestionType())) {//知识产权类
                tvConsultationType.setText("知识产权类");
            } else if ("C05FE8AA-00BB-402A-97AF-0ED18F7D069A".equalsIgnoreCase(item.getQuestionType())) {//其他咨询类
                tvConsultationType.setText("其他咨询类");
            } else if ("00000000-0000-0000-0000-000000000000".equalsIgnoreCase(item.getQuestionType())) {//快速or定向单
                //快速单
                if (title.contains("快速")) {
                    // For this question-type value the kind of order is taken from the title: a
                    // title containing 快速 gets the quick-order label, and anything else is treated
                    // as a directional order.
                    tvConsultationType.setText(helper.itemView.getContext().getResources().getString(R.string.quick_order_type_title));
                } else {//定向单
                    if ("3C1822E0-F841-41BC-9B44-5A5828470C7D".equalsIgnoreCase(item.getStates())) {//待接单
                        tvConsultationType.setVisibility(View.GONE);
                    } else {
                        tvConsultationType.setVisibility(View.VISIBLE);
                        tvConsultationType.setText(helper.itemView.getContext().getResources().getString(R.string.directional_order_title));
                    }
                }
            }
        } else {//约稿订单
            // With no question type the title decides: 定向 marks a directional order, which is
            // hidden while the state is the 待接单 GUID and labelled otherwise; every other title
            // gets the quick-order label.
            if (title.contains("定向")) {//定向
                //定向单
                if ("3C1822E0-F841-41BC-9B44-5A5828470C7D".equalsIgnoreCase(item.getStates())) {//待接单
                    tvConsultationType.setVisibility(View.GONE);
                } else {
                    tvConsultationType.setVisibility(View.VISIBLE);
                    tvConsultationType.setText(helper.itemView.getContext().getResources().getString(R.string.directional_order_title));
                }
            } else {//快速
                tvConsultationType.setText(helper.itemView.getContext().getResources().getString(R.string.quick_order_type_title));
            }
        }
        //交稿时长
        if (!TextUtils.isEmpty(item.getLayefinish())) {
            // Quick orders never show a delivery time, and the literal text "null" is treated the
            // same as an empty value. Otherwise the row shows the lead-time label, a colon and the
            // raw value.
            if (title.contains("快速") || item.getLayefinish().equals("null")) {
                llDeliveryTime.setVisibility(View.GONE);
            } else {
                llDeliveryTime.setVisibility(View.VISIBLE);
                tvDeliveryTime.setText(helper.itemView.getContext().getResources().getString(R.string.document_writing_lead_time_title) + ":" + item.getLayefinish());
            }
        } else {
            llDeliveryTime.setVisibility(View.GONE);
        }
        //¥
        tvAmountRmbTitle.setText(String.valueOf('\u00A5'));
        //订单类别
        if (!TextUtils.isEmpty(item.getOrderTag())) {
            // The label follows whether orderTag is set, the same test the order-type click
            // handler uses to decide whether to call onAddOrderType.
            tvAddOrderType.setText("已添加");
        } else {
            tvAddOrderType.setText("添加订单类别");
        }
        //实付
        if (!TextUtils.isEmpty(item.getOrderNeedPay())) {
            // An empty amount is displayed as "0" instead of leaving the field blank.
            tvOrderNeedPay.setText(item.getOrderNeedPay());
        } else {
            tvOrderNeedPay.setText("0");
        }
        //订单编号
        if (!TextUtils.isEmpty(item.getOrderCustomerId())) {
            // The order number and creation time below are each prefixed with a string resource
            // title; if the value is empty, the whole text is cleared, prefix included.
            tvOrdersNumber.setText(String.format("%s%s", helper.itemView.getContext().getResources().getString(R.string.order_number_title), item.getOrderCustomerId()));
        } else {
            tvOrdersNumber.setText("");
        }
        //订单时间
        if (!TextUtils.isEmpty(item.getCreateDate())) {
            tvOrdersTime.setText(String.format("%s%s", helper.itemView.getContext().getResources().getString(R.string.order_time_title), item.getCreateDate()));
        } else {
            tvOrdersTime.setText("");
        }
        //得分
        rbOrdersScore.setRating(item.getStar());

        // String.valueOf turns isPJ into text for comparison; only "0" hides the customer
        // evaluation layout, and every other value shows it.
        if ("0".equals(String.valueOf(item.getIsPJ()))) {
            //客户评价
            llCustomerEva.setVisibility(View.GONE);
        } else {
            //客户评价
            llCustomerEva.setVisibility(View.VISIBLE);
        }

        //评价代表
        if ("3C1822E0-F841-41BC-9B44-5A5828470C7D".equalsIgnoreCase(item.getStates())) {//待接单
            // The representative-evaluation block is hidden only for the state labelled 待接单 and
            // shown for every other state, including an empty one.
            llEvaluatedRepresentations.setVisibility(View.GONE);
        } else {
            llEvaluatedRepresentations.setVisibility(View.VISIBLE);
        }

        // Hidden on every bind before the switches below, because only isPJ values "1" to "5" make
        // it visible again; without this reset a recycled row could keep it shown.
        llAddOrderType.setVisibility(View.GONE);//添加订单类别布局
        // An empty pickup date, or one containing "2000", goes through this branch. It differs
        // from the else branch only in that the 待接单 state shows the confirm button instead of
        // running the isPJ switch.
        if (TextUtils.isEmpty(item.getGetLawyerDate()) || item.getGetLawyerDate().contains("2000")) {//待接单
            if ("3C1822E0-F841-41BC-9B44-5A5828470C7D".equalsIgnoreCase(item.getStates())) {//待接单
                tvConfirmGetOrders.setVisibility(View.VISIBLE);//确认收单
                //评价代表未评价
                tvNotEvaluated.setVisibility(View.GONE);
            } else {//状态值
                tvConfirmGetOrders.setVisibility(View.GONE);//确认收单
                //根据isPJ状态判断申诉状态
                switch (String.valueOf(item.getIsPJ())) {
                    // isPJ selects exactly one visible view: "0" not evaluated, "1"
                    // appeal-against, "2" appeal in progress, "3" appeal succeeded, "4" expired,
                    // "5" appeal failed. Every value from "1" to "5" also shows the add-order-type
                    // layout.
                    case "0":

                        tvNotEvaluated.setVisibility(View.VISIBLE);//申诉中未评价
                        tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                        tvAppealIn.setVisibility(View.GONE);//申诉中
                        tvAppealSucess.setVisibility(View.GONE);//申诉成功
                        tvAppealExpired.setVisibility(View.GONE);//已过期
                        tvAppealFail.setVisibility(View.GONE);//申诉失败
                        break;
                    case "1":
                        tvNotEvaluated.setVisibility(View.GONE);//申诉中未评价
                        llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                        tvAppealAgainst.setVisibility(View.VISIBLE);//申诉反对
                        tvAppealIn.setVisibility(View.GONE);//申诉中
                        tvAppealSucess.setVisibility(View.GONE);//申诉成功
                        tvAppealExpired.setVisibility(View.GONE);//已过期
                        tvAppealFail.setVisibility(View.GONE);//申诉失败
                        break;
                    case "2":
                        tvNotEvaluated.setVisibility(View.GONE);//未评价
                        llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                        tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                        tvAppealIn.setVisibility(View.VISIBLE);//申诉中
                        tvAppealSucess.setVisibility(View.GONE);//申诉成功
                        tvAppealExpired.setVisibility(View.GONE);//已过期
                        tvAppealFail.setVisibility(View.GONE);//申诉失败
                        break;
                    case "3":
                        tvNotEvaluated.setVisibility(View.GONE);//申诉中未评价
                        llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                        tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                        tvAppealIn.setVisibility(View.GONE);//申诉中
                        tvAppealSucess.setVisibility(View.VISIBLE);//申诉成功
                        tvAppealExpired.setVisibility(View.GONE);//已过期
                        tvAppealFail.setVisibility(View.GONE);//申诉失败
                        break;
                    case "4":
                        tvNotEvaluated.setVisibility(View.GONE);//申诉中未评价
                        llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                        tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                        tvAppealIn.setVisibility(View.GONE);//申诉中
                        tvAppealSucess.setVisibility(View.GONE);//申诉成功
                        tvAppealExpired.setVisibility(View.VISIBLE);//已过期
                        tvAppealFail.setVisibility(View.GONE);//申诉失败
                        break;
                    case "5":
                        tvNotEvaluated.setVisibility(View.GONE);//申诉中未评价
                        llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                        tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                        tvAppealIn.setVisibility(View.GONE);//申诉中
                        tvAppealSucess.setVisibility(View.GONE);//申诉成功
                        tvAppealExpired.setVisibility(View.GONE);//已过期
                        tvAppealFail.setVisibility(View.VISIBLE);//申诉失败
                        break;
                    // Any other value leaves every status view as it was and the order-type layout
                    // hidden.
                    default:
                        break;
                }
            }
        } else {//有时间
            // When a pickup date is present the confirm button is always hidden, and the same isPJ
            // mapping as above decides the rest.
            tvConfirmGetOrders.setVisibility(View.GONE);//确认收单
            switch (String.valueOf(item.getIsPJ())) {
                case "0":
                    tvNotEvaluated.setVisibility(View.VISIBLE);//申诉中未评价
                    tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                    tvAppealIn.setVisibility(View.GONE);//申诉中
                    tvAppealSucess.setVisibility(View.GONE);//申诉成功
                    tvAppealExpired.setVisibility(View.GONE);//已过期
                    tvAppealFail.setVisibility(View.GONE);//申诉失败
                    break;
                case "1":
                    tvNotEvaluated.setVisibility(View.GONE);//申诉中未评价
                    llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                    tvAppealAgainst.setVisibility(View.VISIBLE);//申诉反对
                    tvAppealIn.setVisibility(View.GONE);//申诉中
                    tvAppealSucess.setVisibility(View.GONE);//申诉成功
                    tvAppealExpired.setVisibility(View.GONE);//已过期
                    tvAppealFail.setVisibility(View.GONE);//申诉失败
                    break;
                case "2":
                    tvNotEvaluated.setVisibility(View.GONE);//未评价
                    llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                    tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                    tvAppealIn.setVisibility(View.VISIBLE);//申诉中
                    tvAppealSucess.setVisibility(View.GONE);//申诉成功
                    tvAppealExpired.setVisibility(View.GONE);//已过期
                    tvAppealFail.setVisibility(View.GONE);//申诉失败
                    break;
                case "3":
                    tvNotEvaluated.setVisibility(View.GONE);//申诉中未评价
                    llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                    tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                    tvAppealIn.setVisibility(View.GONE);//申诉中
                    tvAppealSucess.setVisibility(View.VISIBLE);//申诉成功
                    tvAppealExpired.setVisibility(View.GONE);//已过期
                    tvAppealFail.setVisibility(View.GONE);//申诉失败
                    break;
                case "4":
                    tvNotEvaluated.setVisibility(View.GONE);//申诉中未评价
                    llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                    tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                    tvAppealIn.setVisibility(View.GONE);//申诉中
                    tvAppealSucess.setVisibility(View.GONE);//申诉成功
                    tvAppealExpired.setVisibility(View.VISIBLE);//已过期
                    tvAppealFail.setVisibility(View.GONE);//申诉失败
                    break;
                case "5":
                    tvNotEvaluated.setVisibility(View.GONE);//申诉中未评价
                    llAddOrderType.setVisibility(View.VISIBLE);//添加订单类别布局
                    tvAppealAgainst.setVisibility(View.GONE);//申诉反对
                    tvAppealIn.setVisibility(View.GONE);//申诉中
                    tvAppealSucess.setVisibility(View.GONE);//申诉成功
                    tvAppealExpired.setVisibility(View.GONE);//已过期
                    tvAppealFail.setVisibility(View.VISIBLE);//申诉失败
                    break;
                default:
                    break;
            }

        }

        // Listeners are attached again on every bind so that each one captures the item currently
        // shown; a listener kept from an earlier bind would report the wrong order.
        tvConfirmGetOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirmGetOrderClick(item);
                }
            }
        });

        // Only the appeal-against view leads to editing an appeal.
        tvAppealAgainst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditAppealClick(item);
                }
            }
        });

        // The in-progress, succeeded and failed views all route to the same onViewAppealClick
        // callback.
        tvAppealIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onViewAppealClick(item);
                }
            }
        });

        tvAppealSucess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onViewAppealClick(item);
                }
            }
        });

        tvAppealFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onViewAppealClick(item);
                }
            }
        });

        // Tapping forwards only the order GUID, and only while orderTag is empty, which matches
        // the 添加订单类别 label set earlier; once a tag exists, taps do nothing.
        llAddOrderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (TextUtils.isEmpty(item.getOrderTag()))
                        mListener.onAddOrderType(item.getOrderGuid());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns off every row's click callbacks.
     */
    public void setmListener(OnMyOrdersListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the screen that hosts the list. onAddOrderType receives the order GUID, while
     * the other three callbacks receive the whole row item.
     */
    public interface OnMyOrdersListener {
        void onAddOrderType(String orderGuid);

        void onConfirmGetOrderClick(MyOrdersBean.DtBean item);

        void onEditAppealClick(MyOrdersBean.DtBean item);

        void onViewAppealClick(MyOrdersBean.DtBean item);
    }
}
