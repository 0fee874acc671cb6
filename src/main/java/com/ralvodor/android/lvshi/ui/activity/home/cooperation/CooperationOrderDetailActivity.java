/*
 * Loads one cooperation order from the server by its id and renders the publisher, the order
 * terms, the taker and a coloured status. It then shows only the actions allowed for that state.
 * readCooperationGuid picks the id, and fetchDetail stores the first returned row in the shared
 * detail field. showDetail renders that row and ends in showStateAndActions, which sets the
 * visibility of each button from detail and myGuid. receive and confirm post a change and then
 * either re-fetch or leave the page. Head-picture and contact clicks read detail, so they act on
 * the copy loaded last.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.CooperationDetailBean;
import com.ralvodor.android.lvshi.javabean.FloatingNoticeBean;
import com.ralvodor.android.lvshi.javabean.MyCooperationListBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.DecimalFormatUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 协作订单详情
 * The order is named by the "bean" extra (a list row or a home card) or by the "cooperationId"
 * extra (push, message centre). Its current state is always loaded from cooperationDetail, and
 * the buttons follow that state and this lawyer's side of the order: another lawyer's waiting
 * order can be accepted, the publisher confirms an order in service as done, and both sides of
 * an order in service or done can chat.
 */
public class CooperationOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The server's state value is upper-cased before the switch, so these constants have to stay
     * upper case to match.
     */
    private static final String STATE_WAIT = "3C1822E0-F841-41BC-9B44-5A5828470C7D";//待接单
    private static final String STATE_IN_SERVICE = "AA4AB06B-EDB1-40D6-84A0-2FF651588799";//服务中
    private static final String STATE_COMPLETED = "4B12F24F-E91A-451B-ADAC-CE4C212C4E33";//已完成
    private static final String STATE_OVERDUE = "B12712C1-F91B-4FD4-A2BF-7E32AFD64C25";//已过期
    private static final String STATE_IN_REFUND = "616BBD9D-450F-4C80-9720-5A2B04F48C0A";//退款中
    private static final String STATE_REFUNDED = "C5A49D45-BD0E-4B32-A949-2C074FBC4AAA";//已退款
    /**
     * Price types are compared ignoring case. A type matching neither constant leaves the price
     * text as the layout had it.
     */
    private static final String PRICE_MONEY = "1C703D07-7817-46EF-99E6-192F04EA9935";//现金
    private static final String PRICE_LVDOU = "FB406D50-63C2-4CAB-BBE7-D109D6C8B174";//律豆
    /**
     * Prefix joined to the relative picture path from the server before Glide loads it.
     */
    private static final String IMAGE_HOST = "http://img.lawyer-app.example/";

    private ImageView civ_headpic, civ_service_headpic;
    private TextView tv_name, tv_company, tv_order_status, tv_order_info, tv_order_price, tv_order_region,
            tv_order_limit, tv_create_date, tv_description, tv_service_name, tv_service_company;
    private LinearLayout ll_service_man;
    private TextView tv_receive, tv_contact, tv_confirm;

    private String cooperationGuid;
    private String myGuid;
    /**
     * Null until the first successful fetch. The head-picture clicks check for that, and receive
     * and the contact click need it loaded.
     */
    private CooperationDetailBean detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_order_detail);
        myGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        // Must be set before fetchDetail, which sends it and refuses to run when it is empty.
        cooperationGuid = readCooperationGuid();
        initView();
        fetchDetail();
    }

    private String readCooperationGuid() {
        // getSerializableExtra gives null when the extra is absent. Null fails every instanceof
        // test, so the method falls through to the string extra.
        Serializable bean = getIntent().getSerializableExtra("bean");
        if (bean instanceof MyCooperationListBean.MyCooperationDt) {
            return ((MyCooperationListBean.MyCooperationDt) bean).getCooperationGuid();
        } else if (bean instanceof FloatingNoticeBean.OtherCooperationBean) {
            return ((FloatingNoticeBean.OtherCooperationBean) bean).getCooperationGuid();
        } else if (bean instanceof FloatingNoticeBean.RemoteCooperationBean) {
            return ((FloatingNoticeBean.RemoteCooperationBean) bean).getCooperationGuid();
        }
        // Null when neither extra is present; fetchDetail then shows its data-error toast and
        // sends no request.
        return getIntent().getStringExtra("cooperationId");
    }

    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        civ_headpic = findViewById(R.id.civ_headpic);
        tv_name = findViewById(R.id.tv_name);
        tv_company = findViewById(R.id.tv_company);
        tv_order_status = findViewById(R.id.tv_order_status);
        tv_order_info = findViewById(R.id.tv_order_info);
        tv_order_price = findViewById(R.id.tv_order_price);
        tv_order_region = findViewById(R.id.tv_order_region);
        tv_order_limit = findViewById(R.id.tv_order_limit);
        tv_create_date = findViewById(R.id.tv_create_date);
        tv_description = findViewById(R.id.tv_description);
        ll_service_man = findViewById(R.id.ll_service_man);
        civ_service_headpic = findViewById(R.id.civ_service_headpic);
        tv_service_name = findViewById(R.id.tv_service_name);
        tv_service_company = findViewById(R.id.tv_service_company);
        tv_receive = findViewById(R.id.tv_receive);
        tv_contact = findViewById(R.id.tv_contact);
        tv_confirm = findViewById(R.id.tv_confirm);

        tv_title.setText(getString(R.string.cooperation_order_detail_title));
        iv_back.setOnClickListener(this);
        civ_headpic.setOnClickListener(this);
        civ_service_headpic.setOnClickListener(this);
        tv_receive.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * 获取协作详情
     */
    private void fetchDetail() {
        if (TextUtils.isEmpty(cooperationGuid)) {
            ToastHelper.showShort("数据错误，请重试");
            return;
        }
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // The dialog stays up until onCustomNext hides it on either branch.
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().cooperationDetail(cooperationGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<CooperationDetailBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<CooperationDetailBean>> model) {
                        hideDialog();
                        List<CooperationDetailBean> list = model.getData();
                        // State 0 means success. Any other state, or a missing or null first row,
                        // keeps the previous detail and leaves the screen as it was, with a toast
                        // only if the server sent a message.
                        if (model.getState() != 0 || list == null || list.isEmpty() || list.get(0) == null) {
                            if (!TextUtils.isEmpty(model.getDes())) {
                                ToastHelper.showShort(model.getDes());
                            }
                            return;
                        }
                        // Only the first row is used, even if the server returns several.
                        detail = list.get(0);
                        showDetail();
                    }
                }));
    }

    private void showDetail() {
        // 发布人
        loadHead(detail.getCustomerPersonalPic(), civ_headpic);
        tv_name.setText(detail.getCustomerName());
        tv_company.setText(joinText(detail.getCustomerCity(), detail.getCustomerCompanyName()));
        // 订单
        // 请教问题的合作领域就是需求类型本身，只显示一次
        tv_order_info.setText(TextUtils.isEmpty(detail.getCooperationType()) || detail.getCooperationType().equals(detail.getRequirementType())
                ? detail.getRequirementType()
                : String.format("%s-%s", detail.getRequirementType(), detail.getCooperationType()));
        // Cash shows a ¥ prefix and is formatted with decimalFormat, while beans get a 律豆 suffix
        // and decimalFormatNONE. Both cast the price to float first.
        if (PRICE_MONEY.equalsIgnoreCase(detail.getPriceType())) {
            tv_order_price.setText(String.format("¥%s", DecimalFormatUtils.getInstance().decimalFormat((float) detail.getPrice())));
        } else if (PRICE_LVDOU.equalsIgnoreCase(detail.getPriceType())) {
            tv_order_price.setText(String.format("%s律豆", DecimalFormatUtils.getInstance().decimalFormatNONE((float) detail.getPrice())));
        }
        // Joins province, city and area with single spaces and skips empty parts. For example,
        // ("A", "", "C") becomes joinText("A", "") = "A", then joinText("A", "C") = "A C".
        String region = joinText(joinText(detail.getEventP(), detail.getEventC()), detail.getEventA());
        // a post without a region row (请教问题) sends the picker's placeholder as its address
        tv_order_region.setText(TextUtils.isEmpty(region) && !"请选择".equals(detail.getAddress()) ? detail.getAddress() : region);
        // Hidden when the text ends up empty, for example when the region is empty and the address
        // is the placeholder, so the empty region is shown.
        tv_order_region.setVisibility(TextUtils.isEmpty(tv_order_region.getText()) ? View.GONE : View.VISIBLE);
        // For example, a 19-character date-time keeps only its first 10 characters; an empty value
        // gives "接单时效：前".
        tv_order_limit.setText(String.format("接单时效：%s前", dateOf(detail.getEndDate())));
        tv_create_date.setText(String.format("发布时间：%s", dateOf(detail.getCreateDate())));
        tv_description.setText(detail.getDescription());
        // 接单人
        if (!TextUtils.isEmpty(detail.getServiceManGuid()) && !TextUtils.isEmpty(detail.getServiceManName())) {
            ll_service_man.setVisibility(View.VISIBLE);
            loadHead(detail.getServiceManPersonalPic(), civ_service_headpic);
            tv_service_name.setText(detail.getServiceManName());
            tv_service_company.setText(joinText(detail.getServiceManCity(), detail.getServiceManCompanyName()));
        } else {
            ll_service_man.setVisibility(View.GONE);
        }
        showStateAndActions();
    }

    /**
     * 状态文字和当前律师可做的操作
     */
    private void showStateAndActions() {
        // A null state becomes "", which matches no case and so falls to the grey overdue label,
        // like any unknown id.
        String states = detail.getStates() == null ? "" : detail.getStates().toUpperCase();
        // Both roles compare ids ignoring case. An empty myGuid makes both false, so that user can
        // see receive on a waiting order but never confirm or contact.
        boolean isPublisher = !TextUtils.isEmpty(myGuid) && myGuid.equalsIgnoreCase(detail.getCustomerGuid());
        boolean isServiceMan = !TextUtils.isEmpty(myGuid) && myGuid.equalsIgnoreCase(detail.getServiceManGuid());
        switch (states) {
            case STATE_WAIT:
                setStatus(R.string.wait_orders_title, "#00c8b4");
                break;
            case STATE_IN_SERVICE:
                setStatus(R.string.in_service_title, "#00c8b4");
                break;
            case STATE_COMPLETED:
                setStatus(R.string.completed_title, "#E60050");
                break;
            case STATE_IN_REFUND:
                setStatus(R.string.in_refund_title, "#E60050");
                break;
            case STATE_REFUNDED:
                setStatus(R.string.refunded_title, "#E60050");
                break;
            case STATE_OVERDUE:
            default:
                setStatus(R.string.overdue_title, "#999999");
                break;
        }
        // Example: an in-service order opened by its publisher hides receive and shows confirm and
        // contact. The same order opened by its taker shows only contact, and opened by a third
        // lawyer it shows no button.
        tv_receive.setVisibility(STATE_WAIT.equals(states) && !isPublisher ? View.VISIBLE : View.GONE);
        tv_confirm.setVisibility(STATE_IN_SERVICE.equals(states) && isPublisher ? View.VISIBLE : View.GONE);
        tv_contact.setVisibility((STATE_IN_SERVICE.equals(states) || STATE_COMPLETED.equals(states))
                && (isPublisher || isServiceMan) ? View.VISIBLE : View.GONE);
    }

    private void setStatus(int textRes, String color) {
        tv_order_status.setText(getString(textRes));
        tv_order_status.setTextColor(Color.parseColor(color));
    }

    /**
     * An empty path shows the bundled default face. Otherwise the image is loaded and cropped to a
     * circle.
     */
    private void loadHead(String pic, ImageView imageView) {
        if (TextUtils.isEmpty(pic)) {
            imageView.setImageResource(R.drawable.default_no_face);
        } else {
            Glide.with(context).load(IMAGE_HOST + pic).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        }
    }

    /** Non-empty parts joined by one space. */
    private String joinText(String first, String second) {
        // Examples: ("", "B") gives "B", (null, null) gives "", and ("A", "B") gives "A B".
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(second) ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }

    /** The date part (yyyy-MM-dd) of a date-time text. */
    private String dateOf(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        // Text of 10 characters or fewer is returned whole.
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    /**
     * 接单：成功后打开“我的协作”的“我的接单”页
     */
    private void receive() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        showDialog();
        // Sends the end date taken from the loaded detail, so detail must be non-null when this
        // runs.
        addSubscription(RetrofitManager.INSTANCE.getService().receiveCooperation(cooperationGuid, myGuid, detail.getEndDate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> model) {
                        hideDialog();
                        if (model.getState() != 0) {
                            if (!TextUtils.isEmpty(model.getDes())) {
                                ToastHelper.showShort(model.getDes());
                            }
                            // On failure the detail is fetched again, so the status and buttons
                            // show the order's current server state instead of the stale one.
                            fetchDetail();
                            return;
                        }
                        ToastHelper.showShort("接单成功");
                        // On success this page finishes rather than refreshing, so the accepted
                        // order is next seen from CooperationOrdersActivity.
                        App.Companion.setSetMyAcceptCooperation(true);
                        startActivity(new Intent(context, CooperationOrdersActivity.class));
                        finish();
                    }
                }));
    }

    /**
     * 发布人确认协作完成
     */
    private void confirm() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().confirmCooperation(cooperationGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> model) {
                        hideDialog();
                        if (model.getState() != 0) {
                            if (!TextUtils.isEmpty(model.getDes())) {
                                ToastHelper.showShort(model.getDes());
                            }
                            // Unlike receive, a failed confirm does not re-fetch; the screen keeps
                            // the last loaded state.
                            return;
                        }
                        ToastHelper.showShort("已确认完成");
                        // A re-fetch lets the status text and buttons switch to whatever state the
                        // server now reports.
                        fetchDetail();
                    }
                }));
    }

    private void openCard(String guid, String thirdId) {
        // Does nothing when either id is missing, or when the card would be this lawyer's own
        // (compared ignoring case).
        if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(thirdId) || guid.equalsIgnoreCase(myGuid)) {
            return;
        }
        startActivity(new Intent(context, LawyerCardDetailInfoActivity.class)
                .putExtra("CustomerThirdId", thirdId)
                .putExtra("CustomerGuid", guid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.civ_headpic:
                if (detail != null) {
                    openCard(detail.getCustomerGuid(), detail.getCustomerThirdId());
                }
                break;
            case R.id.civ_service_headpic:
                if (detail != null) {
                    openCard(detail.getServiceManGuid(), detail.getServiceManThirdId());
                }
                break;
            case R.id.tv_receive:
                // isDoubleClick drops a quick repeat tap, so a second accept request is not posted
                // while the first one runs.
                if (CommonUtil.isDoubleClick()) {
                    return;
                }
                receive();
                break;
            case R.id.tv_confirm:
                if (CommonUtil.isDoubleClick()) {
                    return;
                }
                confirm();
                break;
            case R.id.tv_contact:
                // 对方：发布人联系接单人，接单人联系发布人
                String chatId = myGuid.equalsIgnoreCase(detail.getCustomerGuid())
                        ? detail.getServiceManThirdId() : detail.getCustomerThirdId();
                // Any user who is not the publisher is treated as the taker here, so an empty
                // taker id also ends in this toast.
                if (TextUtils.isEmpty(chatId)) {
                    ToastHelper.showShort("信息错误");
                    return;
                }
                startActivity(new Intent(context, ChatActivity.class).putExtra("ChatId", chatId));
                break;
            default:
                break;
        }
    }
}
