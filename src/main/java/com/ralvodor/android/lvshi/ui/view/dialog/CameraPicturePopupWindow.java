/*
 * A popup with camera, gallery and cancel options that reports the choice through a Handler. The
 * caller supplies the two message codes and the Handler; tapping camera or picture sends the
 * matching code as an empty message and closes the window, while cancel only closes it. The
 * window's size comes from the screen dimensions read at construction.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class CameraPicturePopupWindow extends PopupWindow implements View.OnClickListener {
	private static final int theme = R.style.Translucent_NoTitle;
	private TextView tv_camera, tv_picture, tv_cancel;
	private View contentView;

	/**
	 * Message codes chosen by the caller and sent unchanged on the matching tap.
	 */
	private int camera, picture;
	private Handler mHandler;

	@SuppressWarnings("deprecation")
	public CameraPicturePopupWindow(final Activity context, int camera, int picture, Handler mHandler) {
		super(context);
		this.camera = camera;
		this.picture = picture;
		this.mHandler = mHandler;

		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_camera_picture, null);
		contentView.setFocusable(true);

		// The screen size is read once here to size the window: width is w*5/6 and height is
		// h*185/640, so a 1080x1920 screen gives 900 by 555 pixels. Multiplying before dividing
		// keeps integer truncation to a single step.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(w * 5 / 6);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight((h * 185) / 640);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		this.setBackgroundDrawable(dw);
		tv_camera = (TextView) contentView.findViewById(R.id.tv_camera);
		tv_picture = (TextView) contentView.findViewById(R.id.tv_picture);
		tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.camera_animation_preview);
		tv_camera.setOnClickListener(this);
		tv_picture.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	// 显示popupwindow
	public void showPopupWindow(View parent) {
		// Skips the call when the window is already visible.
		if (!this.isShowing()) {
			// 在底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	// dismiss popupwindow
	public void dismissPopupWindow() {
		if (this.isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_camera:
			// mHandler must be non-null; the caller's code is sent before the window dismisses.
			mHandler.sendEmptyMessage(camera);
			dismiss();
			break;
		case R.id.tv_picture:
			mHandler.sendEmptyMessage(picture);
			dismiss();
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

}
