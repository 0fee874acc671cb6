/*
 * Shows saved common phrases in a manage mode where each row may carry a delete checkbox image.
 * The text comes from the phrase. Whether the checkbox is visible and whether it looks checked
 * come from the bean's isVisibility and isSelected flags. The adapter only reads these flags, so a
 * caller that changes them must trigger a redraw, for example through setList.
 */
package com.ralvodor.android.lvshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.OftenWordQueryBean;

import java.util.List;

public class OftenWordManageAdapter extends BaseAdapter {
    private List<OftenWordQueryBean> mList;
    private LayoutInflater inflater;

    public OftenWordManageAdapter(Context context, List<OftenWordQueryBean> mList) {
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference, not a copy, then notifies the ListView so every visible row is
     * rebound.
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
    public Object getItem(int i) {
        return this.mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids change whenever the list order changes.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder mHolder = null;

        if (convertView == null) {

            // Inflated with no parent, so the row's root layout params from the XML are not
            // applied against the ListView.
            convertView = this.inflater.inflate(R.layout.often_word_manage_item, null);
            mHolder = new Holder();

            mHolder.iv_delete_checked = convertView.findViewById(R.id.iv_delete_checked);
            mHolder.tv_ofen_word = convertView.findViewById(R.id.tv_ofen_word);

            convertView.setTag(mHolder);
        } else {

            mHolder = (Holder) convertView.getTag();
        }

        OftenWordQueryBean mBean = this.mList.get(position);

        if (!TextUtils.isEmpty(mBean.getOfenWord())) {
            mHolder.tv_ofen_word.setText(mBean.getOfenWord());
        } else {
            mHolder.tv_ofen_word.setText("");
        }

        // Visibility is set in both branches so a recycled row cannot keep the previous row's
        // checkbox state. For example, all rows show the box only while the caller has marked
        // every bean visible.
        if (mBean.isVisibility()) {
            mHolder.iv_delete_checked.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_delete_checked.setVisibility(View.GONE);
        }

        // The checked or unchecked background is applied even while the box is hidden, so it is
        // already correct when the box is shown again.
        if (mBean.isSelected()) {
            mHolder.iv_delete_checked.setBackgroundResource(R.drawable.icon_message_group_creat_check);
        } else {
            mHolder.iv_delete_checked.setBackgroundResource(R.drawable.icon_message_group_creat_check_disable);
        }

        return convertView;
    }

    /**
     * Holds the checkbox image and phrase text found once per inflated row.
     */
    class Holder {
        ImageView iv_delete_checked;
        TextView tv_ofen_word;
    }
}
