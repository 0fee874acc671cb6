/*
 * Edits one saved common phrase. The text and id arrive as intent extras from the management
 * screen, and the text is prefilled with the cursor at its end. Confirming sends the lawyer id
 * from shared preferences, the edited text and the phrase id to the update service. On success the
 * screen closes, and the management screen reloads its list in onResume.
 */
package com.ralvodor.android.lvshi.ui.activity.session.oftenword;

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

public class OftenWordUpdateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title, tv_send;
    private EditText et_often_word_update;
    private String oftenword, oftenwordGuid, lawyerGuid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_often_word_update);
        // These keys must match the ones put by OftenWordManageActivity; a missing text extra just
        // leaves the field empty.
        oftenword = getIntent().getStringExtra("Oftenword");
        oftenwordGuid = getIntent().getStringExtra("OftenwordGuid");
        lawyerGuid = SharedPreferencesUtil.get(context, "lawyer_guid", "");
        initView();
    }
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.common_titlebar_imagebutton_back);
        tv_title = (TextView) findViewById(R.id.common_titlebar_textview_title);
        et_often_word_update = (EditText) findViewById(R.id.et_often_word_update);
        tv_send = (TextView) findViewById(R.id.tv_send);
        //刷新title
        tv_title.setText(getString(R.string.often_word_update_title));
        tv_send.setVisibility(View.VISIBLE);
        // The title bar's send button is reused as the confirm button.
        tv_send.setText(getResources().getString(R.string.ok));
        if (!TextUtils.isEmpty(oftenword)) {
            et_often_word_update.setText(oftenword);
            // Moves the cursor past the prefilled text so typing appends instead of inserting at
            // the start.
            et_often_word_update.setSelection(et_often_word_update.length());
        }
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_titlebar_imagebutton_back :
                finish();
                break;
            case R.id.tv_send :
                updateOftenWord();
                break;
        }
    }

    /**
     * 更新常用语
     */
    private void updateOftenWord() {
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(getString(R.string.network_not_available_title));
            return;
        }
        // The field overwrites the value passed in, so what is sent is whatever is in the box now;
        // whitespace-only text passes the empty check.
        oftenword = et_often_word_update.getText().toString();
        if (TextUtils.isEmpty(oftenword)) {
            ToastHelper.showShort(getString(R.string.often_word_input_hint_title));
            return;
        }

        // An empty lawyer id stops the request with an error toast instead of sending it.
        if (TextUtils.isEmpty(lawyerGuid)) {
            ToastHelper.showShort(getString(R.string.lawyer_info_error));
            return;
        }
        showDialog();
        addSubscription(RetrofitManager.INSTANCE.getService().oftenWordUpdate(lawyerGuid,oftenword,oftenwordGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<String>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends String> baseModel) {
                        hideDialog();
                        int state = baseModel.getState();
                        // Only state 0 closes the screen; on any other state the server's message
                        // is shown and the edited text stays for another try.
                        if (state == 0) {
                            ToastHelper.showShort(getString(R.string.often_word_update_sucess_title));
                            finish();
                        } else {
                            ToastHelper.showShort(baseModel.getDes());
                        }

                    }
                }));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress dialog so one left up by a pending request does not outlive the
        // activity.
        hideDialog();
    }
}
