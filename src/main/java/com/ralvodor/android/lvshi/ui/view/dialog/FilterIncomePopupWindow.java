/*
 * A full-width drop-down popup for picking one of eight income categories. Each row's click goes
 * through onClick to selectOrderType. That method highlights only the tapped row, posts a Message
 * with what App.POPUP_FILTER_INCOME and a short string key to the Handler given at construction,
 * and closes the popup. The close area dismisses without sending anything. The current choice
 * lives only in the rows' selected flags and starts on the first row.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;

public class FilterIncomePopupWindow extends PopupWindow implements View.OnClickListener{
	private TextView tv_income_whole, tv_income_wzzx,tv_income_dhzx,
			tv_income_srls,tv_income_wsdx,tv_income_lsh,tv_income_bzsy,tv_income_xyf;
	private LinearLayout ll_close;
	private Handler mHandler;
	private View contentView;

	/**
	 * mHandler must be non-null, because every row selection sends a message to it.
	 */
	public FilterIncomePopupWindow(Activity activity, Handler mHandler) {
		super(activity);
		this.mHandler=mHandler;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_filter_income, null);
		activity.getWindowManager().getDefaultDisplay().getHeight();
		// Width is the full display width and height is MATCH_PARENT, so the popup covers the
		// screen below its anchor.
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 点击空白处时，隐藏掉pop窗口
		this.setOutsideTouchable(true);
		this.update();
		// 设置弹出窗体透明背景
		this.setBackgroundDrawable(new ColorDrawable(0));
		// 设置弹出窗体显示时的动画
		this.setAnimationStyle(R.style.AnimationPreview);
		initView(contentView);

	}

	private void initView(View view){
		tv_income_whole=(TextView)view.findViewById(R.id.tv_income_whole);
		tv_income_wzzx=(TextView)view.findViewById(R.id.tv_income_wzzx);
		tv_income_dhzx=(TextView)view.findViewById(R.id.tv_income_dhzx);
		tv_income_srls=(TextView)view.findViewById(R.id.tv_income_srls);
		tv_income_wsdx=(TextView)view.findViewById(R.id.tv_income_wsdx);
		tv_income_lsh=(TextView)view.findViewById(R.id.tv_income_lsh);
		tv_income_bzsy=(TextView)view.findViewById(R.id.tv_income_bzsy);
		tv_income_xyf=(TextView)view.findViewById(R.id.tv_income_xyf);
		ll_close=(LinearLayout)view.findViewById(R.id.ll_close);

		tv_income_whole.setOnClickListener(this);
		tv_income_wzzx.setOnClickListener(this);
		tv_income_dhzx.setOnClickListener(this);
		tv_income_srls.setOnClickListener(this);
		tv_income_wsdx.setOnClickListener(this);
		tv_income_lsh.setOnClickListener(this);
		tv_income_bzsy.setOnClickListener(this);
		tv_income_xyf.setOnClickListener(this);
		ll_close.setOnClickListener(this);

		// The first row starts highlighted to match the "all" key, but no message is sent until a
		// row is tapped.
		tv_income_whole.setSelected(true);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Indices 1 to 8 map to the rows and keys in the same order. For example, index 5 highlights
	 * tv_income_wsdx and sends "wsdx". Any other index clears every row and sends an empty string.
	 */
	private void selectOrderType(int index){
		tv_income_whole.setSelected(index==1);
		tv_income_wzzx.setSelected(index==2);
		tv_income_dhzx.setSelected(index==3);
		tv_income_srls.setSelected(index==4);
		tv_income_wsdx.setSelected(index==5);
		tv_income_lsh.setSelected(index==6);
		tv_income_bzsy.setSelected(index==7);
		tv_income_xyf.setSelected(index==8);
		String obj ="";
		Message message = new Message();
		message.what = App.POPUP_FILTER_INCOME;
		if(1 == index){
			obj = "all";
		}else if(2 == index){
			obj = "wzzx";
		}else if(3 == index){
			obj = "dhzx";
		}else if(4 == index){
			obj = "srls";
		}else if(5 == index){
			obj = "wsdx";
		}else if(6 == index){
			obj = "lsh";
		}else if(7 == index){
			obj = "bzsy";
		}else if(8 == index){
			obj = "xyf";
		}
		message.obj = obj;
		mHandler.sendMessage(message);
		this.dismiss();
	}

	/**
	 * This acts as a toggle: it shows the popup below parent when hidden and dismisses it when
	 * showing, so the same anchor can both open and close it.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Row ids map to indices 1 to 8 in the order selectOrderType uses for highlights and keys.
		switch (v.getId()) {
			case R.id.tv_income_whole://全部
				selectOrderType(1);
				break;
			case R.id.tv_income_wzzx:
				selectOrderType(2);
				break;
			case R.id.tv_income_dhzx:
				selectOrderType(3);
				break;
			case R.id.tv_income_srls:
				selectOrderType(4);
				break;
			case R.id.tv_income_wsdx:
				selectOrderType(5);
				break;
			case R.id.tv_income_lsh:
				selectOrderType(6);
				break;
			case R.id.tv_income_bzsy:
				selectOrderType(7);
				break;
			case R.id.tv_income_xyf:
				selectOrderType(8);
				break;
			case R.id.ll_close://关闭
				this.dismiss();
				break;
			default:
				break;
		}
	}
}
