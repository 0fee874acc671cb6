/*
 * Collects an appeal text for one order, submits it to the server, and tells the opening screen
 * when it succeeds. onCreate reads the order id and the calling page's tag from the intent, wires
 * the title bar, and builds a hint line with a tappable rules link that opens
 * LawyerServiceRuleActivity. Tapping send calls appealOrder, which checks the input, shows the
 * progress dialog and sends the request. A zero state posts an RxBus event through returnData and
 * closes the screen.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.AppealOrderBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.RxPostBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.RxBus;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class AppealAgainstActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_send;
    private EditText et_appeal_against;
    private TextView tv_appeal_content_explain;

    /**
     * Order id sent with the appeal; when it is null or empty, appealOrder returns without any
     * message.
     */
    private String orderGuid;
    /**
     * Tag of the screen that opened this one; it becomes the target of the RxBus event on success.
     */
    private String parentPage;
    /**
     * Set when the progress dialog is shown for a submission and cleared on a non-zero server
     * state, so the dialog is shown at most once per pending attempt.
     */
    private boolean isAppealAgainst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_against);
        orderGuid = getIntent().getStringExtra("OrderGuid");
        parentPage = getIntent().getStringExtra("parentPage");
        initView();
        explain();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_send = findViewById(R.id.tv_send);
        et_appeal_against = findViewById(R.id.et_appeal_against);
        tv_appeal_content_explain = findViewById(R.id.tv_appeal_content_explain);
        tv_title.setText(getString(R.string.appeal_against_title));
        tv_send.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    /**
     * Builds the text as the resource string, then the clickable rules title, then the closing
     * bracket. LinkMovementMethod is required for the ClickableSpan to receive taps, and the
     * transparent highlight keeps the tapped range from showing a colored press background.
     */
    private void explain() {
        SpannableString spannableString = new SpannableString("《示例律师注册与服务规则》");
        spannableString.setSpan(new ShuoMClickableSpan("《示例律师注册与服务规则》", context), 0,
                "《示例律师注册与服务规则》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_appeal_content_explain.setText(getResources().getString(R.string.appeal_content_explain_two_title));
        tv_appeal_content_explain.append(spannableString);
        tv_appeal_content_explain.append("）；");
        tv_appeal_content_explain.setMovementMethod(LinkMovementMethod.getInstance());
        tv_appeal_content_explain.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                if (!CommonUtil.isDoubleClick()) { //防止快速点击重复提交
                    appealOrder();
                }
                break;
        }
    }

    //申诉订单
    private void appealOrder() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        String content = et_appeal_against.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showShort(getString(R.string.appeal_against_edit_tips_title));
            return;
        }
        if (TextUtils.isEmpty(orderGuid)) return;
        // The request below is sent whether or not this branch runs; the flag only decides whether
        // showDialog is called.
        if (!isAppealAgainst) {
            isAppealAgainst = true;
            showDialog();
        }
        final Disposable disposable = RetrofitManager.INSTANCE.getService().getAppealOrder(orderGuid, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<AppealOrderBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends AppealOrderBean> commonModel) {
                        hideDialog();
                        // State 0 means success: show a toast, notify the caller, then close. Any
                        // other state resets the flag so the next tap shows the dialog again, and
                        // shows the server's message when it has one.
                        if (commonModel.getState() == 0) {
                            ToastHelper.showShort(getString(R.string.appeal_against_sucess_title));
                            returnData();
                            finish();
                        } else {
                            isAppealAgainst = false;
                            if (!TextUtils.isEmpty(commonModel.getDes())) {
                                ToastHelper.showShort(commonModel.getDes());
                            }
                        }
                    }

                });
        addSubscription(disposable);
    }

    //返回数据，发送rxbus
    private void returnData() {
        // The event carries only parentPage as its target, so subscribers decide by that value
        // which screen should react.
        RxPostBean rxPostBean = new RxPostBean();
        rxPostBean.setTarget(parentPage);
        RxBus.getDefault().post(rxPostBean);
    }

    /**
     * Link span for the rules title. It is drawn without an underline in the main_99ff color, and
     * a tap opens LawyerServiceRuleActivity with the span's text as the "path" extra.
     */
    private class ShuoMClickableSpan extends ClickableSpan {
        private String path;
        private Context context;

        public ShuoMClickableSpan(String path, Context context) {
            this.path = path;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.main_99ff));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(context, LawyerServiceRuleActivity.class);
            intent.putExtra("path", path);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog if the screen closes while a request is still pending.
        hideDialog();
    }


}
