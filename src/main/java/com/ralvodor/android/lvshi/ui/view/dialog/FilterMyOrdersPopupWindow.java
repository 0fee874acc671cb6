/*
 * A full-width drop-down popup that filters orders by two independent choices: service category
 * and order state. Row clicks only update the pending IsCustomized and States strings and the
 * highlight within their group. Nothing is reported until the confirm row is tapped. That
 * dismisses the popup and posts one Message to the Handler passed in, with what
 * App.POPUP_FILTER_MY_ORDERS and obj "IsCustomized=<value>,States=<value>". fromType picks the
 * starting selection in initView, while close and cancel dismiss without sending.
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

public class FilterMyOrdersPopupWindow  extends PopupWindow implements View.OnClickListener{
	private TextView tv_service_whole, tv_service_quick_order,tv_service_directional_order,//服务类别
	tv_order_whole, tv_wait_pay,tv_wait_orders,//订单状态
	tv_in_service,tv_completed,tv_cancelled_order,//订单状态
	tv_refunded,tv_in_refund;//订单状态
	private TextView tv_cancel, tv_popup_ok;//确定和取消
	private LinearLayout ll_close;
	/**
	 * IsCustomized holds "0", "1", "2" or "all". States holds "all" or one of the fixed identifier
	 * strings set in onClick.
	 */
	private String fromType,IsCustomized,States;
	private Handler mHandler;
	private View contentView;

	public FilterMyOrdersPopupWindow(Activity activity,String fromType, Handler mHandler) {
		super(activity);
		// These defaults stay when fromType is neither "Home" nor "My". In that case no row is
		// highlighted, yet confirming sends "IsCustomized=all,States=all".
		IsCustomized="all";
		States="all";
		this.mHandler=mHandler;
		this.fromType=fromType;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_filter_my_orders, null);

		contentView.setFocusable(true);

		activity.getWindowManager().getDefaultDisplay().getHeight();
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
		this.setAnimationStyle(R.style.AnimationPreview);
		initView(contentView);

	}

	private void initView(View view){
		tv_service_whole=(TextView)view.findViewById(R.id.tv_service_whole);
		tv_service_quick_order=(TextView)view.findViewById(R.id.tv_service_quick_order);
		tv_service_directional_order=(TextView)view.findViewById(R.id.tv_service_directional_order);
		tv_order_whole=(TextView)view.findViewById(R.id.tv_order_whole);
		tv_wait_pay=(TextView)view.findViewById(R.id.tv_wait_pay);
		tv_wait_orders=(TextView)view.findViewById(R.id.tv_wait_orders);
		tv_in_service=(TextView)view.findViewById(R.id.tv_in_service);
		tv_completed=(TextView)view.findViewById(R.id.tv_completed);
		tv_cancelled_order=(TextView)view.findViewById(R.id.tv_cancelled_order);
		tv_refunded=(TextView)view.findViewById(R.id.tv_refunded);
		tv_in_refund=(TextView)view.findViewById(R.id.tv_in_refund);
		ll_close=(LinearLayout)view.findViewById(R.id.ll_close);
		// "Home" preselects the directional-order and waiting-for-orders rows with the same values
		// their clicks set, so an immediate confirm sends IsCustomized=1 plus the tv_wait_orders
		// identifier. "My" preselects both "all" rows with IsCustomized "2", the value
		// tv_service_whole sets.
		if("Home".equals(fromType)){
			IsCustomized="1";
			States="3C1822E0-F841-41BC-9B44-5A5828470C7D";
			tv_service_directional_order.setSelected(true);
			tv_wait_orders.setSelected(true);
		}else if("My".equals(fromType)){
			IsCustomized="2";
			States="all";
			tv_service_whole.setSelected(true);
			tv_order_whole.setSelected(true);
		}

		tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
		tv_popup_ok=(TextView)view.findViewById(R.id.tv_popup_ok);

		tv_service_whole.setOnClickListener(this);
		tv_service_quick_order.setOnClickListener(this);
		tv_service_directional_order.setOnClickListener(this);

		tv_order_whole.setOnClickListener(this);
		tv_wait_pay.setOnClickListener(this);
		tv_wait_orders.setOnClickListener(this);
		tv_in_service.setOnClickListener(this);
		tv_completed.setOnClickListener(this);
		tv_cancelled_order.setOnClickListener(this);
		tv_refunded.setOnClickListener(this);
		tv_in_refund.setOnClickListener(this);

		tv_cancel.setOnClickListener(this);
		tv_popup_ok.setOnClickListener(this);
		ll_close.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Highlights exactly one of the three service rows; an index outside 1 to 3 clears all of
	 * them.
	 */
	private void selectServiceType(int index){
		tv_service_whole.setSelected(index==1);
		tv_service_quick_order.setSelected(index==2);
		tv_service_directional_order.setSelected(index==3);
	}

	/**
	 * Highlights exactly one of the eight state rows; an index outside 1 to 8 clears all of them.
	 */
	private void selectOrderType(int index){
		tv_order_whole.setSelected(index==1);
		tv_wait_pay.setSelected(index==2);
		tv_wait_orders.setSelected(index==3);
		tv_in_service.setSelected(index==4);
		tv_completed.setSelected(index==5);
		tv_cancelled_order.setSelected(index==6);
		tv_refunded.setSelected(index==7);
		tv_in_refund.setSelected(index==8);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This is the only branch that reports. For example, after tapping quick order and
			// completed, obj is "IsCustomized=0,States=" followed by the completed row's
			// identifier.
			case R.id.tv_popup_ok:
				this.dismiss();
				Message message = new Message();
				message.what = App.POPUP_FILTER_MY_ORDERS;
				message.obj = "IsCustomized="+IsCustomized+",States="+States;
				mHandler.sendMessage(message);
				break;
			// The service rows set IsCustomized to "2", "0" or "1" for all, quick and directional,
			// and leave States unchanged.
			case R.id.tv_service_whole://全部服务类别
				IsCustomized="2";
				selectServiceType(1);
				break;
			case R.id.tv_service_quick_order://快速下单
				IsCustomized="0";
				selectServiceType(2);
				break;
			case R.id.tv_service_directional_order://指定下单
				IsCustomized="1";
				selectServiceType(3);
				break;
			// Each state row sets States to a fixed identifier string, which the confirm message
			// passes on unchanged.
			case R.id.tv_order_whole://全部
				States="all";
				selectOrderType(1);
				break;
			case R.id.tv_wait_pay://待付款
				States="F3603255-D5B3-4EC5-9868-32D0BD5DB9D2";
				selectOrderType(2);
				break;
			case R.id.tv_wait_orders://待接单
				States="3C1822E0-F841-41BC-9B44-5A5828470C7D";
				selectOrderType(3);
				break;
			case R.id.tv_in_service://服务中
				States="AA4AB06B-EDB1-40D6-84A0-2FF651588799";
				selectOrderType(4);
				break;
			case R.id.tv_completed://已完成
				States="4B12F24F-E91A-451B-ADAC-CE4C212C4E33";
				selectOrderType(5);
				break;
			case R.id.tv_cancelled_order://已取消
				States="968FB64B-F591-4BB7-A080-1064DAD9371F";
				selectOrderType(6);
				break;
			case R.id.tv_refunded://已退款
				States="C5A49D45-BD0E-4B32-A949-2C074FBC4AAA";
				selectOrderType(7);
				break;
			case R.id.tv_in_refund://退款中
				States="616BBD9D-450F-4C80-9720-5A2B04F48C0A";
				selectOrderType(8);
				break;
			// Closing or cancelling resets neither the pending values nor the highlights.
			// Reopening this instance therefore shows the last choices, and a later confirm sends
			// them.
			case R.id.ll_close://关闭
				this.dismiss();
				break;
			case R.id.tv_cancel://取消
				this.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Toggles in the same way as the income filter: it shows below parent when hidden and
	 * dismisses when showing.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
