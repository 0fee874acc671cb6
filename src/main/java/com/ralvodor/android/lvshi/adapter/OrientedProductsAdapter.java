/*
 * Shows a lawyer's personal products as rows with a shortened title, a currency sign and a price.
 * The price colour depends on one app-wide flag read from App.Companion, not on the item. Titles
 * containing one fixed phrase get a small one-character suffix after the price. Rows are recycled
 * through a Holder kept in the view tag, and setList swaps the backing list and redraws.
 */
package com.ralvodor.android.lvshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.LawyerPersonalProductsBean;
import com.ralvodor.android.lvshi.ui.view.MoneyTextView;

import java.util.List;

public class OrientedProductsAdapter extends BaseAdapter {

    /**
     * Kept so getView can resolve colour resources. It is also used to create the inflater.
     */
    public Context context;
    private List<LawyerPersonalProductsBean.LsBean> mList;
    private LayoutInflater inflater;

    public OrientedProductsAdapter(Context context, List<LawyerPersonalProductsBean.LsBean> mList) {
        this.context = context;
        this.mList = mList;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setList(List<LawyerPersonalProductsBean.LsBean> list) {
        this.mList = list;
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
            convertView = this.inflater.inflate(R.layout.oriented_products_item, null);
            holder = new Holder();

            holder.tv_oriented_product_title = convertView.findViewById(R.id.tv_oriented_product_title);
            holder.tv_oriented_product_price_rmb_title = convertView.findViewById(R.id.tv_oriented_product_price_rmb_title);
            holder.tv_oriented_product_price = convertView.findViewById(R.id.tv_oriented_product_price);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        LawyerPersonalProductsBean.LsBean mBean = this.mList.get(position);

        if (!TextUtils.isEmpty(mBean.getProductTitle())) {
            // Titles are cut to their first four characters, e.g. "ABCDEF" shows "ABCD", while a
            // 3-character title shows whole. The cut counts UTF-16 units.
            holder.tv_oriented_product_title.setText(mBean.getProductTitle().length() >= 4 ? mBean.getProductTitle().substring(0, 4) : mBean.getProductTitle());
        } else {
            holder.tv_oriented_product_title.setText("");
        }

        // Only the exact string "0" gives the ff8200 colour. Any other value, including null,
        // gives e60050. Both the currency sign and the price change together, for every row at
        // once.
        if ("0".equals(App.Companion.getOrientedProductIsRecommended())) {
            holder.tv_oriented_product_price_rmb_title.setTextColor(context.getResources().getColor(R.color.whole_situation_ff8200));
            holder.tv_oriented_product_price.setTextColor(context.getResources().getColor(R.color.whole_situation_ff8200));
        } else {
            holder.tv_oriented_product_price_rmb_title.setTextColor(context.getResources().getColor(R.color.whole_situation_e60050));
            holder.tv_oriented_product_price.setTextColor(context.getResources().getColor(R.color.whole_situation_e60050));
        }

        // The currency sign (¥, U+00A5) goes in its own MoneyTextView, separate from the numeric
        // price.
        holder.tv_oriented_product_price_rmb_title.setText(String.valueOf('\u00A5'));

        if (!TextUtils.isEmpty(mBean.getProductCommonPrice())) {
            holder.tv_oriented_product_price.setText(mBean.getProductCommonPrice());
        } else {
            holder.tv_oriented_product_price.setText("");
        }

        // Applies only when the title is non-empty, contains the fixed phrase and has a price. It
        // then replaces the plain price set just above with the price plus a one-character suffix.
        if (!TextUtils.isEmpty(mBean.getProductTitle()) && mBean.getProductTitle().contains("私人律师") && !TextUtils.isEmpty(mBean.getProductCommonPrice())) {
            SpannableString spannableString = new SpannableString((mBean.getProductCommonPrice() + "起"));

            // The true flag makes 12 a dip size, so the suffix scales with screen density rather
            // than being 12 raw pixels.
            AbsoluteSizeSpan mAbsoluteSizeSpan = new AbsoluteSizeSpan(12, true);
            // The span covers only the final character. For price "199" the string has length 4,
            // so the span runs from 3 to 4 and shrinks just the suffix.
            spannableString.setSpan(mAbsoluteSizeSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            holder.tv_oriented_product_price.setText(spannableString);
        }

        return convertView;
    }

    /**
     * Cached row views. The currency-sign view is a MoneyTextView, while the title and price are
     * plain TextViews.
     */
    class Holder {
        MoneyTextView tv_oriented_product_price_rmb_title;
        TextView tv_oriented_product_title;
        TextView tv_oriented_product_price;
    }

}
