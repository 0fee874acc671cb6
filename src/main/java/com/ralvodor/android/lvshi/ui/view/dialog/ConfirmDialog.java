/*
 * A two-button confirmation dialog with a title and optionally relabelled buttons. Views are bound
 * in onCreate, so the title and labels must be passed to a constructor before the dialog is first
 * shown. Each button dismisses the dialog first and then calls its listener, if one was set
 * through setOkClickListener or setOnCancelListener.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private String title, leftBtn, rightBtn;
	private OkClickListener okClickListener;
	private CancelListener cancelListener;

	/**
	 * Leaves the title and labels unset, so the title view gets null text and both buttons keep
	 * their layout labels.
	 */
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ConfirmDialog(Context context, String title) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
		this.title = title;
	}

	public ConfirmDialog(Context context, String title, String leftBtn, String rightBtn) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
		this.title = title;
		this.leftBtn = leftBtn;
		this.rightBtn = rightBtn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		initView();
	}

	private void initView() {
		TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		TextView tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText(title);
		// An empty or null label keeps the layout's default text.
		if (!TextUtils.isEmpty(leftBtn)) {
			tv_cancel.setText(leftBtn);
		}
		if (!TextUtils.isEmpty(rightBtn)) {
			// A right label equal to the yes string also turns that button blue.
			if (rightBtn.equals(context.getString(R.string.yes))) {
				tv_confirm.setTextColor(context.getResources().getColor(R.color.color006DCE));
			}
			tv_confirm.setText(rightBtn);
		}
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// On both buttons, dismiss runs before the callback.
			dismiss();
			if (cancelListener != null) {
				cancelListener.setCancelListener();
			}
			break;
		case R.id.tv_confirm:
			dismiss();
			if (okClickListener != null) {
				okClickListener.setOkClickListener();
			}
			break;
		default:
			break;
		}

	}

	// 自定义两个接口
	public interface OkClickListener {
		void setOkClickListener();
	}

	public interface CancelListener {
		void setCancelListener();
	}

	// 自定义以上两个接口的set方法
	public void setOkClickListener(OkClickListener okClickListener) {
		this.okClickListener = okClickListener;
	}

	/**
	 * Overloads Dialog.setOnCancelListener by parameter type; this one stores the cancel-button
	 * callback, not the framework's cancel callback.
	 */
	public void setOnCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

}
