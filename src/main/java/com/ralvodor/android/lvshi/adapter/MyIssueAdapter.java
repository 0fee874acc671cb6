/*
 * Adapter that reports zero rows, a null item and id 0 for every position, so a ListView bound to
 * it draws nothing and never asks it for a row view.
 */
package com.ralvodor.android.lvshi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class MyIssueAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Holds the views of one order row (head image, order info, price, status and limit text),
	 * cached as the row's tag by getView.
	 */
	class Holder {

		ImageView civ_headpic;// 头像

		TextView tv_order_info;// 标题
		TextView tv_order_price;// 价格
		TextView tv_order_status;// 状态
		TextView tv_order_limit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null ) {
			holder = new Holder();
			holder.civ_headpic = (ImageView) convertView.findViewById(R.id.civ_headpic);
			holder.tv_order_info = (TextView) convertView.findViewById(R.id.tv_order_info);
			holder.tv_order_limit = (TextView) convertView.findViewById(R.id.tv_order_limit);
			holder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
			holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}

		return convertView;
	}

}
