/*
 * Edits an email address and hands it back to the caller without any network call. The starting
 * value comes from the MemberEmail extra and is placed in the field with the cursor at its end.
 * Confirming runs modifyGoodAt, which rejects empty input and anything StringUtils.isEmail
 * refuses, then returns the text under MemberEmail with RESULT_OK. The back arrow and the back key
 * both go through checkHaveContent and show a discard dialog when the text is non-empty and
 * differs from the starting value.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.CertificationAuditActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.StringUtils;
import com.ralvodor.android.lvshi.utils.ToastHelper;

/**
 * Description: 修改邮箱
 */
public class ModifyEmailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_send;
    private MessageOrderDialog mBackDialog;
    private EditText et_email_input;
    private String MemberEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_email);
        MemberEmail = getIntent().getStringExtra("MemberEmail");
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_email_input = (EditText) findViewById(R.id.et_email_input);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_title.setText(getResources().getString(R.string.modify_email_title));
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText(getResources().getString(R.string.ok));
        et_email_input.setText(MemberEmail);
        // Moves the cursor to the end so typing appends to the existing address.
        et_email_input.setSelection(et_email_input.length());
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        // Its OK button finishes without calling setResult, so the caller gets the default
        // canceled result.
        mBackDialog = new MessageOrderDialog(context, context.getResources().getString(R.string.back_data_title),
                context.getResources().getString(R.string.cancel_title), context.getResources().getString(R.string.ok));
        mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                finish();
            }
        });
    }

    /**
     * 校验邮箱,并回传结果。
     */
    private void modifyGoodAt() {
        String memberEmail = et_email_input.getText().toString();
        if (TextUtils.isEmpty(memberEmail)) {
            ToastHelper.showShort(getString(R.string.member_email_hint_title));
            return;
        }
        if (!StringUtils.isEmail(memberEmail)) {
            ToastHelper.showShort(getString(R.string.member_email_error_title));
            return;
        }
        // The class is set, but the intent only carries result data for setResult, which the
        // caller reads under MemberEmail.
        Intent intent = new Intent();
        intent.setClass(context, CertificationAuditActivity.class);
        intent.putExtra("MemberEmail", memberEmail);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkHaveContent()) {
                // A back press while the dialog is already showing is swallowed; returning without
                // super keeps the activity open.
                if (mBackDialog == null || mBackDialog.isShowing()) {
                    return false;
                } else {
                    mBackDialog.show();
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean checkHaveContent() {
        boolean isNeedHit = false;
        String mLetterText = String.valueOf(et_email_input.getText());
        // Compares against the passed-in address, so an empty field or an address left unchanged
        // gives false and the screen closes directly.
        if (!TextUtils.isEmpty(mLetterText) && !mLetterText.equals(MemberEmail)) {
            isNeedHit = true;
        }
        return isNeedHit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackDialog != null && mBackDialog.isShowing()) {
            mBackDialog.dismiss();
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same rule as the back key, so the arrow and the hardware key behave alike.
            case R.id.iv_back:
                //判断当前EditText内有没有内容，如果有，提示是否返回。如果没有，直接finish。
                if (checkHaveContent()) {
                    if (mBackDialog == null || mBackDialog.isShowing()) {
                        return;
                    } else {
                        mBackDialog.show();
                    }
                    return;
                }
                finish();
                break;
            case R.id.tv_send:
                modifyGoodAt();
                break;
            default:
                break;
        }
    }
}
