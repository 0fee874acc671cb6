/*
 * Builds the order-action panel shown inside ChatActivity and drives its order flows through the
 * host activity. onViewCreated fills the logged-in user's name and avatar and wires six tiles to
 * onClick. Each click reads the activity's public orders, nopayorders or member fields, then does
 * one of three things: shows a toast, opens a confirmation dialog whose button calls addOrder or
 * callBack on the activity, or starts another screen. Screens started through
 * chatActivity.startActivityForResult use request codes 27, 32 and 28, so their results reach the
 * activity rather than this fragment.
 */
package com.ralvodor.android.lvshi.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.activity.order.ChatActivity;
import com.ralvodor.android.lvshi.activity.order.DaixieActivity;
import com.ralvodor.android.lvshi.activity.order.MyOrders;
import com.ralvodor.android.lvshi.activity.order.OrderCaseListActivity;
import com.ralvodor.android.lvshi.activity.order.SuggestionActivity;
import com.ralvodor.android.lvshi.bean.User;
import com.ralvodor.android.lvshi.ui.CircularImage;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class ChatFragment extends Fragment implements
		android.view.View.OnClickListener {
	private EditText et_time;
	/**
	 * Host activity whose fields decide every click outcome; set by the context constructor, or
	 * from getActivity in onViewCreated when the no-argument constructor was used.
	 */
	private ChatActivity chatActivity;
	private CircularImage iv;
	private TextView tv_name;

	public ChatFragment() {
	}

	/**
	 * Casts the given context straight to ChatActivity, so any other context throws
	 * ClassCastException; the framework recreates fragments through the empty constructor instead,
	 * leaving this field to the fallback below.
	 */
	@SuppressLint("ValidFragment")
	public ChatFragment(Context content) {
		chatActivity = (ChatActivity) content;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat, container, false);
	}

	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Covers recreation by the framework, where the context constructor was not called.
		if (chatActivity == null) {
			chatActivity = (ChatActivity) getActivity();
		}
		tv_name = (TextView) view.findViewById(R.id.txt_name);
		et_time = (EditText) view.findViewById(R.id.et_time);
		view.findViewById(R.id.ll_daixie).setOnClickListener(this);
		view.findViewById(R.id.ll_lvshi).setOnClickListener(this);
		view.findViewById(R.id.ll_dianhua).setOnClickListener(this);
		view.findViewById(R.id.ll_yijian).setOnClickListener(this);
		view.findViewById(R.id.ll_dengji).setOnClickListener(this);
		view.findViewById(R.id.ll_order).setOnClickListener(this);
		iv = (CircularImage) view.findViewById(R.id.iv_head);
		User user = AppContext.instance().getLoginInfo();
		tv_name.setText(user.getMemberName());
		// An empty head-pic value falls back to the logo; otherwise the string is an index into
		// AppContext.headPic, e.g. "3" selects headPic[3].
		if (StringUtils.isEmpty(user.getMemberHeadPic())) {
			iv.setImageResource(R.drawable.logo);
		} else {
			iv.setImageResource(AppContext.headPic[Integer.parseInt(user
					.getMemberHeadPic())]);
		}
	}

	@Override
	public void onClick(View v) {
		// The order is blocked only while orders holds an entry whose ProductGuid equals this
		// GUID; a null or empty list skips the scan and goes straight to the confirmation dialog.
		if (v.getId() == R.id.ll_lvshi) {
			if (chatActivity.orders != null && chatActivity.orders.size() > 0) {
				for (int i = 0; i < chatActivity.orders.size(); i++) {
					if ("e4e3df21-e9fd-4237-b811-5f9c4b0e8648"
							.equals(chatActivity.orders.get(i).get(
									"ProductGuid"))) {
						AppContext.showToast("您已经是此客户的私人律师");
						return;
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setIcon(R.drawable.type_select_btn_nor);
			builder.setTitle("订单确认");
			builder.setMessage("确认为用户推荐私人律师服务？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The same GUID checked above is sent, so after the activity adds it
							// to orders a second tap stops at the toast.
							chatActivity.addOrder(
									"e4e3df21-e9fd-4237-b811-5f9c4b0e8648",
									"私人律师");
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			builder.create().show();
		} else if (v.getId() == R.id.ll_dianhua) {
			// Uses the same GUID test as the tile above; when it matches, an existing order is
			// called back instead of creating a new phone order.
			if (chatActivity.orders != null && chatActivity.orders.size() > 0) {
				for (int i = 0; i < chatActivity.orders.size(); i++) {
					if ("e4e3df21-e9fd-4237-b811-5f9c4b0e8648"
							.equals(chatActivity.orders.get(i).get(
									"ProductGuid"))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setIcon(R.drawable.type_select_btn_nor);
						builder.setTitle("订单确认");
						builder.setMessage("您已经是此客户的私人律师，无需发送电话订单。是否直接拨打电话？");
						{
							// Copies the loop index so the listener can use it; the list is read
							// again only when the button is pressed, taking whatever entry sits at
							// that index then.
							final int finalI = i;
							builder.setPositiveButton("拨打电话",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											chatActivity
													.callBack(chatActivity.orders
															.get(finalI).get(
																	"OrderGuid"));// 主动呼叫
										}
									});
						}
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								});
						builder.create().show();
						return;
					}
				}
			}
			// Reached when orders is null, empty or has no match; this creates a phone-service
			// order with a different product GUID.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setIcon(R.drawable.type_select_btn_nor);
			builder.setTitle("订单确认");
			builder.setMessage("确认为用户推荐电话服务？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							chatActivity
									.addOrder("a544a19a-3e9b-497b-95e3-ab6519b0b76a",
											"电话服务");
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			builder.create().show();
		} else if (v.getId() == R.id.ll_yijian) {
			// Looks in unpaid orders, not orders; the first matching entry opens the editor, which
			// receives the whole list plus the member map.
			if (chatActivity.nopayorders != null
					&& chatActivity.nopayorders.size() > 0) {
				for (int i = 0; i < chatActivity.nopayorders.size(); i++) {
					if ("4be292c4-1f8b-4e46-914f-2168ae1f6f66"
							.equals(chatActivity.nopayorders.get(i).get(
									"ProductGuid"))) {
						Intent intent = new Intent(getActivity(),
								SuggestionActivity.class);
						// The Serializable casts require the runtime list and map types to be
						// serializable, or putExtra fails.
						intent.putExtra("orders",
								(Serializable) chatActivity.nopayorders);
						intent.putExtra("member",
								(Serializable) chatActivity.member);
						chatActivity.startActivityForResult(intent, 27);
						return;
					}
				}
			}
			AppContext.showToast("当前没有审核订单，无法填写意见书");

		} else if (v.getId() == R.id.ll_dengji) {
			// A null member means the activity has not loaded it yet, so the user is asked to
			// retry.
			if (chatActivity.member != null) {
				Intent intent = new Intent(getActivity(),
						OrderCaseListActivity.class);
				intent.putExtra("memberGuid",
						chatActivity.member.get("MemberGuid"));
				startActivity(intent);
			} else
				AppContext.showToast("正在加载数据，请稍后再试");
		} else if (v.getId() == R.id.ll_order) {
			Intent intent = new Intent(getActivity(), MyOrders.class);
			// Only the MemberThirdId string is passed on, not the whole member map.
			Map<String, String> map = chatActivity.member;
			if (map == null)
				AppContext.showToast("没有正在服务的订单");
			else {
				String s = map.get("MemberThirdId");
				intent.putExtra("member", s);
				chatActivity.startActivityForResult(intent, 32);
			}
		} else if (v.getId() == R.id.ll_daixie) {
			// member is passed without a null check, so the extra may be null here.
			Intent intent = new Intent(getActivity(), DaixieActivity.class);
			intent.putExtra("member", (Serializable) chatActivity.member);
			chatActivity.startActivityForResult(intent, 28);
		}
	}

}
