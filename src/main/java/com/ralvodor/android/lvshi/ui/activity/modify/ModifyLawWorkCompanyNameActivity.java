/*
 * Edits the law firm name shown on the certification screen and returns it to the caller. onCreate
 * keeps the incoming "LawWorkCompanyName" extra as the baseline and pre-fills the input with it.
 * The confirm button hands the typed text back as a result extra under the same key. Leaving
 * through the back icon or the back key with a non-empty, different entry asks for confirmation
 * first.
 */
package com.ralvodor.android.lvshi.ui.activity.modify;

import android.annotation.SuppressLint;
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

public class ModifyLawWorkCompanyNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_send;
    private EditText et_law_work_company_name_input;
    /**
     * Starting name from the intent; modifyLawWorkCompanyName declares a local of the same name,
     * so this field keeps the starting value that checkHaveContent compares against.
     */
    private String LawWorkCompanyName = "";// 操作所属律所
    // 返回 对话框
    private MessageOrderDialog mBackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_law_work_company_name);
        LawWorkCompanyName = getIntent().getStringExtra("LawWorkCompanyName");
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_law_work_company_name_input = (EditText) findViewById(R.id.et_law_work_company_name_input);
        tv_send = (TextView) findViewById(R.id.tv_send);

        tv_title.setText(getResources().getString(R.string.modify_lawworkcompanyname_title));

        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText(getResources().getString(R.string.ok));

        // A null or empty extra leaves the input empty.
        if (!TextUtils.isEmpty(LawWorkCompanyName)) {
            et_law_work_company_name_input.setText(LawWorkCompanyName);
            et_law_work_company_name_input.setSelection(et_law_work_company_name_input.length());
        }
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        // The dialog's OK closes the screen without setting a result.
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
     * 修改所属律所
     */
    private void modifyLawWorkCompanyName() {
        String LawWorkCompanyName = et_law_work_company_name_input.getText().toString();
        // An empty name is refused with a toast and the screen stays open; no other check is made.
        if (TextUtils.isEmpty(LawWorkCompanyName)) {
            ToastHelper.showShort(getString(R.string.law_work_company_name_hint_title));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CertificationAuditActivity.class);
        // The result key matches the one read in onCreate.
        intent.putExtra("LawWorkCompanyName", LawWorkCompanyName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (checkHaveContent()) {
                    if (mBackDialog != null && !mBackDialog.isShowing())
                        mBackDialog.show();
                } else {
                    finish();
                }
                break;
            case R.id.tv_send:
                modifyLawWorkCompanyName();
                break;

        }
    }


    /**
     * Example: started with "X" and field holding "Y" gives true; a cleared field gives false, so
     * the screen closes without a prompt.
     */
    private boolean checkHaveContent() {
        boolean ischange = false;
        String strNickName = et_law_work_company_name_input.getText().toString();
        if (!TextUtils.isEmpty(strNickName)) {
            if (!strNickName.equals(LawWorkCompanyName)) {
                ischange = true;
            }
        }
        return ischange;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackDialog != null && mBackDialog.isShowing()) {
            mBackDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a changed entry the key shows the confirmation and skips the super call, so the
        // dialog's OK decides whether the screen closes.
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


}
