/*
 * Shows professional fields as rows with a name and a selection mark shown only for selected
 * fields. The adapter reads each field's isSelect flag but never changes it. A caller that toggles
 * selection refreshes the display through refreshList. Rows are recycled through a Holder kept in
 * the view tag.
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
import com.ralvodor.android.lvshi.bean.ProfessionalField;

import java.util.List;

public class ProfessionalFieldSelectAdapter extends BaseAdapter {

    /**
     * Used only to create the inflater when the adapter is built.
     */
    private Context context;
    private List<ProfessionalField> mList;
    private LayoutInflater inflater;

    public ProfessionalFieldSelectAdapter(Context context, List<ProfessionalField> mList) {
        this.context = context;
        this.mList = mList;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list reference and redraws. The qualified this is the same adapter instance as
     * a plain notifyDataSetChanged call.
     */
    public void refreshList(List<ProfessionalField> mList) {
        this.mList = mList;
        ProfessionalFieldSelectAdapter.this.notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder mHolder = null;
        if (convertView == null) {

            convertView = this.inflater.inflate(R.layout.professional_field_select_item, null);
            mHolder = new Holder();

            mHolder.tv_select_content = convertView.findViewById(R.id.tv_select_content);
            mHolder.iv_select = convertView.findViewById(R.id.iv_select);

            convertView.setTag(mHolder);
        } else {

            mHolder = (Holder) convertView.getTag();
        }

        ProfessionalField mProfessionalField = this.mList.get(position);

        // Both branches set visibility, so a recycled row shows the mark only when the current
        // field is selected.
        if (mProfessionalField.isSelect()) {
            mHolder.iv_select.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_select.setVisibility(View.GONE);
        }

        // The name is set without an empty check, so the field's own value, even null, goes
        // straight to the TextView.
        mHolder.tv_select_content.setText(mProfessionalField.getName());

        return convertView;
    }

    /**
     * Row views found once at inflation and reused when the row is recycled.
     */
    class Holder {
        TextView tv_select_content;
        ImageView iv_select;
    }
}
