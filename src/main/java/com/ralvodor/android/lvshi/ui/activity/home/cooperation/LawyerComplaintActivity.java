/*
 * Lets a lawyer file a complaint against another member by posting the typed text together with
 * two guids: the signed-in lawyer's guid from shared preferences and the target's guid from the
 * launching Intent. The title-bar send button runs the request. On success it toasts and closes
 * the screen; on a non-zero state it shows the server's message. The back arrow and the hardware
 * back key both use checkHaveContent, so typed text brings up a confirmation dialog whose OK
 * closes the activity, while an empty box closes at once.
 */
package com.ralvodor.android.lvshi.ui.activity.home.cooperation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class LawyerComplaintActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_send, tv_title;
    /**
     * Built once in initView and reused; the isShowing checks before show keep a second tap from
     * stacking it.
     */
    private MessageOrderDialog mBackDialog;
    private EditText et_complaint_input;
    /**
     * ComplainantMemberGuid is an empty string when no lawyer guid is stored; CustomerGuid is null
     * if the caller did not put the extra.
     */
    private String ComplainantMemberGuid,CustomerGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_complaint);
        // initView must run first because initData writes into tv_title, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_send = findViewById(R.id.tv_send);
        et_complaint_input = findViewById(R.id.et_complaint_input);
        //点击返回加弹框提示
        mBackDialog = new MessageOrderDialog(context, getString(R.string.back_data_title), getString(R.string.cancel_title), getString(R.string.ok));
        mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                finish();
            }
        });
        // Made visible because this screen uses the title bar's send button to submit the
        // complaint.
        tv_send.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    private void initData() {
        ComplainantMemberGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        CustomerGuid = getIntent().getStringExtra("CustomerGuid");
        tv_title.setText(getString(R.string.complaint));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With text entered, the dialog is shown and false is returned without calling super, so
        // the default back handling does not run for this press and the screen stays until OK.
        // With an empty box the key falls through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //检测界面是否填写了数据
            if (checkHaveContent()) {
                if (mBackDialog != null) {
                    if (!mBackDialog.isShowing()) {
                        mBackDialog.show();
                    }
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean checkHaveContent() {
        // The text is not trimmed, so whitespace alone counts as content here and also passes the
        // empty check in lawyerCardComplain.
        if (!TextUtils.isEmpty(String.valueOf(et_complaint_input.getText()))) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //检测界面是否填写了数据
                if (checkHaveContent()) {
                    if (mBackDialog != null) {
                        if (!mBackDialog.isShowing()) {
                            mBackDialog.show();
                        }
                    }
                } else {
                    finish();
                }
                break;
            case R.id.tv_send:
                lawyerCardComplain();
                break;

        }
    }

    private void lawyerCardComplain() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // Missing guids end the request silently, with no toast; only the network and empty-text
        // cases tell the user anything.
        if (TextUtils.isEmpty(ComplainantMemberGuid)) {
            return;
        }
        if (TextUtils.isEmpty(CustomerGuid)) {
            return;
        }
        String complaintContent=String.valueOf(et_complaint_input.getText());
        if (TextUtils.isEmpty(complaintContent)) {
            ToastHelper.showShort(getString(R.string.please_explain_reason_for_your_complaint));
            return;
        }
        showDialog();
        // Runs on the io scheduler with callbacks on the main thread, and is registered through
        // addSubscription. The fixed third argument is sent as-is as the complaint category text.
        addSubscription(RetrofitManager.INSTANCE.getService().lawyerComplain(ComplainantMemberGuid, CustomerGuid, "律师投诉律师", complaintContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> commonModel) {
                        // Any state other than 0 shows the server's description, if any, and
                        // leaves the screen open so the user can edit and resend.
                        if (commonModel.getState() != 0) {
                            if (!TextUtils.isEmpty(commonModel.getDes())) {
                                ToastHelper.showShort(commonModel.getDes());
                            }
                            return;
                        }
                        ToastHelper.showShort("投诉成功");
                        finish();
                    }
                }));
    }
}
