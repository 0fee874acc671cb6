/*
 * Shows a list of label strings, one TextView per row inflated from customer_label_item. A
 * recycled row reuses the Holder stored in its tag. refreshList swaps the list and asks the
 * ListView to redraw.
 */
package com.ralvodor.android.lvshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

import java.util.List;

public class CustomerLabelAdapter extends BaseAdapter {
    private List<String> mList;
    private LayoutInflater inflater;

    public CustomerLabelAdapter(Context context, List<String> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list, then calls notifyDataSetChanged so the ListView asks getCount and getView
     * again. The new list must be non-null because getCount reads its size.
     */
    public void refreshList(List<String> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable when refreshList changes the order.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.customer_label_item, null);
            holder = new Holder();
            holder.tv_customer_label = convertView.findViewById(R.id.tv_customer_label);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String str = mList.get(i);
        // An empty or null label clears the text, so a recycled view keeps no old text.
        if (!TextUtils.isEmpty(str)) {
            holder.tv_customer_label.setText(str);
        } else {
            holder.tv_customer_label.setText("");
        }
        return convertView;
    }

    class Holder {
        TextView tv_customer_label;
    }
}
