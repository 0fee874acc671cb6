/*
 * Fills an AdapterView with items built from two parallel arrays, pairing the icon resource and
 * the name at the same index. The item count comes from the name array alone, so the icon array
 * must be at least as long or getView throws ArrayIndexOutOfBoundsException.
 */
package com.ralvodor.android.lvshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

/**
 * 推送元素适配器
 *
 */
public class DrawServiceAdapter extends BaseAdapter {
	private Context context;
	private String[] pushName;
	private int[] pushIcon;
	
	public DrawServiceAdapter(Context context, int[] pushIcon, String[] pushName) {
		super();
		this.context = context;
		this.pushIcon = pushIcon;
		this.pushName = pushName;
	}

	@Override
	public int getCount() {
		return pushName.length;
	}

	/**
	 * Returns the name for a position, not the icon.
	 */
	@Override
	public String getItem(int position) {
		return pushName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(
					 R.layout.item_draw_pushservice, parent,false);

            holder = new ViewHolder();
            holder.ivPushIcon = (ImageView) convertView.findViewById(R.id.ivPushIcon);
            holder.tvPushTxt = (TextView) convertView.findViewById(R.id.tvPushTxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ivPushIcon.setBackgroundResource(pushIcon[position]);
        holder.tvPushTxt.setText(pushName[position]);
        return convertView;
	}

    /**
     * Holds the two child views of one item and is stored in the view tag, so recycled items skip
     * findViewById.
     */
    private class ViewHolder {
        ImageView ivPushIcon;
        TextView tvPushTxt;
    }

}
