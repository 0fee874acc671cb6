/*
 * Shows deposit records as rows of title, date, signed amount and an optional order id, reusing
 * row views through a Holder kept in the view tag. Amounts are formatted to two decimals and
 * coloured by sign.
 */
package com.ralvodor.android.lvshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.Dl;

import java.text.DecimalFormat;
import java.util.List;

public class DepositAdapter extends BaseAdapter {

    private Context context;
    /**
     * 记录列表
     */
    private List<Dl> list;

    public DepositAdapter(Context context, List<Dl> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflating against the parent with attachToRoot false applies the row layout's own
            // layout parameters without adding the view to the list yet.
            view = LayoutInflater.from(context).inflate(R.layout.deposit_item, parent, false);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
            holder.tv_cost = (TextView) view.findViewById(R.id.tv_cost);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        Dl deposit = list.get(position);
        holder.tv_title.setText(deposit.getTitle());
        // Only the first ten characters of the time string are shown; a shorter string throws
        // StringIndexOutOfBoundsException and a null one throws NullPointerException.
        holder.tv_time.setText(deposit.getTime().substring(0,10));

        double money = deposit.getMoney();
        // Always two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
        String standardMoney = new DecimalFormat("0.00").format(money);
        // The branch depends on whether the double's string form contains a minus sign. For
        // example, -3.5 keeps the formatter's own "-3.50" and takes whole_situation_00c8b4, while
        // 12.5 becomes "+12.50" in black_333.
        if(String.valueOf(money).contains("-")){
            holder.tv_cost.setTextColor(context.getResources().getColor(R.color.whole_situation_00c8b4));
            holder.tv_cost.setText(String.valueOf(standardMoney));
        }else{
            holder.tv_cost.setTextColor(context.getResources().getColor(R.color.black_333));
            holder.tv_cost.setText(String.format("+%s", standardMoney));
        }

        // An empty or null order id hides the id view; the other branch sets VISIBLE again because
        // a recycled row may have been hidden.
        if(TextUtils.isEmpty(deposit.getOrderid())){
            holder.tv_id.setVisibility(View.GONE);
        }else{
            holder.tv_id.setText(deposit.getOrderid());
            holder.tv_id.setVisibility(View.VISIBLE);
        }

        return view;
    }

    class Holder {
        TextView tv_title;
        TextView tv_id;
        TextView tv_cost;
        TextView tv_time;
    }
}
