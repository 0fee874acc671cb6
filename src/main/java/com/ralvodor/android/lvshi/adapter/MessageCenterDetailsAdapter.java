/*
 * Binds a list of RalvodorService entries to ListView rows, inflating one row layout per message
 * and caching its two text views in a Holder stored as the row's tag, so reused rows skip the view
 * lookups.
 */
package com.ralvodor.android.lvshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.RalvodorService;

import java.util.List;

/**
 * ListView adapter for message-center rows. Each row shows one RalvodorService's message text and
 * send date.
 */
public class MessageCenterDetailsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RalvodorService> mList;
	private Context context;

	public MessageCenterDetailsAdapter(Context context, List<RalvodorService> mList) {
		this.context = context;
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Keeps the given list itself as the backing data and then tells the ListView to redraw; every
	 * later getCount and getView reads this new list.
	 */
	public void refreshData(List<RalvodorService> mList) {
		this.mList = mList;
		this.notifyDataSetChanged();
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
		// The position serves as the id, so an id follows the row's place and not a particular
		// message after refreshData.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_center_details_item, parent, false);
			holder = new Holder();
			holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
			holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RalvodorService ralvodorService = mList.get(position);
		// Both colours are set on every bind so a reused row never keeps the previous item's read
		// state: unread gets black_666, read gets black_333.
		if (ralvodorService.isUnread()) {
			holder.tv_message_content.setTextColor(context.getResources().getColor(R.color.black_666));
		}else{
			holder.tv_message_content.setTextColor(context.getResources().getColor(R.color.black_333));
		}
		// A null or empty message or date clears the text, so a reused row shows nothing left over
		// from another item.
		if (ralvodorService.getMessage()!=null&&!TextUtils.isEmpty(ralvodorService.getMessage())) {
			holder.tv_message_content.setText(ralvodorService.getMessage());
		} else {
			holder.tv_message_content.setText("");
		}
		if (ralvodorService.getSenddate()!=null&&!TextUtils.isEmpty(ralvodorService.getSenddate())) {
			holder.tv_message_time.setText(ralvodorService.getSenddate());
		} else {
			holder.tv_message_time.setText("");
		}
		return convertView;
	}

	class Holder {
		TextView tv_message_content,tv_message_time;
	}

}
