/*
 * A translucent, untitled dialog whose layout is inflated on creation and whose single button
 * dismisses it.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

/**
 * 认证领域未认证提示框: 一个"我知道了"按钮, 点击关闭。
 */
public class UncertifiedDialog extends Dialog implements View.OnClickListener {
    private static final int theme = R.style.Translucent_NoTitle;

    public UncertifiedDialog(Context context) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set in onCreate, so the button exists only after the dialog is first shown or
        // created.
        setContentView(R.layout.dialog_uncertified);
        TextView tv_uncertified_know = findViewById(R.id.tv_uncertified_know);
        tv_uncertified_know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_uncertified_know) {
            dismiss();
        }
    }
}
