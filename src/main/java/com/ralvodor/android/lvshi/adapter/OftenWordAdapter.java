/*
 * Shows saved common phrases as a numbered ListView. Each row gets the phrase and its 1-based
 * position. Rows are recycled through a Holder kept in the view tag. setList replaces the backing
 * list and triggers a redraw.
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
import com.ralvodor.android.lvshi.javabean.OftenWordQueryBean;

import java.util.List;

public class OftenWordAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount calls size() on it directly.
     */
    private List<OftenWordQueryBean> mList;
    private LayoutInflater inflater;

    public OftenWordAdapter(Context context, List<OftenWordQueryBean> mList) {
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference. Later edits to that list show up only after another
     * notify or setList call.
     */
    public void setList(List<OftenWordQueryBean> mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        if (convertView == null) {

            // Passing the parent with attachToRoot false applies the parent's layout params to the
            // row without attaching it, which the ListView does itself.
            convertView = this.inflater.inflate(R.layout.often_word_item, parent, false);
            holder = new Holder();

            holder.tv_ofen_word = convertView.findViewById(R.id.tv_ofen_word);
            holder.tv_number = convertView.findViewById(R.id.tv_number);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        OftenWordQueryBean mBean = this.mList.get(position);

        if (!TextUtils.isEmpty(mBean.getOfenWord())) {
            holder.tv_ofen_word.setText(mBean.getOfenWord());
            // Numbering is 1-based, so position 0 shows "1". Both texts are set only for a
            // non-empty phrase; otherwise both are cleared.
            holder.tv_number.setText(String.valueOf(position + 1));
        } else {
            holder.tv_ofen_word.setText("");
            holder.tv_number.setText("");
        }
        return convertView;
    }

    /**
     * Cached row views, filled once when a row is inflated and reused on recycle.
     */
    class Holder {
        TextView tv_ofen_word;
        TextView tv_number;
    }
}
