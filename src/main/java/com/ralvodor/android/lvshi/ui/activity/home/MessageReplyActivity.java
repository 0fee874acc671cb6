/*
 * Lets the lawyer write and send a reply to a message order, then records the outcome in shared
 * preferences for MissOrderUserActivity to pick up. onCreate reads "OrderGuid" and "fromType" from
 * the intent; tv_send validates the text and calls messageOrderMessageReply, which posts it
 * through RetrofitManager on an io thread and handles the result on the main thread. A successful
 * reply sets the isSuccess flag; a rejection without a recognised error text opens
 * MessageOrderDialog, whose OK sets the isOver flag. Either path reopens MissOrderUserActivity
 * only when fromType is "Home", then finishes.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * 消息留言回复
 */
public class MessageReplyActivity extends BaseActivity implements View.OnClickListener, TextWatcher{

    private ImageView iv_back;
    private TextView tv_title,tv_send;
    private EditText et_message_reply;
    private String orderGuid;
    private MessageOrderDialog mMessageOrderDialog;
    /**
     * The default is overwritten in onCreate; getStringExtra gives null when the extra is absent,
     * and null never equals "Home", so messageOrderOver and the jump to MissOrderUserActivity are
     * then skipped.
     */
    private String fromType="Home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_reply);
        orderGuid=getIntent().getStringExtra("OrderGuid");
        fromType=getIntent().getStringExtra("fromType");
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_send = (TextView) findViewById(R.id.tv_send);
        et_message_reply = (EditText) findViewById(R.id.et_message_reply);

        tv_title.setText(context.getResources().getString(R.string.message_reply_title));
        tv_send.setVisibility(View.VISIBLE);
        // Send starts in the grey style because the field is empty; onTextChanged switches it as
        // text is entered.
        tv_send.setBackgroundResource(R.drawable.semi_round_54px_eeeeee);
        tv_send.setTextColor(getResources().getColor(R.color.black_999));

        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        et_message_reply.addTextChangedListener(this);

        mMessageOrderDialog = new MessageOrderDialog(context, getString(R.string.messageorder_over_tips_title), getString(R.string.ok));
        mMessageOrderDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                // Only the Home entry point marks the order as over and opens the user-message
                // screen; every press of OK finishes this activity.
                if ("Home".equals(fromType)) {
                    /*标记留言订单结束*/
                    messageOrderOver();
                    startActivity(new Intent(context, MissOrderUserActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
        // Dismissed here so the dialog window does not outlive the activity.
        if (mMessageOrderDialog!=null&&mMessageOrderDialog.isShowing()){
            mMessageOrderDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                MobclickAgentUtils.onEvent(context, "al30048");
                finish();
                break;
            case R.id.tv_send:
                MobclickAgentUtils.onEvent(context, "al30049");
                String replyMessage=String.valueOf(et_message_reply.getText());
                if (TextUtils.isEmpty(replyMessage)) {
                    ToastHelper.showShort(getString(R.string.please_input_message_order_content_title));
                    return;
                }
                // Accepts 30 to 500 characters inclusive, counted as Java chars: 29 or 501 is
                // rejected with a toast, 30 and 500 are sent.
                if (replyMessage.length()>500||replyMessage.length()<30){
                    ToastHelper.showShort(getString(R.string.please_input_message_order_content_length_title));
                    return;
                }
                messageOrderMessageReply(replyMessage);
                break;
        }
    }
    /**
     * 留言回复
     */
    private void messageOrderMessageReply(String replyMessage) {
        // Checks run as network, order id, lawyer id; only the network failure shows a toast, the
        // other two return silently before any progress dialog appears.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        String lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        if (TextUtils.isEmpty(orderGuid)) {
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)){
            return;
        }
        // The progress dialog is hidden at the top of onCustomNext on both outcomes.
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().messageReply(orderGuid, lawyerGuid,replyMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
                        hideDialog();
                        // State 0 is success; any other state is handled as a rejection below.
                        if (commonModel.getState() == 0) {
                            if (!TextUtils.isEmpty(commonModel.getDes())) {
                                ToastHelper.showShort(commonModel.getDes());
                            }
                            /*设置留言订单成功*/
                            messageOrderSuccess();
                            if ("Home".equals(fromType)) {
                                startActivity(new Intent(context, MissOrderUserActivity.class));
                            }
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(commonModel.getDes())) {
                                // Descriptions containing "10次" or "失败" only get a toast; any
                                // other non-empty description opens MessageOrderDialog, and an
                                // empty one does nothing.
                                if (commonModel.getDes().contains("10次")||commonModel.getDes().contains("失败")) {//失效
                                    ToastHelper.showShort(commonModel.getDes());
                                }else {
                                    if (mMessageOrderDialog != null && !mMessageOrderDialog.isShowing()) {
                                        mMessageOrderDialog.show();
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text gives the grey style, any text the send selector style, so the button tracks
        // the field as the user types or deletes.
        if (TextUtils.isEmpty(String.valueOf(et_message_reply.getText()))) {
            tv_send.setBackgroundResource(R.drawable.semi_round_54px_eeeeee);
            tv_send.setTextColor(context.getResources().getColor(R.color.black_999));
        } else {
            tv_send.setBackgroundResource(R.drawable.btn_send_selector);
            tv_send.setTextColor(context.getResources().getColor(R.color.white));
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 留言订单结束
     */
    private void messageOrderOver(){
        // Mode 0 is MODE_PRIVATE; apply updates the in-memory value at once and writes the file in
        // the background, so MissOrderUserActivity's read already sees "1".
        SharedPreferences sp = context.getSharedPreferences("MessageOrderOver", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isOver", "1");
        editor.apply();
    }

    /**
     * 留言成功
     */
    private void messageOrderSuccess(){
        // Same pattern for the success flag, kept in its own preferences file.
        SharedPreferences sp = context.getSharedPreferences("MessageOrderSuccess", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isSuccess", "1");
        editor.apply();
    }
}
