/*
 * A bottom popup around a CityPicker that reports the chosen province, city and area. Tapping the
 * locate text reads the three picker strings and packs them into a Bundle on a Message with what
 * 17. It sends that message to the public mHandler field and then closes, so the owner must assign
 * mHandler before that tap. Cancel only closes the window, and showPopupWindow toggles, showing
 * the window when hidden and dismissing it when shown.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.view.CityPicker;

public class CityPopupWindow extends PopupWindow{
	private View contentView;
	private CityPicker cityPicker;
	private Context context;
	@SuppressWarnings("deprecation")
	public CityPopupWindow(Activity context) {
		super(context);
		this.context=context;
		contentView = LayoutInflater.from(context).inflate(R.layout.pop_city, null);
		contentView.setFocusable(true);

		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(w);

		// Dividing before multiplying truncates the height to a multiple of 21: h=1920 gives
		// 30*21=630, and h=1000 gives 15*21=315.
		this.setHeight((h / 64)*21);

		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		this.setBackgroundDrawable(dw);

		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);

		cityPicker = (CityPicker) contentView.findViewById(R.id.citypicker);

		TextView tv_local = (TextView) contentView.findViewById(R.id.tv_loca);

		tv_local.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// subStrings returns its argument unchanged, so these are the picker's strings
				// exactly as returned.
				String province = subStrings(cityPicker.getProvince_string());
				String city = subStrings(cityPicker.getCity_string());
				String area = subStrings(cityPicker.getArea_string());
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("province", province);

				// An empty or null city is stored as "", so the receiver never reads null for that
				// key; province and area go in exactly as returned.
				if (TextUtils.isEmpty(city)) {
					bundle.putString("city", "");
				} else {
					bundle.putString("city", city);
				}
				bundle.putString("area",area);

				msg.setData(bundle);
				// The receiver recognises this result by its what value of 17.
				msg.what = 17;
				mHandler.sendMessage(msg);
				dismiss();
			}
		});

		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	// 显示popupwindow，已显示则关闭
		public void showPopupWindow(View parent) {
			if (!this.isShowing()) {
				// 在底部显示popupwindow
				this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			} else {
				this.dismiss();
			}
		}


		/**
		 * Passes the given string through unchanged.
		 */
		public String  subStrings(String province) {
			return province;

		}

	/**
	 * Receives the result message; it is public and never set in this class, so the owner assigns
	 * it.
	 */
	public Handler mHandler;

}
