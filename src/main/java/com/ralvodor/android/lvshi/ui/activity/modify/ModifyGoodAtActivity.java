/*
 * Edits a good-at text and returns it to the caller under the GoodAt extra with RESULT_OK, with no
 * network call. The field starts with the GoodAt extra and the cursor at its end. Confirming runs
 * modifyGoodAt, which accepts 1 to 20 characters. Leaving by the back arrow or onBackPressed asks
 * for confirmation through one shared dialog, but only when checkHaveContent finds non-empty text
 * that differs from the starting value.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.my.CertificationAuditActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.ToastHelper;

/**
 * Description: 修改擅长领域
 */
public class ModifyGoodAtActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_send;
    private MessageOrderDialog mBackDialog;
    private EditText et_goodat_input;
    private String GoodAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_goodat);
        GoodAt = getIntent().getStringExtra("GoodAt");
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_goodat_input = (EditText) findViewById(R.id.et_goodat_input);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_title.setText(getString(R.string.modify_goodat_title));
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText(getString(R.string.ok));
        et_goodat_input.setText(GoodAt);
        et_goodat_input.setSelection(et_goodat_input.length());
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        mBackDialog = new MessageOrderDialog(context, getString(R.string.back_data_title), getString(R.string.cancel_title), getString(R.string.ok));
        mBackDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                finish();
            }
        });
    }

    /**
     * 设置擅长领域,并回传结果。
     */
    private void modifyGoodAt() {
        String goodAtField = et_goodat_input.getText().toString();
        if (TextUtils.isEmpty(goodAtField)) {
            ToastHelper.showShort(getString(R.string.input_good_at_length_hint_title));
            return;
        }
        // Length counts UTF-16 chars: 20 passes, while 21 shows the length toast and keeps the
        // screen open.
        if (goodAtField.length() > 20) {
            ToastHelper.showShort(getString(R.string.good_at_length_hint_title));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CertificationAuditActivity.class);
        intent.putExtra("GoodAt", goodAtField);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Overrides onBackPressed rather than onKeyDown, so the screen closes only through the
     * explicit finish() when nothing changed; presses while the dialog shows are ignored.
     */
    @Override
    public void onBackPressed() {
        //判断当前EditText内有没有内容，如果有，提示是否返回。如果没有，直接finish。
        if (checkHaveContent()) {
            if (mBackDialog == null || mBackDialog.isShowing()) {
                return;
            } else {
                mBackDialog.show();
            }
        } else {
            finish();
        }
    }

    private boolean checkHaveContent() {
        boolean isNeedHit = false;
        String mLetterText = String.valueOf(et_goodat_input.getText());
        // If the GoodAt extra is null, equals returns false, so any typed text counts as a change.
        if (!TextUtils.isEmpty(mLetterText) && !mLetterText.equals(GoodAt)) {
            isNeedHit = true;
        }
        return isNeedHit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a showing dialog together with the activity.
        if (mBackDialog != null && mBackDialog.isShowing()) {
            mBackDialog.dismiss();
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Mirrors onBackPressed, with an early return so the dialog and finish() never both
            // run.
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
        }

    }
}
