/*
 * Lets the user edit the real name passed in the "MemberRealName" extra and returns the new value
 * with RESULT_OK. The field starts filled with the old name, with the cursor at its end. If the
 * text is non-empty and differs from the starting name, leaving by the back key or the back icon
 * first asks for confirmation in a dialog. The dialog's OK closes the screen without setting a
 * result.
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
import com.ralvodor.android.lvshi.utils.ToastHelper;

public class ModifyRealNameActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_send;
    private EditText et_realname_input;
    /**
     * The name received from the caller. It is null when the extra is absent, and then any typed
     * text counts as a change.
     */
    private String MemberRealName;
    private MessageOrderDialog mBackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_realname);
        context = this;
        MemberRealName = getIntent().getStringExtra("MemberRealName");
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_realname_input = (EditText) findViewById(R.id.et_realname_input);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_title.setText(getResources().getString(R.string.modify_realname_title));
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText(getResources().getString(R.string.ok));
        et_realname_input.setText(MemberRealName);
        et_realname_input.setSelection(et_realname_input.length());
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        mBackDialog = new MessageOrderDialog(context, context.getResources().getString(R.string.back_data_title),
                context.getResources().getString(R.string.cancel_title),
                context.getResources().getString(R.string.ok));
        mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                finish();
            }
        });
    }

    /**
     * Only checks that the text is non-empty. Whitespace-only or unchanged text is returned as is,
     * under the same "MemberRealName" key it arrived with.
     */
    private void modifyNickName() {
        String memberRealName = et_realname_input.getText().toString();
        if (TextUtils.isEmpty(memberRealName)) {
            ToastHelper.showShort(getString(R.string.member_real_name_hint_title));
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, CertificationAuditActivity.class);
        intent.putExtra("MemberRealName", memberRealName);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    /**
     * True only for unsaved changes. For example, starting from "Li", the text "Lin" gives true
     * and "Li" gives false. An emptied field also gives false, so clearing the name and going back
     * closes without asking.
     */
    private boolean checkHaveContent() {
        String content = String.valueOf(et_realname_input.getText());
        return (!TextUtils.isEmpty(content) && !content.equals(MemberRealName)) ? true : false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there are changes, the dialog is shown and the key is not passed to super, so the
        // default back handling does not close the screen; the dialog's OK does that. Without
        // changes, the key goes to super as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkHaveContent()) {
                if (mBackDialog != null && !mBackDialog.isShowing()) {
                    mBackDialog.show();
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen so its window does not outlive the activity.
        if (mBackDialog != null && mBackDialog.isShowing()) {
            mBackDialog.dismiss();
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Same rule as the back key, so both ways out behave alike.
                if (checkHaveContent()) {
                    if (mBackDialog != null && !mBackDialog.isShowing()) {
                        mBackDialog.show();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.tv_send:
                modifyNickName();
                break;
            default:
                break;
        }
    }
}
