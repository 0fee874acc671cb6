/*
 * Backs the chat screen's extra-function panel with two parallel arrays, one of icon resource ids
 * and one of labels, where index i in each describes the same entry. Rows are recycled through a
 * ViewHolder kept in the view tag.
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
 * @Description:聊天界面更多功能Adapter
 */

public class ChatExpandAdapter extends BaseAdapter {

    private Context context;
    private String[] expandStr;
    private int[] expandImg;

    public ChatExpandAdapter(String[] expandStr, int[] expandImg, Context context){
        this.expandImg = expandImg;
        this.expandStr = expandStr;
        this.context = context;
    }

    public String[] getExpandStr() {
        return expandStr;
    }

    /**
     * The setters swap the arrays without notifying the view; call notifyDataSetChanged afterwards
     * so the panel redraws.
     */
    public void setExpandStr(String[] expandStr) {
        this.expandStr = expandStr;
    }

    public int[] getExpandImg() {
        return expandImg;
    }

    public void setExpandImg(int[] expandImg) {
        this.expandImg = expandImg;
    }

    @Override
    public int getCount() {
        // The row count comes from the icon array alone, so the label array must be at least as
        // long, or getView throws at the last positions.
        return expandImg.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so a clicked position is the index into expandImg and
        // expandStr.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_expand,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.ivChatExpand = (ImageView) convertView.findViewById(R.id.ivChatExpand);
            viewHolder.tvChatExpand = (TextView) convertView.findViewById(R.id.tvChatExpand);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // The icon is set as the background, so it is stretched to the ImageView's bounds instead
        // of being drawn as its image content.
        viewHolder.ivChatExpand.setBackgroundResource(this.expandImg[position]);
        viewHolder.tvChatExpand.setText(this.expandStr[position]);
        return convertView;
    }

    private class ViewHolder {
        ImageView ivChatExpand;
        TextView tvChatExpand;
    }
}
