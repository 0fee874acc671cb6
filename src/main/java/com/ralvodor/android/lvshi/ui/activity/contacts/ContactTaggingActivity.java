/*
 * Lets the signed-in lawyer give one member a remark name. The member id comes from the launching
 * intent under "MemberGuid", and the lawyer id comes from shared preferences. Tapping the title
 * bar's send text posts both ids with the typed text to the remark service on an io thread. The
 * reply is handled on the main thread: state 0 shows a success toast and closes the screen, and
 * any other state shows the server's description if it has one.
 */
package com.ralvodor.android.lvshi.ui.activity.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * 联系人命名
 */
public class ContactTaggingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title, tv_send;
    private EditText et_contact_tagging;
    /**
     * Both ids are read once in onCreate and never change afterwards.
     */
    private String memberGuid, lawyerGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_tagging);
        memberGuid = getIntent().getStringExtra("MemberGuid");
        // The default is an empty string, which memberRemark treats as a missing id and so sends
        // nothing.
        lawyerGuid = SharedPreferencesUtil.get(this, "lawyer_guid", "");
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        et_contact_tagging = findViewById(R.id.et_contact_tagging);
        tv_send = findViewById(R.id.tv_send);
        tv_title.setText(getString(R.string.contact_tagging_title));
        // The shared title bar's send text is hidden unless shown here, and is relabelled to act
        // as the confirm button.
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText(getString(R.string.ok));

        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                memberRemark();
                break;
        }
    }

    /**
     * 联系人命名
     */
    private void memberRemark() {
        // Checks run in order: network, then remark text, then the two ids. Only the first two
        // tell the user why nothing was sent; a missing id returns silently.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        String remark = et_contact_tagging.getText().toString();
        // Only an empty string is rejected; text of spaces alone passes this check and is sent as
        // typed.
        if (TextUtils.isEmpty(remark)) {
            ToastHelper.showShort(getString(R.string.contact_tagging_input_tips_title));
            return;
        }
        if (TextUtils.isEmpty(lawyerGuid)) {
            return;
        }
        if (TextUtils.isEmpty(memberGuid)) {
            return;
        }
        // Subscribing on io and observing on the main thread lets the callback show toasts and
        // call finish() on the UI thread.
        addSubscription(RetrofitManager.INSTANCE.getService().memberRemark(memberGuid, lawyerGuid, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> t) {
                        if (t == null) {
                            return;
                        }
                        // Any state other than 0 is a failure; the screen stays open with the
                        // typed text intact, and no toast appears if the description is empty.
                        if (t.getState() != 0) {
                            if (!TextUtils.isEmpty(t.getDes())) {
                                ToastHelper.showShort(t.getDes());
                            }
                        } else {
                            ToastHelper.showShort(getString(R.string.contact_tagging_sucess_title));
                            finish();
                        }
                    }
                })
        );
    }

}
