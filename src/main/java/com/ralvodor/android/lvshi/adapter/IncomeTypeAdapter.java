/*
 * Shows income types as selectable labels, one text view per type, with chosen ones highlighted.
 * setList swaps the list and redraws; the selection state lives in each IncomeType bean, not in
 * the adapter.
 */
package com.ralvodor.android.lvshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.IncomeType;

import java.util.List;

public class IncomeTypeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * 收入类型列表
	 */
	private List<IncomeType> mList;

	public IncomeTypeAdapter(Context context, List<IncomeType> mList) {
		this.context = context;
		this.mList = mList;
	}

	/***
	 * 功能:加载数据
	 * 
	 * @param mList
	 */
	public void setList(List<IncomeType> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			// Inflated without a parent, so the inflater does not apply the layout parameters on
			// the root of the item layout.
			view = LayoutInflater.from(context).inflate(R.layout.income_type_item, null);
			holder = new Holder();
			holder.tv_income_type_name = (TextView) view.findViewById(R.id.tv_income_type_name);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		IncomeType bean = mList.get(position);
		holder.tv_income_type_name.setText(bean.getName());
		// Both branches set background and text colour together, because a recycled view may come
		// from a row in the opposite state.
		if (bean.isChoose()) {
			holder.tv_income_type_name.setBackgroundResource(R.drawable.btn_bgred);
			holder.tv_income_type_name.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.tv_income_type_name.setBackgroundResource(R.drawable.btn_bggrey);
			holder.tv_income_type_name.setTextColor(context.getResources().getColor(R.color.main_gray));
		}

		return view;
	}

		/**
		 * Caches the single text view of an item in its view tag.
		 */
		class Holder {
			TextView tv_income_type_name;
		}

	}
