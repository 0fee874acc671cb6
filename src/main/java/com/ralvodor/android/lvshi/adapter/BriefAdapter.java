/*
 * Feeds a list view with CaseTitlesBean rows, each showing the bean's dict name in a brief_item
 * layout. Inflated rows are reused through a ViewHolder kept in the view tag.
 */
package com.ralvodor.android.lvshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CaseTitlesBean;

import java.util.List;

/**
 * @Description:描述 律师事务所简介列表
 */

public class BriefAdapter extends BaseAdapter {

    private Context context;
    private List<CaseTitlesBean> briefList;

    public BriefAdapter(Context context, List<CaseTitlesBean> briefList) {
        this.context =context;
        this.briefList = briefList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and getItem is never reached.
        return briefList == null ? 0 : briefList.size();
    }

    @Override
    public CaseTitlesBean getItem(int position) {
        // Relies on the list being non-null, which holds whenever getCount has reported rows.
        return briefList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated against the parent without being attached, and their holder is
        // stored in the tag so recycled rows skip findViewById.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.brief_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.rlBrief = convertView.findViewById(R.id.rlBrief);
            viewHolder.tvBrief = convertView.findViewById(R.id.tvBrief);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvBrief.setText(getItem(position).getDictName());
        return convertView;
    }

    class ViewHolder{
        RelativeLayout rlBrief;
        TextView tvBrief;
    }
}
