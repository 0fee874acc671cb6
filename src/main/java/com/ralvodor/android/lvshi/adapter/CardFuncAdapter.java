/*
 * Sets up a BaseAdapter for a function-card list, with a ViewHolder over the type icon and the
 * type, time, price, content, delivery-time and action text views. getCount returns 0, so an
 * attached list asks for no rows. getView inflates a layout, caches the holder in the tag and
 * returns the view without setting any text.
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
 * 功能选择界面Adapter
 */

public class CardFuncAdapter extends BaseAdapter {

    private Context context;

    public CardFuncAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Declares ten view types for row recycling, while getItemViewType keeps BaseAdapter's
        // result, which is 0 for every position.
        return 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            int type = 0;
            // type is fixed at 0 here, so item_card_func_1 is the layout inflated; case 1 would
            // select item_card_func_2.
            switch (type){
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_card_func_1,parent,false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_card_func_2,parent,false);
                    break;
            }
            // All seven views are looked up once and kept in the tag; any id missing from the
            // inflated layout leaves that holder field null.
            viewHolder = new ViewHolder();
            viewHolder.ivType = (ImageView) convertView.findViewById(R.id.ivType);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.tvDeliverTime = (TextView) convertView.findViewById(R.id.tvDeliverTime);
            viewHolder.tvCardDo = (TextView) convertView.findViewById(R.id.tvDoWhat);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivType;
        TextView tvType;
        TextView tvTime;
        TextView tvPrice;
        TextView tvContent;
        TextView tvDeliverTime;
        TextView tvCardDo;
    }
}
