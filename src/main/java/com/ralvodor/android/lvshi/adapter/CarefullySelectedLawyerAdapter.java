/*
 * Binds Ls time slots into a bidding list: each row shows the slot's hours, whether a bid exists,
 * the bid amount and a short date. A price above zero marks the slot as bid: orange slot text, the
 * selected icon, and the "my bid" label with the amount. Otherwise the "want to bid" label and the
 * unselected icon show. The divider line and the six-hour slot format both depend on a start hour
 * of 0.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.Ls;

import java.util.List;
import java.util.Locale;

/**
 * 律师预约 精心筛选律师列表适配器
 */

public class CarefullySelectedLawyerAdapter extends BaseQuickAdapter<Ls, BaseViewHolder> {
    /**
     * @param layoutResId The layout resource id of each item.
     */
    public CarefullySelectedLawyerAdapter(int layoutResId, @Nullable List<Ls> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Ls item) {
        ImageView imageView = helper.getView(R.id.iv_bidding_select);
        TextView tvTimeSlot = helper.getView(R.id.tv_bidding_time_slot);
        TextView tvWantBid = helper.getView(R.id.tv_want_bid);
        TextView tvMyBid = helper.getView(R.id.tv_my_bid);
        TextView tvBidDate = helper.getView(R.id.tv_bid_next_date);
        View view = helper.getView(R.id.v_line);
        // Views are fetched first; a null item returns before any of them is changed.
        if (item == null){
            return;
        }
        // A negative start hour leaves the time text untouched.
        if (item.getStartHour()>= 0){
            // Hour 0 is a six-hour block: "0%d:00-0%d:00" with 0 and 6 gives "00:00-06:00". Other
            // hours are two-hour blocks padded to two digits, so 8 gives "08:00-10:00" and 14
            // gives "14:00-16:00".
            if(item.getStartHour()== 0){
                tvTimeSlot.setText(String.format(Locale.CHINA,"0%d:00-0%d:00", item.getStartHour(), item.getStartHour() + 6));
            }else {
                tvTimeSlot.setText(String.format("%s-%s", item.getStartHour() > 9 ? item.getStartHour() + ":00" : "0" + item.getStartHour() + ":00", item.getStartHour() + 2 > 9 ? item.getStartHour() + 2 + ":00" : "0" + (item.getStartHour() + 2) + ":00"));
            }
        }

        if (item.getPrice() > 0){
            //橙色
            if (Util.isOnMainThread()){
                tvTimeSlot.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.whole_situation_ff9900));
                imageView.setBackgroundResource(R.drawable.icon_xuanzhong);
            }
        }else {
            if (Util.isOnMainThread()){
                tvTimeSlot.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.black_333));
                imageView.setBackgroundResource(R.drawable.icon_weixuanzhong);
            }
        }

        if (item.getPrice() > 0){
            tvWantBid.setVisibility(View.GONE);
            tvMyBid.setVisibility(View.VISIBLE);
            tvMyBid.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.whole_situation_ff9900));
            tvMyBid.setText(String.format(Locale.CHINA,"我出的律豆:%d",item.getPrice()));
        }else {
            tvWantBid.setVisibility(View.VISIBLE);
            tvMyBid.setVisibility(View.GONE);
            tvWantBid.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.black_333));
        }

        // The divider shows only on the hour-0 row.
        view.setVisibility(item.getStartHour() == 0 ? View.VISIBLE : View.GONE);

        // substring(5) drops the first five characters, so a yyyy-MM-dd date shows as "(MM-dd)".
        // The length check avoids the exception on shorter strings and the empty brackets a
        // five-character string would give. INVISIBLE keeps the label's space so the row does not
        // shift.
        if (!TextUtils.isEmpty(item.getDate()) && item.getDate().length()>5){
            tvBidDate.setVisibility(View.VISIBLE);
            tvBidDate.setText(String.format("(%s)",item.getDate().substring(5)));
        }else {
            tvBidDate.setVisibility(View.INVISIBLE);
        }
    }
}
