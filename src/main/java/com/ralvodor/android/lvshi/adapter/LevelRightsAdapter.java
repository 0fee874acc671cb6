/*
 * Shows level rights as items that pair a drawable with a name, taken from two parallel arrays;
 * refresh replaces both arrays and redraws. The count comes from the image array alone, with null
 * giving zero, so the name array must be at least as long.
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

public class LevelRightsAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater inflater;
	private int[] imageSrcs;
    private String[] rightsNames;
	public LevelRightsAdapter(Context context, int[] imageSrcs, String[] rightsNames) {
		this.context = context;
        this.imageSrcs = imageSrcs;
		this.rightsNames = rightsNames;
        inflater = LayoutInflater.from(context);
	}
	/***
	 * 功能:刷新数据
	 *
	 * @param imageSrcs
	 */
	public void refresh(int[] imageSrcs, String[] rightsNames) {
        this.imageSrcs = imageSrcs;
		this.rightsNames = rightsNames;
        notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (imageSrcs == null)? 0:imageSrcs.length;
    }

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id at the position, boxed as an Integer.
		return imageSrcs[position];
    }

	@Override
	public long getItemId(int position) {
		return position;
    }

    @Override
	public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // The inflater is created once in the constructor and reused; inflating against the
            // parent without attaching applies the item's layout parameters.
            view = inflater.inflate(R.layout.item_level_rights, parent, false);
            holder = new ViewHolder();
            holder.iv_rights = (ImageView) view.findViewById(R.id.iv_rights);
            holder.tv_rights = (TextView) view.findViewById(R.id.tv_rights);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.iv_rights.setBackgroundResource(imageSrcs[position]);
        holder.tv_rights.setText(rightsNames[position]);

        return view;
    }

    /**
     * Caches the icon and label views of one item in its view tag.
     */
    class ViewHolder {
        public ImageView iv_rights;
        public TextView tv_rights;
    }
}
