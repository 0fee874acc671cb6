/*
 * Shows bidding time slots in a ListView, one recommeded_application_item row each, with a Holder
 * cached in the row tag. Each row builds a start-end hour label; a price above 0 marks the slot as
 * bid, with orange text, the selected icon and the "my bid" text in place of the "want bid" text.
 * A trailing part of the date is shown in brackets, and a row click passes the bound item and its
 * position to the optional OnMyOrdersListener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.RecommendedApplication;

import java.util.List;
import java.util.Locale;

public class RecommendedApplicationAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendedApplication> mList;
    private LayoutInflater inflater;
    /**
     * Optional; set through setmListener and checked for null on each click.
     */
    private OnMyOrdersListener mListener;

    public void setmListener(OnMyOrdersListener mListener) {
        this.mListener = mListener;
    }

    public RecommendedApplicationAdapter(Context context, List<RecommendedApplication> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }


    public interface OnMyOrdersListener {
        void onItemOnClick(RecommendedApplication bean, int position);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            // Inflating with a null root means no parent supplies layout params for the row's root
            // view.
            convertView = inflater.inflate(
                    R.layout.recommeded_application_item, null);
            holder = new Holder();
            holder.iv_bidding_select = (ImageView) convertView.findViewById(R.id.iv_bidding_select);
            holder.tv_bidding_time_slot = (TextView) convertView.findViewById(R.id.tv_bidding_time_slot);
            holder.tv_want_bid = (TextView) convertView.findViewById(R.id.tv_want_bid);
            holder.tv_my_bid = (TextView) convertView.findViewById(R.id.tv_my_bid);
            holder.tv_bid_next_date = (TextView) convertView.findViewById(R.id.tv_bid_next_date);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final RecommendedApplication bean = mList.get(position);
        // A negative start hour skips the label update entirely.
        if (bean.getStartHour() >= 0) {
            // Hour 0 is formatted as "00:00-06:00", a six-hour span; every other hour gets a
            // two-hour span.
            if (0 == bean.getStartHour()) {
                holder.tv_bidding_time_slot.setText(String.format(Locale.CHINA, "0" + "%d:00-0%d:00", bean.getStartHour(), bean.getStartHour() + 6));
            } else {

                String biddingStartTime = "";
                String biddingEndTime = "";
                // Single digits get a leading zero: hour 8 gives "08:00-10:00", hour 14 gives
                // "14:00-16:00".
                if (bean.getStartHour() > 9) {
                    biddingStartTime = bean.getStartHour() + ":00";
                } else {
                    biddingStartTime = "0" + bean.getStartHour() + ":00";
                }

                if (bean.getStartHour() + 2 > 9) {
                    biddingEndTime = (bean.getStartHour() + 2) + ":00";
                } else {
                    biddingEndTime = "0" + (bean.getStartHour() + 2) + ":00";
                }
                holder.tv_bidding_time_slot.setText(String.format("%s-%s", biddingStartTime, biddingEndTime));
            }
        }
        // A positive price counts as a placed bid, giving orange slot text and the selected icon;
        // 0 or less gives black text and the unselected icon.
        if (0 < bean.getPrice()) {
            holder.tv_bidding_time_slot.setTextColor(context.getResources().getColor(R.color.whole_situation_ff9900));
            Glide.with(context).load(R.drawable.icon_xuanzhong).into(holder.iv_bidding_select);
        } else {
            holder.tv_bidding_time_slot.setTextColor(context.getResources().getColor(R.color.black_333));
            if (Util.isOnMainThread()) {
                Glide.with(context).load(R.drawable.icon_weixuanzhong).into(holder.iv_bidding_select);
            }
        }

        // The two bid texts are swapped with GONE, so only one of them takes space in the row.
        if (0 < bean.getPrice()) {
            holder.tv_want_bid.setVisibility(View.GONE);
            holder.tv_my_bid.setVisibility(View.VISIBLE);
            holder.tv_my_bid.setTextColor(context.getResources().getColor(R.color.whole_situation_ff9900));
            holder.tv_my_bid.setText(String.format(Locale.CHINA, "我出的律豆:%d", bean.getPrice()));
        } else {
            holder.tv_want_bid.setVisibility(View.VISIBLE);
            holder.tv_my_bid.setVisibility(View.GONE);
            holder.tv_want_bid.setTextColor(context.getResources().getColor(R.color.black_333));
        }


        // Drops the first five characters, so a value shaped like yyyy-MM-dd is shown as (MM-dd);
        // a value of five characters or fewer hides the view but keeps its space.
        if (!TextUtils.isEmpty(bean.getDate()) && bean.getDate().length()>5) {
            holder.tv_bid_next_date.setVisibility(View.VISIBLE);
            holder.tv_bid_next_date.setText(String.format("(%s)",bean.getDate().substring(5)));
        } else {
            holder.tv_bid_next_date.setVisibility(View.INVISIBLE);

        }
        // A new listener is set on every bind so a click reports this position's item, not the one
        // the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemOnClick(bean, position);
                }
            }
        });
        return convertView;
    }

    class Holder {
        ImageView iv_bidding_select;
        TextView tv_bidding_time_slot;
        TextView tv_want_bid;
        TextView tv_my_bid;
        TextView tv_bid_next_date;
    }
}
