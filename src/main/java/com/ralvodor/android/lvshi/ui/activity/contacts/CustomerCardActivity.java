/*
 * Shows a customer's card: avatar, name, age group, sex icon, character tags and the orders
 * between this member and the signed-in lawyer. onCreate reads the member id from the intent and
 * the lawyer id from preferences, builds the views and adapters, then calls getMemberInfo.
 * getMemberInfo fires two independent requests whose main-thread callbacks fill the profile,
 * through the setContentView(MemberInfoBean) overload, and the order list. The header actions open
 * the remark screen, a complaint dialog that dials out, or a chat keyed by the member's
 * third-party id, which is set only once the profile reply arrives.
 */
package com.ralvodor.android.lvshi.ui.activity.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.CustomerLabelAdapter;
import com.ralvodor.android.lvshi.adapter.CustomerOrdersAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.MemberInfoBean;
import com.ralvodor.android.lvshi.javabean.MemberOrdersBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.session.ChatActivity;
import com.ralvodor.android.lvshi.ui.view.MyGridView;
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.ImageUtils;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 客户名片页面
 */
public class CustomerCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_send_chat;
    private ImageView iv_back;
    private ImageView civ_headpic, iv_contact_complaint, iv_contact_tagging, iv_contact_sex;
    private TextView tv_customer_username;
    private TextView tv_customer_orders_no_data, tv_customer_years;

    private MyGridView mgv_customer_label;
    private ListView lv_customer_orders;
    private RelativeLayout ll_customer_cardbg;

    private CustomerOrdersAdapter mAdapter;
    private CustomerLabelAdapter mCustomerLabelAdapter;
    /**
     * The adapters are built on these same list objects; the callbacks change them in place and
     * then hand them back to the adapters.
     */
    private List<MemberOrdersBean> customerOrdersList = new ArrayList<>();
    private List<String> mCustomerLabel = new ArrayList<>();

    /**
     * memberThirdId is filled only from the profile reply and is what the chat action sends as
     * ChatId.
     */
    private String MemberGuid, lawyerGuid, memberThirdId;

    private ConfirmDialog mComplaintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_card);
        MemberGuid = getIntent().getStringExtra("MemberGuid");
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "");
        initView();
        getMemberInfo();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        civ_headpic = findViewById(R.id.civ_headpic);
        iv_contact_complaint = findViewById(R.id.iv_contact_complaint);
        iv_contact_tagging = findViewById(R.id.iv_contact_tagging);
        tv_customer_username = findViewById(R.id.tv_customer_username);
        tv_customer_years = findViewById(R.id.tv_customer_years);
        iv_contact_sex = findViewById(R.id.iv_contact_sex);
        lv_customer_orders = findViewById(R.id.lv_customer_orders);
        mgv_customer_label = findViewById(R.id.mgv_customer_label);
        tv_send_chat = findViewById(R.id.tv_send_chat);
        tv_customer_orders_no_data = findViewById(R.id.tv_customer_orders_no_data);
        ll_customer_cardbg = findViewById(R.id.ll_customer_cardbg);
        ll_customer_cardbg.setBackgroundDrawable(ImageUtils.readBitMap(context, R.drawable.icon_home_cardbg));

        tv_title.setText(getString(R.string.customer_card_title));

        iv_back.setOnClickListener(this);
        iv_contact_complaint.setOnClickListener(this);
        iv_contact_tagging.setOnClickListener(this);
        tv_send_chat.setOnClickListener(this);

        mAdapter = new CustomerOrdersAdapter(context, customerOrdersList);
        lv_customer_orders.setAdapter(mAdapter);

        mCustomerLabelAdapter = new CustomerLabelAdapter(context, mCustomerLabel);
        mgv_customer_label.setAdapter(mCustomerLabelAdapter);
        // A transparent selector removes the grid's default press highlight, so the tags don't
        // look tappable.
        mgv_customer_label.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The dialog is built once and reused for every tap; onDestroy dismisses it if it is still
        // showing.
        mComplaintDialog = new ConfirmDialog(context, getResources().getString(R.string.complaint_title));
        mComplaintDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
            @Override
            public void setOkClickListener() {
                Uri uri = Uri.parse("tel:4005550100");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // resolveActivity returns null when no app handles ACTION_DIAL, and starting the
                // intent then would throw ActivityNotFoundException, so the tap does nothing
                // instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取客户资料信息
     */
    private void getMemberInfo() {
        // With no network or no member id, neither request is sent; only the network case shows a
        // message.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(MemberGuid)) {
            return;
        }
        // The profile and order requests run in parallel, and either may finish first. Each
        // callback calls hideDialog and updates only its own views, so their order doesn't matter.
        addSubscription(RetrofitManager.INSTANCE.getService().getMemberInfo(MemberGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<MemberInfoBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends MemberInfoBean> t) {
                        hideDialog();
                        // State 0 with null data draws nothing; any other state shows the server's
                        // description as a toast.
                        if (t.getState() == 0) {
                            MemberInfoBean data = t.getData();
                            if (data == null) {
                                return;
                            }
                            setContentView(data);
                        } else {
                            ToastHelper.showShort(t.getDes());
                        }
                    }
                })
        );
        // The order list is limited to this lawyer, so it depends on lawyerGuid as well as the
        // member id.
        addSubscription(RetrofitManager.INSTANCE.getService().getMemberOrders(MemberGuid, lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<List<MemberOrdersBean>>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends List<MemberOrdersBean>> t) {
                        hideDialog();
                        if (t.getState() == 0) {
                            List<MemberOrdersBean> data = t.getData();
                            // The list is cleared before adding, so each reply replaces the old
                            // orders. A null or empty result still reaches refreshList, which then
                            // shows the no-data text.
                            customerOrdersList.clear();
                            if (data != null && data.size() > 0) {
                                customerOrdersList.addAll(data);
                            }
                            refreshList();
                        } else {
                            ToastHelper.showShort(t.getDes());
                        }
                    }
                })
        );
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // The list and the no-data text are toggled together, so exactly one of them is visible.
        if (customerOrdersList.size() > 0) {
            tv_customer_orders_no_data.setVisibility(View.GONE);
            lv_customer_orders.setVisibility(View.VISIBLE);
        } else {
            tv_customer_orders_no_data.setVisibility(View.VISIBLE);
            lv_customer_orders.setVisibility(View.GONE);
        }

        // The adapter gets the same list object it was built with.
        if (mAdapter != null) {
            mAdapter.setList(customerOrdersList);
        }
    }

    /**
     * 设置客户信息界面
     */
    private void setContentView(MemberInfoBean memberInfo) {
        // This overload takes the member bean, not a layout id, so it fills the existing views and
        // leaves the activity's layout in place.
        MemberInfoBean.InfoBean info = memberInfo.getInfo();
        MemberInfoBean.AttributeBean attribute = memberInfo.getAttribute();
        if (info != null) {
            memberThirdId = info.getMemberThirdId();
            // An empty picture path becomes an empty string, so the request goes to the image base
            // address alone. The circle crop rounds the avatar, and the placeholder shows while
            // the image loads.
            GlideApp.with(this)
                    .load("http://img.lawapp.example/" + (TextUtils.isEmpty(info.getMemberPersonalPic()) ? "" : info.getMemberPersonalPic()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.icon_default_headpic)
                    .into(civ_headpic);
            if (!TextUtils.isEmpty(info.getMemberName())) {
                tv_customer_username.setText(info.getMemberName());
            }
            if (!TextUtils.isEmpty(info.getMemberAge())) {
                // The age field is parsed as a number: codes 1 to 6 pick the six generation labels
                // in order, and any other number falls back to the 90后 label. For example, "3"
                // shows 80后 and "9" shows 90后.
                switch (Integer.parseInt(info.getMemberAge())) {
                    case 1:
                        tv_customer_years.setText("00后");
                        break;
                    case 2:
                        tv_customer_years.setText("90后");
                        break;
                    case 3:
                        tv_customer_years.setText("80后");
                        break;
                    case 4:
                        tv_customer_years.setText("70后");
                        break;
                    case 5:
                        tv_customer_years.setText("60后");
                        break;
                    case 6:
                        tv_customer_years.setText("夕阳红");
                        break;
                    default:
                        tv_customer_years.setText("90后");
                        break;
                }
            }
            if (!TextUtils.isEmpty(info.getMemberSex())) {
                // The sex value is compared, ignoring case, with two fixed identifiers that pick
                // the female or male icon. Any other value leaves the layout's own background.
                if ("0858FAD1-30D9-4ABE-9D72-867F907BB8AD".equalsIgnoreCase(info.getMemberSex())) {
                    iv_contact_sex.setBackgroundResource(R.drawable.icon_contact_female);
                } else if ("147DE92D-8C08-4610-8E4F-A59ABCBE0E71".equalsIgnoreCase(info.getMemberSex())) {
                    iv_contact_sex.setBackgroundResource(R.drawable.icon_contact_male);
                }
            }
        }
        if (attribute != null) {
            if (!TextUtils.isEmpty(attribute.getCharacterTags())) {
                // All spaces are stripped before splitting. For example, " a, b ,c" becomes
                // "a,b,c" and adds three labels, while a value with no comma adds one label.
                // Labels are appended to whatever mCustomerLabel already holds.
                String tags = attribute.getCharacterTags().replaceAll(" ", "");
                if (!tags.contains(",")) {
                    mCustomerLabel.add(tags);
                } else {
                    String[] temp = tags.split(",");
                    mCustomerLabel.addAll(Arrays.asList(temp));
                }
            }
        }
        // The column count equals the label count up to four. So 3 labels fill one row of three,
        // and 6 labels wrap into a row of four and a row of two.
        if (mCustomerLabel.size() > 0) {
            if (mCustomerLabel.size() <= 4) {
                mgv_customer_label.setNumColumns(mCustomerLabel.size());
            } else {
                mgv_customer_label.setNumColumns(4);
            }
            mgv_customer_label.setVisibility(View.VISIBLE);
        } else {
            mgv_customer_label.setVisibility(View.GONE);
        }
        // The adapter is refreshed even when the grid is hidden, so it stays in step with
        // mCustomerLabel.
        if (mCustomerLabelAdapter != null) {
            mCustomerLabelAdapter.refreshList(mCustomerLabel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_contact_tagging:
                // Each header action first logs its own analytics event id through
                // MobclickAgentUtils.
                MobclickAgentUtils.onEvent(context, "al30025");
                // The remark screen gets only the member id; it reads the lawyer id from
                // preferences itself.
                startActivity(new Intent(context, ContactTaggingActivity.class)
                        .putExtra("MemberGuid", MemberGuid)
                );
                break;
            case R.id.iv_contact_complaint:
                MobclickAgentUtils.onEvent(context, "al30026");
                if (mComplaintDialog != null) {
                    if (!mComplaintDialog.isShowing()) {
                        // The isShowing check keeps a quick second tap from calling show on a
                        // dialog that is already open.
                        mComplaintDialog.show();
                    }
                }
                break;
            case R.id.tv_send_chat:
                MobclickAgentUtils.onEvent(context, "al30027");
                // This card is finished right after the chat starts, so going back from the chat
                // skips the card.
                startActivity(new Intent(context, ChatActivity.class)
                        .putExtra("ChatId", memberThirdId)
                );
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog left showing when the activity is destroyed would leak that activity's window,
        // so it is dismissed here.
        if (mComplaintDialog != null) {
            if (mComplaintDialog.isShowing()) {
                mComplaintDialog.dismiss();
            }
        }
    }
}
