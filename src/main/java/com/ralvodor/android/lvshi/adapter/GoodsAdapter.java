/*
 * Supplies RecyclerView rows from a list of string maps, one row per map, each using the doc_item
 * layout with its GoodsTitle value as the title text. The list is kept by reference and not
 * copied, so a caller that changes it must notify the adapter itself.
 */
package com.ralvodor.android.lvshi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

import java.util.List;
import java.util.Map;

public class GoodsAdapter extends
		RecyclerView.Adapter<GoodsAdapter.ViewHolder> {

	private LayoutInflater inflater;
	private List<Map<String, String>> rvData;

	public GoodsAdapter(Context ctx, List<Map<String, String>> rvData) {
		inflater = LayoutInflater.from(ctx);
		this.rvData = rvData;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
		// 绑定自定义的布局文件
		View view = inflater.inflate(R.layout.doc_item, parentView, false);
		ViewHolder holder = new ViewHolder(view);
		// Child views are looked up once per holder here, so binding only sets data on cached
		// references.
		holder.mImg = (ImageView) view.findViewById(R.id.iv_type);
		holder.mTxt = (TextView) view.findViewById(R.id.txt_title);
		return holder;
	}

	// 绑定数据并显示到UI组件上
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		Map<String, String> map = rvData.get(i);
		// Only the title is bound; mImg is never set, so the image comes from the layout.
		viewHolder.mTxt.setText(map.get("GoodsTitle"));
	}

	@Override
	public int getItemCount() {
		// Must stay in step with the list, since onBindViewHolder indexes it with positions below
		// this count.
		return rvData.size();
	}

	/**
	 * 缓存类
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		ImageView mImg;
		TextView mTxt;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
