/*
 * A single-button notice dialog that reuses the confirm layout with the cancel button and its
 * divider hidden. The constructor taking a Handler stores a request code, and tapping confirm
 * dismisses the dialog and sends that code as an empty message. The other constructors leave the
 * Handler null, so confirm only closes the dialog.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class ConfirmTipsDialog extends Dialog implements View.OnClickListener {
	private static final int theme = R.style.Translucent_NoTitle;
	private LinearLayout ll_confirm_dialog;

	private TextView tv_cancel, tv_confirm, tv_dialog_title;
	private View v_line;
	private Context context;
	private String title;
	private Handler mHandler;// 全局handler
	/**
	 * Code sent when confirm is tapped; the caller chooses it.
	 */
	private int what;// 请求类型

	/**
	 * Sets neither a title nor a Handler, so confirm only dismisses.
	 */
	public ConfirmTipsDialog(Context context, int theme) {
		super(context, theme);
	}

	public ConfirmTipsDialog(Context context, int what,String title, Handler mHandler) {
		super(context, theme);
		this.context = context;
		this.what = what;
		this.title = title;
		this.mHandler = mHandler;
	}

	public ConfirmTipsDialog(Context context,String title) {
		super(context, theme);
		this.context = context;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		initView();
	}

	private void initView() {

		ll_confirm_dialog = (LinearLayout) findViewById(R.id.ll_confirm_dialog);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		v_line = findViewById(R.id.v_line);
		// Hiding cancel and the divider leaves confirm alone at the bottom, styled with a rounded
		// bottom background.
		tv_cancel.setVisibility(View.GONE);
		v_line.setVisibility(View.GONE);
		tv_dialog_title.setText(title);
		tv_confirm.setBackgroundResource(R.drawable.bottom_round_white2grey);
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				// Cancel stays wired even though it is hidden; if it is shown, it sends the fixed
				// code 3278.
				dismiss();
				if (mHandler != null) {
					mHandler.sendEmptyMessage(3278);
				}
				break;
			case R.id.tv_confirm:
				dismiss();
				if (mHandler != null) {
					mHandler.sendEmptyMessage(what);
				}
				break;
			default:
				break;
		}

	}


}
