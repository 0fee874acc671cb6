/*
 * Lists income records under sticky month headers using the StickyListHeaders library. Rows whose
 * getHeaderId values are equal share one header, and getHeaderView draws that header from the row
 * at the given position. The header id and the header text are both cut from fixed character
 * positions of the creation date string, so that string must start with a four-digit year, a
 * separator and a two-digit month. Row views and header views are recycled through separate
 * holders kept in their view tags.
 */
package com.ralvodor.android.lvshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.IncomeBillBean;
import com.ralvodor.android.lvshi.utils.DecimalFormatUtils;

import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class IncomeContentAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    /**
     * 记录列表
     */
    private List<IncomeBillBean.Dt1Bean> mList;
    private String type = "";

    public IncomeContentAdapter(Context context, List<IncomeBillBean.Dt1Bean> mList, String type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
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
        return position;
    }

    @SuppressLint("SimpleDateFormat")
	@Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.income_content_item, parent, false);
            holder = new Holder();
            holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.tv_income_content_time = (TextView) view.findViewById(R.id.tv_income_content_time);
            holder.tv_income_content_type = (TextView) view.findViewById(R.id.tv_income_content_type);
            holder.tv_income_content_order_number = (TextView) view.findViewById(R.id.tv_income_content_order_number);
            holder.tv_income_content_amount = (TextView) view.findViewById(R.id.tv_income_content_amount);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        if(position <= mList.size()){
            IncomeBillBean.Dt1Bean bean = mList.get(position);
            // A row whose select type equals this fixed text is a placeholder and hides its whole
            // content layout; the other branch sets VISIBLE again for recycled rows.
            if("暂无数据".equals(bean.getSelecttype())){
                holder.ll_item.setVisibility(View.GONE);
            }else{
                holder.ll_item.setVisibility(View.VISIBLE);
                // Characters 5 to 9 of the creation date are shown, so a string shaped
                // YYYY-MM-DD... shows MM-DD; a string shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                holder.tv_income_content_time.setText(bean.getCreateDate().substring(5, 10));
                holder.tv_income_content_type.setText(bean.getSelecttype());
                holder.tv_income_content_order_number.setText(bean.getOrderCustomerId());
                // Only strictly positive income gets a plus prefix; zero and negative values are
                // shown as the formatter returns them.
                if(bean.getIncome() > 0){
                    holder.tv_income_content_amount.setText(String.format("+%s", DecimalFormatUtils.getInstance().decimalFormat(bean.getIncome())));
                }else{
                    holder.tv_income_content_amount.setText(DecimalFormatUtils.getInstance().decimalFormat(bean.getIncome()));
                }
            }
        }

        return view;
    }

    class Holder {
        LinearLayout ll_item;
        TextView tv_income_content_time;
        TextView tv_income_content_type;
        TextView tv_income_content_order_number;
        TextView tv_income_content_amount;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder headerHolder;
        if (view == null) {
            headerHolder = new HeaderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.header_income, parent, false);
            headerHolder.tv_month = (TextView) view.findViewById(R.id.tv_month);
            headerHolder.tv_income = (TextView) view.findViewById(R.id.tv_income);

            view.setTag(headerHolder);
        } else {
            headerHolder = (HeaderViewHolder) view.getTag();
        }
        // The header is built from the row at this position, so its month and its month total both
        // come from that one bean.
        IncomeBillBean.Dt1Bean bean = mList.get(position);
        // Month text is written only for dates longer than eight characters; for shorter ones
        // tv_month keeps whatever it showed before.
        if (bean.getCreateDate().length() > 8) {
            String month = bean.getCreateDate().substring(0, 7);
            String year = month.substring(0, 4);
            //判断是否是零开头
            if("0".equals(month.substring(5, 6))){
                month = month.substring(6, 7);
            }else{
                month = month.substring(5, 7);
            }

            // The year is compared with the device's current calendar year; Integer.parseInt
            // throws NumberFormatException if the first four characters are not digits.
            if(Calendar.getInstance().get(Calendar.YEAR) != Integer.parseInt(year)){
                //不是当前的一年
                headerHolder.tv_month.setText(year+"年"+month+"月");
            }else{
                headerHolder.tv_month.setText(String.format("%s月", month));
            }
        }
        // The total is written for every header, even when the month text above was skipped.
        headerHolder.tv_income.setText(DecimalFormatUtils.getInstance().decimalFormat(bean.getMonthTotal()));
        return view;
    }

    class HeaderViewHolder {
        TextView tv_month;
        TextView tv_income;
    }

    /**
     * Builds the grouping key by joining the year digits and the month digits and parsing them as
     * one number. Every row of the same year and month therefore gets the same id, and ids grow
     * with time: year "YYYY" and month "MM" give the number YYYYMM.
     */
    @Override
    public long getHeaderId(int position) {
        IncomeBillBean.Dt1Bean bean = mList.get(position);
        long l =  Long.parseLong(bean.getCreateDate().substring(0, 4) + bean.getCreateDate().substring(5, 7));
        return l;
    }
}
