/*
 * Builds and submits a cooperation request. The lawyer picks a requirement type on
 * DemandListActivity, a region from CityPopupWindow, a deadline from TimePickerView and a reward
 * from RewardPopupWindow, then types a description. Most choices live only as the display text of
 * TextViews. The chosen type comes back as an RxBus string handled in onResume, which sets
 * requirementType and decides whether the region row and the cash or 律豆 rewards apply. onResume
 * also refreshes the 律豆 balance used by the reward popup and the submit check. On submit the
 * labels are parsed back into price, price type and deadline and posted; the response's price type
 * decides whether to finish or open CheckstandActivity.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.GetLvdouBean;
import com.ralvodor.android.lvshi.javabean.SendCooperationBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.datepicker.TimePickerView;
import com.ralvodor.android.lvshi.ui.view.dialog.CityPopupWindow;
import com.ralvodor.android.lvshi.ui.view.dialog.ConfirmDialog;
import com.ralvodor.android.lvshi.ui.view.dialog.RewardPopupWindow;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * 发布新帖
 */
public class NewPostActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_content;
    private TextView tv_title;
    private ImageView iv_back;
    private RelativeLayout rl_type, rl_location, rl_time, rl_reward;
    private TextView tv_type, tv_location, tv_time, tv_reward,  tv_submit;
    private EditText et_content;
    private TimePickerView timePickerView;

    private ConfirmDialog confirmDialog;// 确定对话框
    private CityPopupWindow cityPopup;//选择城市市区弹框
    private RewardPopupWindow rewardPopupWindow;//悬赏支付弹框
    /**
     * Stays 0 until getLvdou returns data. While it is 0, submit skips comparing the entered 律豆
     * amount against the balance.
     */
    private int availableLvdou; //可用律豆
    /**
     * priceType starts at the value used for 律豆 prices and is reset on submit from the reward
     * label's form. price holds the label with its unit removed and is reused as the Cost extra
     * for checkout.
     */
    private String priceType, price; //价格类型、支付金额

    /**
     * Set from the city popup and reset to "" when the type becomes 请教问题, so that type posts empty
     * region parts. A later pick with an empty city or area keeps the older value, though the
     * label is rebuilt.
     */
    private String memberProvince = "";
    private String memberCity = "";
    private String memberArea = "";


    /**
     * Set only by the RxBus handler, to 异地调档, 其他 or 请教问题. It chooses which reward options the
     * popup offers and is sent as the first field and as the checkout Title.
     */
    private String requirementType = "";//需求类型
    private String cooperationType = "";//合作领域

    private String memberGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        // Read before initView; it is an empty string when nothing is stored, and it is used for
        // both the balance query and the post.
        memberGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        initView();
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);

        rl_type = findViewById(R.id.rl_type);//类型
        rl_location = findViewById(R.id.rl_location);//地区
        rl_time = findViewById(R.id.rl_time);//时间
        rl_reward = findViewById(R.id.rl_reward);//奖励

        tv_type = findViewById(R.id.tv_type);//类型
        tv_location = findViewById(R.id.tv_location);//地区
        tv_time = findViewById(R.id.tv_time);//时间
        tv_reward = findViewById(R.id.tv_reward);//奖励
        et_content = findViewById(R.id.et_content);//内容
        tv_submit = findViewById(R.id.tv_submit);//提交

        tv_title.setText("发布需求");

        // Same value submit assigns for a 律豆 reward, so it holds if the label has neither 律豆 nor
        // ¥.
        priceType = "FB406D50-63C2-4CAB-BBE7-D109D6C8B174";
        iv_back.setOnClickListener(this);
        rl_type.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_reward.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        cityPopup = new CityPopupWindow(activity);
        // Message 17 carries province, city and area. Non-empty parts are joined with spaces, e.g.
        // P, C, A gives "P C A"; with an empty city, P and A give "P A".
        cityPopup.mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 17) {
                    String tempTextName;
                    Bundle bundle = msg.getData();
                    //所在城市
                    tempTextName = "";
                    if (!TextUtils.isEmpty(bundle.getString("province"))) {
                        memberProvince = bundle.getString("province");
                        tempTextName += memberProvince;
                    }
                    if (!TextUtils.isEmpty(bundle.getString("city"))) {
                        memberCity = bundle.getString("city");
                        tempTextName += " " + memberCity;
                    }
                    if (!TextUtils.isEmpty(bundle.getString("area"))) {
                        memberArea = bundle.getString("area");
                        tempTextName += " " + memberArea;
                    }
                    tv_location.setText(tempTextName);
                }
                return false;
            }
        });
        // Restores full window alpha, undoing the 0.7 dim that onClick applies before showing the
        // popup.
        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //时间选择器
        timePickerView = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY, 15, false, true);
        timePickerView.setDefaultTime();
        timePickerView.setCyclic(false);//是否循环滚动
        timePickerView.setCancelable(true);//是否能够取消
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Writes yyyy-MM-dd followed by 前. Submit strips that last character before
                // sending the deadline.
                tv_time.setText(String.format("%s前", getTime(date)));
            }
        });
        confirmDialog = new ConfirmDialog(context, "返回后，之前填写的数据不保留，确定要返回吗？");
        confirmDialog.setOkClickListener(new ConfirmDialog.OkClickListener() {
            @Override
            public void setOkClickListener() {
                finish();
            }
        });
        if (rewardPopupWindow == null) {
            rewardPopupWindow = new RewardPopupWindow(activity);
            // Outside touches dismiss the popup and are consumed, and the dismiss listener then
            // restores the dimmed window.
            rewardPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        rewardPopupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            rewardPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
            // Writes the reward label in the two forms submit parses: state 0 gives "N律豆", state 1
            // gives "¥N" and logs an analytics event. Other states leave the label unchanged.
            rewardPopupWindow.setPayListener(new RewardPopupWindow.PayListener() {
                @Override
                public void pay(int state, String payPrice) {
                    switch (state) {
                        case 0://律豆
                            tv_reward.setText(String.format("%s律豆", payPrice));
                            break;
                        case 1://现金
                            MobclickAgentUtils.onEvent(context, "al30091");

                            tv_reward.setText(String.format("¥%s", payPrice));
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly only while all four selector labels still read 请选择. Text typed in
        // et_content alone does not bring up the confirmation.
        if ("请选择".equals(tv_type.getText().toString()) &&
                "请选择".equals(tv_reward.getText().toString()) &&
                "请选择".equals(tv_location.getText().toString()) &&
                "请选择".equals(tv_time.getText().toString())) {
            finish();
        } else {
            if (confirmDialog != null && !confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Dispatches on the bus string. paySuccess finishes the screen. A string containing second
        // drops its first six characters, the length of "second", so "secondABC" shows "ABC"; it
        // then selects 异地调档, shows the region row and clears a 律豆 reward, since the popup offers
        // only cash for that type.
        RxBus.getDefault().toDefaultFlowable(String.class, new Consumer<String>() {
            @Override
            public void accept(String values) throws Exception {
                if ("paySuccess".equals(values)) {
                    finish();
                } else if (values.contains("second")) {
                    tv_type.setText(values.substring(6, values.length()));
                    requirementType = "异地调档";
                    rl_location.setVisibility(View.VISIBLE);
                    if (tv_reward.getText().toString().contains("律豆")) {
                        tv_reward.setText("请选择");
                    }
                } else if (values.contains("CloseBriefActivity")) {
                    // Drops 18 characters, the length of "CloseBriefActivity", and selects 其他.
                    // That type keeps both reward kinds, so the current reward label is left
                    // alone.
                    tv_type.setText(values.substring(18, values.length()));
                    requirementType = "其他";
                    rl_location.setVisibility(View.VISIBLE);
                } else {
                    // Any other string is the type name itself and selects 请教问题. Region data and
                    // its row are cleared because that type needs no region, and a cash reward is
                    // cleared because only 律豆 is offered.
                    tv_type.setText(values);
                    requirementType = "请教问题";
                    memberProvince = "";
                    memberArea = "";
                    memberCity = "";
                    tv_location.setText("请选择");
                    rl_location.setVisibility(View.GONE);
                    if (tv_reward.getText().toString().contains("¥")) {
                        tv_reward.setText("请选择");
                    }
                }
            }
        });
        // Offline, the balance is not refreshed and availableLvdou keeps its last value.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        addSubscription(RetrofitManager.INSTANCE.getService().getLvdou(memberGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<GetLvdouBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends GetLvdouBean> commonModel) {
                        // On success with null data the popup still receives the previous balance,
                        // 0 on the first load.
                        if (commonModel.getState() != 0) {
                            ToastHelper.showShort("未能成功获取可用律豆");
                        } else {
                            GetLvdouBean getLvdou = commonModel.getData();
                            if (getLvdou != null) {
                                availableLvdou = getLvdou.getLvdou();
                            }
                            rewardPopupWindow.showMeThePoint(availableLvdou);
                        }
                    }

                })
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_type://类型
                startActivity(new Intent(context, DemandListActivity.class));
                break;
            case R.id.rl_location://地区
                if (cityPopup != null) {
                    if (!cityPopup.isShowing()){
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.7f;
                        getWindow().setAttributes(lp);
                        cityPopup.showPopupWindow(ll_content);
                    }
                }
                break;
            case R.id.rl_time://时间
                if (timePickerView != null) {
                    if (!timePickerView.isShowing()) {
                        timePickerView.show();
                    }
                }
                break;
            case R.id.rl_reward://奖励
                if (rewardPopupWindow != null) {
                    if (!rewardPopupWindow.isShowing()) {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.7f;
                        getWindow().setAttributes(lp);
                        // Mirrors the label clearing in onResume: 异地调档 offers cash only and 请教问题
                        // offers 律豆 only. Anything else, including "" before a type is picked and
                        // 其他, offers both.
                        switch (requirementType) {
                            case "异地调档":
                                rewardPopupWindow.hidePoint();
                                rewardPopupWindow.recoverCash();
                                break;
                            case "请教问题":
                                rewardPopupWindow.hideCash();
                                rewardPopupWindow.recoverPoint();
                                break;
                            default:
                                rewardPopupWindow.recoverCash();
                                rewardPopupWindow.recoverPoint();
                                break;

                        }
                        rewardPopupWindow.showAtLocation(ll_content, Gravity.CENTER, 0, 60);
                    }
                }
                break;
            case R.id.tv_submit:
                // Ignores rapid repeated taps so one request is not posted twice.
                if (CommonUtil.isDoubleClick()) {
                    return;
                }
                cooperationType = tv_type.getText().toString().trim();
                String location = tv_location.getText().toString();

                price = tv_reward.getText().toString().trim();
                // "30律豆" becomes "30" after dropping the two-character unit. With a loaded balance
                // of 20, 30 is rejected; with a balance of 0, no comparison is made.
                if (price.contains("律豆")) {
                    priceType = "FB406D50-63C2-4CAB-BBE7-D109D6C8B174";
                    price = price.substring(0, price.length() - 2);
                    if (availableLvdou != 0) {
                        int sendLvdou = Integer.parseInt(price);
                        if (sendLvdou > availableLvdou) {
                            ToastHelper.showShort("请重新填写律豆数");
                            return;
                        }
                    }
                }
                // "¥30" becomes "30" by dropping the leading symbol. If no reward was chosen,
                // neither branch matches and price stays 请选择, which the check below catches.
                if (price.contains("¥")) {
                    priceType = "1C703D07-7817-46EF-99E6-192F04EA9935";
                    price = price.substring(1, price.length());
                }
                String time = tv_time.getText().toString().trim();
                String content = et_content.getText().toString();
                //检测需求类型
                if ("请选择".equals(cooperationType)) {
                    ToastHelper.showShort("请选择需求类型");
                    return;
                }
                // Region is required only while its row is visible, which the bus handler hides
                // for 请教问题.
                if ("请选择".equals(location) && rl_location.getVisibility() == View.VISIBLE) {
                    ToastHelper.showShort("请选择地区");
                    return;
                }
                if ("请选择".equals(time)) {
                    ToastHelper.showShort("请选择订单时效");
                    return;
                }
                if ("请选择".equals(price)) {
                    ToastHelper.showShort("请选择赏金金额");
                    return;
                }
                //检测其他信息
                if (TextUtils.isEmpty(content.trim())) {
                    ToastHelper.showShort("请简单描述一下您的需求");
                    return;
                }
                showDialog();
                // time.substring removes the trailing 前, so only the date text is sent. The
                // location label goes along with the separate province, city and area parts, and
                // the last argument is an empty string.
                addSubscription(RetrofitManager.INSTANCE.getService().sendCooperation(requirementType,cooperationType,memberProvince,memberCity,memberArea,location, price, priceType, memberGuid, time.substring(0, time.length() - 1), content,"")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new CommonConsumer<SendCooperationBean>() {
                            @Override
                            public void onCustomNext(@NotNull CommonModel<? extends SendCooperationBean> commonModel) {
                                // Clears the progress dialog for both outcomes before the state is
                                // examined.
                                hideDialog();
                                if (commonModel.getState() != 0) {
                                    if (!TextUtils.isEmpty(commonModel.getDes())) {
                                        ToastHelper.showShort(commonModel.getDes());
                                    }
                                } else {
                                    SendCooperationBean data = commonModel.getData();
                                    if (data != null){
                                        // The comparison is case-insensitive on the server's
                                        // value. A match with the 律豆 price type means nothing is
                                        // owed, so the screen closes. Any other type opens
                                        // checkout with the new cooperation guid, and this screen
                                        // stays open unless a paySuccess bus message later
                                        // finishes it.
                                        if ("FB406D50-63C2-4CAB-BBE7-D109D6C8B174".equals(data.getPriceType().toUpperCase())) {
                                            ToastHelper.showShort("发布成功！");
                                            finish();
                                        } else {
                                            startActivity(new Intent(context, CheckstandActivity.class)
                                                    .putExtra("OrderGuid", data.getCooperationGuid())
                                                    .putExtra("Cost", price)
                                                    .putExtra("Title", requirementType));
                                        }
                                    }
                                }
                            }
                        }));
                break;
            case R.id.iv_back:
                // Same rule as onBackPressed: only a form with all four labels untouched closes
                // without confirmation.
                if ("请选择".equals(tv_type.getText().toString()) &&
                        "请选择".equals(tv_reward.getText().toString()) &&
                        "请选择".equals(tv_location.getText().toString()) &&
                        "请选择".equals(tv_time.getText().toString())) {
                    finish();
                } else {
                    if (confirmDialog != null && !confirmDialog.isShowing()) {
                        confirmDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
