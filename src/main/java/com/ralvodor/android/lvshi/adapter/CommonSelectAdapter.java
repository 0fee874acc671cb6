/*
 * Lists plain strings in common_select_item rows, one TextView per row. setList lets callers
 * replace the whole list and redraws at once.
 */
package com.ralvodor.android.lvshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

import java.util.List;

/**
 * 通用列表选择适配器
 * <br>提供数据动态改变
 * @see #notifyDataSetChanged()
 */
public class CommonSelectAdapter extends BaseAdapter {
      private LayoutInflater inflater;
      private List<String> mList;
      /**
       * Replaces the list reference and calls notifyDataSetChanged, so the view asks getCount
       * again and rebinds the visible rows.
       */
      public void setList(List<String> mList)
      {
            this.mList=mList;
            notifyDataSetChanged();
      }
      public CommonSelectAdapter(Context context,List<String> mList)
      {
            this.mList=mList;
            inflater=LayoutInflater.from(context);
      }

      @Override
      public int getCount() {
            // The list must not be null, whether it came from the constructor or from setList, or
            // this call throws.
            return mList.size();
      }

      @Override
      public Object getItem(int position) {
            return mList.get(position);
      }

      @Override
      public long getItemId(int position) {
            return position;
      }

      @SuppressLint("InflateParams")
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder=null;
            if (convertView==null)
            {
                  // Inflated with a null parent, so the layout_ size attributes on the row's root
                  // in the XML are not applied; the lint warning for this is suppressed above.
                  convertView=inflater.inflate(R.layout.common_select_item, null);
                  holder=new Holder();
                  holder.tv_common_select=convertView.findViewById(R.id.tv_common_select);
                  convertView.setTag(holder);

            }else {
                  holder=(Holder) convertView.getTag();
            }
            // The text is reset on every call, so a recycled row always shows the string for its
            // new position.
            holder.tv_common_select.setText(mList.get(position));
            return convertView;
      }



      class Holder
      {
            TextView tv_common_select;
      }

}
