/*
 * Shows a lawyer's common quick products as rows with a title, a currency sign and a price. Rows
 * are recycled through a Holder kept in the view tag, and every field is set again on each bind.
 * setList replaces the backing list and redraws. Unlike the oriented-products list, titles are not
 * shortened and the price keeps its default colour.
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
import com.ralvodor.android.lvshi.javabean.LawyerCommonProductsBean;
import com.ralvodor.android.lvshi.ui.view.MoneyTextView;

import java.util.List;

public class QuickProductsAdapter extends BaseAdapter {
    /**
     * Read directly by getCount, getItem and getView, so it must be non-null and hold every
     * position the ListView asks for.
     */
    private List<LawyerCommonProductsBean> mList;
    private LayoutInflater inflater;

    public QuickProductsAdapter(Context context, List<LawyerCommonProductsBean> mList) {
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list itself and calls notifyDataSetChanged so the ListView re-queries count
     * and rows.
     */
    public void setList(List<LawyerCommonProductsBean> mList) {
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
            // Only new rows are inflated and looked up. Recycled rows get their holder back from
            // the tag set below.
            convertView = this.inflater.inflate(R.layout.quick_products_item, null);

            holder = new Holder();

            holder.tv_quick_product_title = convertView.findViewById(R.id.tv_quick_product_title);

            holder.tv_quick_product_price_rmb_title = convertView.findViewById(R.id.tv_quick_product_price_rmb_title);
            holder.tv_quick_product_price = convertView.findViewById(R.id.tv_quick_product_price);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        LawyerCommonProductsBean mBean = mList.get(position);

        // Null or empty titles become "", so reused rows never keep an earlier title.
        if (!TextUtils.isEmpty(mBean.getProductTitle())) {
            holder.tv_quick_product_title.setText(mBean.getProductTitle());
        } else {
            holder.tv_quick_product_title.setText("");
        }

        // The currency sign is written on every bind into its own MoneyTextView, apart from the
        // price text.
        holder.tv_quick_product_price_rmb_title.setText(String.valueOf('\u00A5'));

        // The price string is shown as given, with no formatting or suffix. An empty price clears
        // the field.
        if (!TextUtils.isEmpty(mBean.getProductCommonPrice())) {
            holder.tv_quick_product_price.setText(mBean.getProductCommonPrice());
        } else {
            holder.tv_quick_product_price.setText("");
        }

        return convertView;
    }

    /**
     * Caches the title, currency-sign and price views of one inflated row.
     */
    class Holder {
        TextView tv_quick_product_title;
        MoneyTextView tv_quick_product_price_rmb_title;
        TextView tv_quick_product_price;
    }

}
