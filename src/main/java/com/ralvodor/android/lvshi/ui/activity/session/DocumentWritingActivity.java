/*
 * Collects a document-drafting order from form fields and posts it to the server through one of
 * two service calls, chosen by the enterprise flag in the launching intent. Taps on the four hour
 * rows open CommonSelectActivity, each with its own request code, and onActivityResult parses the
 * returned hours into float fields and redraws the summed total. The type popup, date picker and
 * price watcher write only into views, and writingOrder later reads those views back, so the views
 * hold most of the form state. writingOrder checks fields in a fixed order and stops at the first
 * failure with a toast, and only then shows a progress dialog and posts.
 */
package com.ralvodor.android.lvshi.ui.activity.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.select.CommonSelectActivity;
import com.ralvodor.android.lvshi.ui.view.MoneyTextView;
import com.ralvodor.android.lvshi.ui.view.datepicker.TimePickerView;
import com.ralvodor.android.lvshi.ui.view.dialog.DocumentWritingTypePopupWindow;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 文书起草活动类
 */

public class DocumentWritingActivity extends BaseActivity implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_document_writing_name;
    private EditText et_document_writing_price;
    private EditText et_document_writing_remark;
    private RelativeLayout rl_document_writing_type;
    private RelativeLayout rl_document_writing_demand_communication;
    private RelativeLayout rl_document_writing_access_retrieval;
    private RelativeLayout rl_document_writing_case_carding;
    private RelativeLayout rl_document_writing_document_write;
    private RelativeLayout rl_document_writing_lead_time;
    private RelativeLayout rl_document_writing_send;

    private TextView tv_document_writing_type;
    private TextView tv_document_writing_demand_communication;
    private TextView tv_document_writing_access_retrieval;
    private TextView tv_document_writing_case_carding;
    private TextView tv_document_writing_document_write;
    private TextView tv_document_writing_lead_time;
    private TextView tv_document_writing_total;

    private MoneyTextView tv_document_writing_price_rmb_title;
    private MoneyTextView tv_document_writing_total_rmb_title;
    private TextView tv_total_work_time;

    private CheckBox cb_document_writing_need_lead;
    private LinearLayout ll_document_writing_lead_time;

    private TimePickerView pvTime;
    private DocumentWritingTypePopupWindow documentWritingTypeDialog;

    /**
     * The lawyer id is read from shared preferences and the member id from the intent. Both
     * default to empty, and the send button refuses to post while either is empty.
     */
    private String lawyerThirdId;
    private String MemberThirdId;
    private String lawyerGuid;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * hour row a result belongs to. They must stay distinct from each other.
     */
    private final int DEMAND_COMMUNICATION = 2101;
    private final int ACCESS_RETRIEVAL = 2102;
    private final int CASE_CARDING = 2103;
    private final int DOCUMENT_WRITE = 2104;

    /**
     * Hours per work item stay 0 until a selection returns. They are summed for the total and sent
     * as strings, so an item never chosen goes out as "0.0".
     */
    private float demand_communication = 0;
    private float access_retrieval = 0;
    private float case_carding = 0;
    private float document_write = 0;
    /**
     * Read once from the intent, defaulting to false. It picks the price hint, the price range
     * check and which service method writingOrder calls.
     */
    private boolean isEnterPrise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_writing);

        MemberThirdId = getIntent().getStringExtra("MemberThirdId");
        isEnterPrise = getIntent().getBooleanExtra("isEnterPrise", false);
        lawyerThirdId = SharedPreferencesUtil.get(context, "lawyer_third_id", "");
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_third_id", "");
        initView();
        initTimePickerView();
    }

    /**
     * Builds a year-month-day picker opened from the lead-time row. The chosen date is written as
     * text through getTime, and writingOrder sends that text as the lead time.
     */
    private void initTimePickerView() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, 0, true, true);
        // The picker opens on the current date until the user picks another.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                tv_document_writing_lead_time.setText(getTime(date));
            }
        });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        et_document_writing_name = (EditText) findViewById(R.id.et_document_writing_name);
        ll_document_writing_lead_time = (LinearLayout) findViewById(R.id.ll_document_writing_lead_time);
        rl_document_writing_type = (RelativeLayout) findViewById(R.id.rl_document_writing_type);
        rl_document_writing_demand_communication = (RelativeLayout) findViewById(R.id.rl_document_writing_demand_communication);
        rl_document_writing_access_retrieval = (RelativeLayout) findViewById(R.id.rl_document_writing_access_retrieval);
        rl_document_writing_case_carding = (RelativeLayout) findViewById(R.id.rl_document_writing_case_carding);
        rl_document_writing_document_write = (RelativeLayout) findViewById(R.id.rl_document_writing_document_write);
        rl_document_writing_lead_time = (RelativeLayout) findViewById(R.id.rl_document_writing_lead_time);

        tv_document_writing_type = (TextView) findViewById(R.id.tv_document_writing_type);
        tv_document_writing_demand_communication = (TextView) findViewById(R.id.tv_document_writing_demand_communication);
        tv_document_writing_access_retrieval = (TextView) findViewById(R.id.tv_document_writing_access_retrieval);
        tv_document_writing_case_carding = (TextView) findViewById(R.id.tv_document_writing_case_carding);
        tv_document_writing_document_write = (TextView) findViewById(R.id.tv_document_writing_document_write);
        tv_document_writing_lead_time = (TextView) findViewById(R.id.tv_document_writing_lead_time);
        cb_document_writing_need_lead = (CheckBox) findViewById(R.id.cb_document_writing_need_lead);

        et_document_writing_price = (EditText) findViewById(R.id.et_document_writing_price);
        et_document_writing_remark = (EditText) findViewById(R.id.et_document_writing_remark);
        tv_document_writing_total = (TextView) findViewById(R.id.tv_document_writing_total);
        rl_document_writing_send = (RelativeLayout) findViewById(R.id.rl_document_writing_send);

        tv_total_work_time = (TextView) findViewById(R.id.tv_total_work_time);
        tv_document_writing_price_rmb_title = (MoneyTextView) findViewById(R.id.tv_document_writing_price_rmb_title);
        tv_document_writing_total_rmb_title = (MoneyTextView) findViewById(R.id.tv_document_writing_total_rmb_title);

        //设置价格符号
        tv_document_writing_price_rmb_title.setText(String.valueOf('\u00a5'));
        tv_document_writing_total_rmb_title.setText(String.valueOf('\u00a5'));
        tv_title.setText(getString(R.string.wsfw_title));

        iv_back.setOnClickListener(this);
        rl_document_writing_type.setOnClickListener(this);
        rl_document_writing_demand_communication.setOnClickListener(this);
        rl_document_writing_access_retrieval.setOnClickListener(this);
        rl_document_writing_case_carding.setOnClickListener(this);
        rl_document_writing_document_write.setOnClickListener(this);
        rl_document_writing_lead_time.setOnClickListener(this);
        rl_document_writing_send.setOnClickListener(this);

        cb_document_writing_need_lead.setOnCheckedChangeListener(this);

        // Every edit to the price is copied into the total view by afterTextChanged. The total
        // sent with the order is that copied text, not a computed value.
        et_document_writing_price.addTextChangedListener(this);

        // The enterprise hint matches the 500-3000 range that writingOrder enforces for enterprise
        // orders.
        if (isEnterPrise) {
            et_document_writing_price.setHint("请输入价格(500-3000元)");
        } else {
            et_document_writing_price.setHint("请输入价格");
        }

        //初始化文书类型选择弹窗
        if (documentWritingTypeDialog == null) {
            documentWritingTypeDialog = new DocumentWritingTypePopupWindow(activity);
            documentWritingTypeDialog.setListener(new DocumentWritingTypePopupWindow.OnClickSelectListener() {

                @Override
                public void reviewRevision(String reviewRevision) {
                    tv_document_writing_type.setText(reviewRevision);
                    // After this type the box stays editable, so the user may untick it and skip
                    // the lead time and hours.
                    cb_document_writing_need_lead.setEnabled(true);
                    cb_document_writing_need_lead.setChecked(true);
                }

                @Override
                public void documentWsdx(String text) {
                    tv_document_writing_type.setText(text);
                    // After this type the box is locked in the checked state, so the lead time and
                    // all four hour rows become required in writingOrder.
                    cb_document_writing_need_lead.setEnabled(false);
                    cb_document_writing_need_lead.setChecked(true);
                }
            });
            // Dismissal restores the full window alpha that onClick lowered to 0.4 when it opened
            // the popup.
            documentWritingTypeDialog.setOnDismissListener(new PopupDismissListener());
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 0.0-1.0
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. It dims the screen behind the type popup
        // and restores it on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Routes taps by view id. Every branch except back hides the soft keyboard first.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_document_writing_type:
                hideSoftKeyboard();
                //文书起草类型选择
                if (!documentWritingTypeDialog.isShowing()) {
                    documentWritingTypeDialog.showPopupWindow(view);
                    backgroundAlpha(0.4f);
                }
                break;
            case R.id.rl_document_writing_demand_communication:
                hideSoftKeyboard();
                //文书起草需求沟通工时
                intent = new Intent();
                intent.setClass(context, CommonSelectActivity.class);
                intent.putExtra("SelectType", "worktime");
                startActivityForResult(intent, DEMAND_COMMUNICATION);
                break;
            case R.id.rl_document_writing_access_retrieval:
                hideSoftKeyboard();
                //文书起草取证调档工时
                intent = new Intent();
                intent.setClass(context, CommonSelectActivity.class);
                intent.putExtra("SelectType", "worktime");
                startActivityForResult(intent, ACCESS_RETRIEVAL);
                break;
            case R.id.rl_document_writing_case_carding:
                hideSoftKeyboard();
                //文书起草案情梳理工时
                intent = new Intent();
                intent.setClass(context, CommonSelectActivity.class);
                intent.putExtra("SelectType", "worktime");
                startActivityForResult(intent, CASE_CARDING);
                break;
            case R.id.rl_document_writing_document_write:
                hideSoftKeyboard();
                //文书起草文件撰写工时
                intent = new Intent();
                intent.setClass(context, CommonSelectActivity.class);
                intent.putExtra("SelectType", "worktime");
                startActivityForResult(intent, DOCUMENT_WRITE);
                break;
            case R.id.rl_document_writing_lead_time:
                hideSoftKeyboard();
                //显示日期选择
                if (pvTime != null && !pvTime.isShowing()) {
                    pvTime.show();
                }
                break;
            case R.id.rl_document_writing_send:
                MobclickAgentUtils.onEvent(context, "al30039");
                hideSoftKeyboard();
                //确定
                if (!TextUtils.isEmpty(MemberThirdId) && !TextUtils.isEmpty(lawyerThirdId)) {
                    writingOrder();
                } else {
                    ToastHelper.showShort(getString(R.string.customer_information_error_title));
                }
                break;
        }
    }

    /***
     * 发送文书起草请求
     */
    private void writingOrder() {
        // Without a network the method returns before reading or checking any field.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }

        //需要获取文书起草的类型、价格等信息
        String documentWritingTypeText = String.valueOf(tv_document_writing_type.getText());
        String documentWritingNameSting = String.valueOf(et_document_writing_name.getText());
        String documentWritingLeadTimeText = String.valueOf(tv_document_writing_lead_time.getText());
        String documentWritingDemandCommunicationText = String.valueOf(tv_document_writing_demand_communication.getText());
        String documentWritingAccessRetrievalText = String.valueOf(tv_document_writing_access_retrieval.getText());
        String documentWritingCaseCardingText = String.valueOf(tv_document_writing_case_carding.getText());
        String documentWritingDocumentWriteText = tv_document_writing_document_write.getText().toString();
        String documentWritingPriceString = String.valueOf(et_document_writing_price.getText());
        String documentWritingRemarkString = String.valueOf(et_document_writing_remark.getText());
        String totalMoneyPrice = String.valueOf(tv_document_writing_total.getText());

        // The type text stays empty until a popup callback fills it, so an order can't go out
        // without a type.
        if (TextUtils.isEmpty(documentWritingTypeText)) {
            ToastHelper.showShort(getString(R.string.document_writing_type_select_title));
            return;
        }

        if (TextUtils.isEmpty(documentWritingNameSting)) {
            ToastHelper.showShort(getString(R.string.document_writing_name_input_title));
            return;
        }

        //勾选后需填写时间和各项工时
        boolean isSelectedLead = cb_document_writing_need_lead.isChecked();

        if (isSelectedLead) {
            //文书起草时间
            if (TextUtils.isEmpty(documentWritingLeadTimeText)) {
                ToastHelper.showShort(getResources().getString(R.string.lead_time_input_title));
                return;
            }
            //文书起草需求沟通工时
            if (TextUtils.isEmpty(documentWritingDemandCommunicationText)) {
                ToastHelper.showShort(getString(R.string.demand_communication_input_title));
                return;
            }


            //文书起草取证调档工时
            if (TextUtils.isEmpty(documentWritingAccessRetrievalText)) {
                ToastHelper.showShort(getString(R.string.access_retrieval_input_title));
                return;
            }

            //文书起草案情梳理工时
            if (TextUtils.isEmpty(documentWritingCaseCardingText)) {
                ToastHelper.showShort(getString(R.string.case_carding_input_title));
                return;
            }

            //文书起草文件撰写工时
            if (TextUtils.isEmpty(documentWritingDocumentWriteText)) {
                ToastHelper.showShort(getString(R.string.document_write_input_title));
                return;
            }
        }
        //起草文书价格
        if (TextUtils.isEmpty(documentWritingPriceString)) {
            ToastHelper.showShort(getString(R.string.price_input_title));
            return;
        }
        // The parsed value is discarded. This step only rejects text that is not a float, such as
        // a lone ".", so that the range checks below can parse again without throwing.
        try {
            Float.parseFloat(documentWritingPriceString);
        } catch (NumberFormatException e) {
            ToastHelper.showShort(getString(R.string.price_input_title));
            return;
        }

        // Limits are inclusive. Enterprise orders must be 500-3000. Personal orders must be at
        // least 50, and at most 1000 with the lead box checked or 100 without it; for example 120
        // passes with the box checked but fails without it.
        if (isEnterPrise) {
            if ((Float.parseFloat(documentWritingPriceString) < 500) || (Float.parseFloat(documentWritingPriceString) > 3000)) {
                ToastHelper.showShort("企业文书价格范围500-3000元");
                return;
            }
        } else {
            if (Float.parseFloat(documentWritingPriceString) < 50) {
                ToastHelper.showShort(getString(R.string.price_range_input_down_title));
                return;
            } else {
                if (isSelectedLead) {
                    if (Float.parseFloat(documentWritingPriceString) > 1000) {
                        ToastHelper.showShort(getString(R.string.price_range_input_title));
                        return;
                    }
                } else {
                    if (Float.parseFloat(documentWritingPriceString) > 100) {
                        ToastHelper.showShort(getString(R.string.no_word_price_range_input_title));
                        return;
                    }
                }
            }
        }

        //备注
        if (!TextUtils.isEmpty(documentWritingRemarkString)) {
            // The remark is optional, and a non-empty remark over 200 characters is rejected.
            if (documentWritingRemarkString.length() > 200) {
                ToastHelper.showShort(getString(R.string.remark_length_input_title));
                return;
            }
        }

        // Total hours are recomputed from the float fields, for example 1 + 0.5 + 2 + 1.5 = 5.0,
        // sent as "5.0". The fields are sent as they stand even when the box is unchecked.
        float totalWorkTime = demand_communication + access_retrieval + case_carding + document_write;

        // The progress dialog is shown only after every check has passed, and onCustomNext hides
        // it again.
        showDialog();

        if (isEnterPrise) {
            // The enterprise call takes the same arguments in the same order as the personal call.
            // The need-lead flag is sent as "1" or "0" and the type text goes last.
            addSubscription(RetrofitManager.INSTANCE.getService().sendWritingOrderEnterprise(MemberThirdId, lawyerThirdId, isSelectedLead ? documentWritingLeadTimeText : "",
                    documentWritingNameSting, documentWritingRemarkString, totalMoneyPrice, String.valueOf(totalWorkTime), String.valueOf(demand_communication), String.valueOf(access_retrieval),
                    String.valueOf(case_carding), String.valueOf(document_write), isSelectedLead ? "1" : "0", documentWritingTypeText)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonConsumer<String>() {
                        @Override
                        public void onCustomNext(@NotNull CommonModel<? extends String> model) {
                            hideDialog();
                            // State 0 means success: a toast is shown and the activity closes. Any
                            // other state shows the server's description and leaves the form
                            // filled for another try.
                            if (model.getState() == 0) {
                                ToastHelper.showShort(getString(R.string.document_writing_sucess_title));
                                DocumentWritingActivity.this.finish();
                            } else {
                                ToastHelper.showShort(model.getDes());
                            }
                        }
                    }));
        } else {
            // The personal path differs from the enterprise one only in the service method it
            // calls.
            addSubscription(RetrofitManager.INSTANCE.getService().sendWritingOrder(MemberThirdId, lawyerThirdId, isSelectedLead ? documentWritingLeadTimeText : "",
                    documentWritingNameSting, documentWritingRemarkString, totalMoneyPrice, String.valueOf(totalWorkTime), String.valueOf(demand_communication), String.valueOf(access_retrieval),
                    String.valueOf(case_carding), String.valueOf(document_write), isSelectedLead ? "1" : "0", documentWritingTypeText)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CommonConsumer<String>() {
                        @Override
                        public void onCustomNext(@NotNull CommonModel<? extends String> model) {
                            hideDialog();
                            if (model.getState() == 0) {
                                ToastHelper.showShort(getString(R.string.document_writing_sucess_title));
                                DocumentWritingActivity.this.finish();
                            } else {
                                ToastHelper.showShort(model.getDes());
                            }
                        }
                    }));
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so a cancelled selector leaves the earlier hours and
        // text in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DEMAND_COMMUNICATION) {
                // The returned "worktime" string is parsed to a float. For example "1.5" stores
                // 1.5, and the row shows 1.5 followed by the hours suffix.
                demand_communication = Float.parseFloat(data.getStringExtra("worktime"));
                tv_document_writing_demand_communication.setText(String.format("%s%s", demand_communication, getResources().getString(R.string.hours_title)));
                // The total is redrawn after each row changes, so it always matches the four
                // fields.
                calcToatalWorkTime();
            } else if (requestCode == ACCESS_RETRIEVAL) {
                access_retrieval = Float.parseFloat(data.getStringExtra("worktime"));
                tv_document_writing_access_retrieval.setText(String.format("%s%s", access_retrieval, getString(R.string.hours_title)));
                calcToatalWorkTime();
            } else if (requestCode == CASE_CARDING) {
                case_carding = Float.parseFloat(data.getStringExtra("worktime"));
                tv_document_writing_case_carding.setText(case_carding + getString(R.string.hours_title));
                calcToatalWorkTime();
            } else if (requestCode == DOCUMENT_WRITE) {
                document_write = Float.parseFloat(data.getStringExtra("worktime"));
                tv_document_writing_document_write.setText(document_write + getString(R.string.hours_title));
                calcToatalWorkTime();
            }
        }
    }

    /****
     * 计算总工时
     */
    private void calcToatalWorkTime() {
        // The four fields are summed for display. For example 0 + 1.5 + 0 + 2 shows 3.5 with the
        // hours suffix.
        float totalWorkTime = demand_communication + access_retrieval + case_carding + document_write;
        tv_total_work_time.setText(totalWorkTime + getString(R.string.hours_title));
    }

    private String getTime(Date date) {
        // The pattern yyyy-MM-dd uses a fixed locale, so the lead-time text keeps the same digits
        // whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }


    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onDestroy() {
        // The picker, progress dialog and type popup are dismissed here so none stays up after the
        // activity is destroyed.
        super.onDestroy();
        if (pvTime != null) {
            if (pvTime.isShowing()) {
                pvTime.dismiss();
            }
        }

        hideDialog();

        if (documentWritingTypeDialog != null && documentWritingTypeDialog.isShowing()) {
            documentWritingTypeDialog.dismissPopupWindow();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The price text is copied as typed, even when empty or not a number. The price is checked
        // only at send time, but the total sent is this copied text.
        String priceString = et_document_writing_price.getText().toString();
        tv_document_writing_total.setText(priceString);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the section's visibility follows the box. writingOrder reads isChecked directly to
        // decide which fields are required.
        if (isChecked) {
            ll_document_writing_lead_time.setVisibility(View.VISIBLE);
        } else {
            ll_document_writing_lead_time.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the window alpha back to 1 whenever the type popup reports a dismissal, undoing the 0.4
     * dim from onClick.
     */
    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
