/*
 * Lets the lawyer change their display name and saves it on the server. onCreate reads the lawyer
 * guid from shared preferences and the current name from the "MemberName" extra. The confirm
 * button checks connectivity, the guid and a non-empty name, then sends updateUserInfo on an IO
 * thread and handles the reply on the main thread. A state of 0 stores the name locally, sets
 * RESULT_OK and closes; any other state shows the server's description if there is one.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.User;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.UpdateUserInfoBean;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.PersonalInformationActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * 修改昵称
 */
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_send;
    private EditText et_nickname_input;
    private String memberGuid;
    private String memberName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        // An empty default stands for a missing guid, and modifyNickName refuses to send in that
        // case.
        memberGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "");
        memberName = getIntent().getStringExtra("MemberName");
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        et_nickname_input = findViewById(R.id.et_nickname_input);
        tv_send = findViewById(R.id.tv_send);

        tv_title.setText(getString(R.string.modify_nickname_title));

        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText(getString(R.string.ok));
        et_nickname_input.setText(memberName);
        et_nickname_input.setSelection(et_nickname_input.length());

        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    /**
     * 修改昵称
     */
    private void modifyNickName() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        if (TextUtils.isEmpty(memberGuid)) {
            ToastHelper.showShort(getString(R.string.lawyer_info_error));
            return;
        }
        // memberName is overwritten before sending, so the success callback stores exactly the
        // value that was submitted.
        memberName = et_nickname_input.getText().toString();
        if (TextUtils.isEmpty(memberName)) {
            ToastHelper.showShort(getString(R.string.name_hint_title));
            return;
        }
        // The progress dialog is hidden in the callback and again in onDestroy.
        showDialog();
        // The two trailing arguments are fixed literals sent with every call.
        addSubscription(RetrofitManager.INSTANCE.getService().updateUserInfo(memberGuid, memberName, "", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<UpdateUserInfoBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends UpdateUserInfoBean> pCommonModel) {
                        hideDialog();
                        if (pCommonModel.getState() == 0) {
                            ToastHelper.showShort(getString(R.string.modify_nickname_sucess_title));
                            User mLawyer = new User();
                            mLawyer.setMemberName(memberName);
                            SharedPreferencesUtil.put(context, "lawyer_name", memberName); // the My tab header shows it
                            ModifyNickNameActivity.this.setResult(RESULT_OK,
                                    new Intent(context, PersonalInformationActivity.class));
                            finish();
                        } else if (!TextUtils.isEmpty(pCommonModel.getDes())) {
                            ToastHelper.showShort(pCommonModel.getDes());
                        }
                    }
                }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon closes at once, with no confirmation and no result.
                finish();
                break;
            case R.id.tv_send:
                modifyNickName();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress dialog in case the screen closes while a request is still pending.
        hideDialog();
    }
}
