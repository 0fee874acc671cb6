/*
 * Binds a list of income-ranking entries to ranking_item rows for a ListView, reusing each
 * recycled row through a Holder stored as the view's tag. The ranking number picks the icon and
 * label, and the income string is parsed as a float, passed through DecimalFormatUtils and shown
 * after a yen sign, with a "/次" suffix whenever the type given at construction is not 0. setList
 * swaps the backing list and asks the view to redraw; the list must not be null, since getCount
 * and getView read it directly.
 */
package com.ralvodor.android.lvshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.IncomeRankBean;
import com.ralvodor.android.lvshi.ui.view.MoneyTextView;
import com.ralvodor.android.lvshi.utils.DecimalFormatUtils;

import java.util.List;

public class RankingAdapter extends BaseAdapter {

    private Context context;
    private List<IncomeRankBean.IncomeRankDtBean> mList;
    private LayoutInflater inflater;
    /**
     * 0 shows the bare income; any other value appends "/次" after it.
     */
    private int type = 0;


    public RankingAdapter(Context context, List<IncomeRankBean.IncomeRankDtBean> mList, int type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the passed list by reference rather than copying its items, so the adapter reads
     * whatever that list holds on each redraw.
     */
    public void setList(List<IncomeRankBean.IncomeRankDtBean> mList) {
        this.mList = mList;
        this.notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IncomeRankBean.IncomeRankDtBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so an id only identifies a row within the current list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when convertView is null; otherwise the Holder kept in its
        // tag is reused, so each view set below must be set on every bind or the recycled row
        // keeps the previous item's value.
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            // Passing parent with attachToRoot false lets the row get its layout params from the
            // parent without being added to it here.
            convertView = inflater.inflate(
                    R.layout.ranking_item, parent, false);
            holder.iv_ranking = (ImageView) convertView.findViewById(R.id.iv_ranking);
            holder.tv_lawyer_name = (TextView) convertView.findViewById(R.id.tv_lawyer_name);
            holder.tv_lawyer_level = (TextView) convertView.findViewById(R.id.tv_lawyer_level);
            holder.tv_lawyer_grade = (TextView) convertView.findViewById(R.id.tv_lawyer_grade);
            holder.tv_income_rmb_title = (MoneyTextView) convertView.findViewById(R.id.tv_income_rmb_title);
            holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final IncomeRankBean.IncomeRankDtBean bean = mList.get(position);
        // Only rankings 1 to 5 set an icon and a label. For any other value, both are cleared.
        if (1 == bean.getRanking()) {
            holder.iv_ranking.setBackgroundResource(R.drawable.icon_ranking_one);
            holder.tv_lawyer_name.setText("第一名");
        } else if (2 == bean.getRanking()) {
            holder.iv_ranking.setBackgroundResource(R.drawable.icon_ranking_two);
            holder.tv_lawyer_name.setText("第二名");
        } else if (3 == bean.getRanking()) {
            holder.iv_ranking.setBackgroundResource(R.drawable.icon_ranking_three);
            holder.tv_lawyer_name.setText("第三名");
        } else if (4 == bean.getRanking()) {
            holder.iv_ranking.setBackgroundResource(R.drawable.icon_ranking_four);
            holder.tv_lawyer_name.setText("第四名");
        } else if (5 == bean.getRanking()) {
            holder.iv_ranking.setBackgroundResource(R.drawable.icon_ranking_five);
            holder.tv_lawyer_name.setText("第五名");
        } else {
            holder.iv_ranking.setBackgroundResource(0);
            holder.tv_lawyer_name.setText("");
        }

        // String.valueOf on the char gives the one-character string "¥".
        holder.tv_income_rmb_title.setText(String.valueOf('¥'));
        // Float.parseFloat throws NumberFormatException for a non-numeric income and
        // NullPointerException for null, and either one leaves getView.
        if(0 ==type){
            holder.tv_income.setText(DecimalFormatUtils.getInstance().decimalFormatTwo(Float.parseFloat(bean.getIncome())));
        }else{
            holder.tv_income.setText(DecimalFormatUtils.getInstance().decimalFormatTwo(Float.parseFloat(bean.getIncome()))+"/次");
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class Holder {
        ImageView iv_ranking;
        TextView tv_lawyer_name;
        TextView tv_lawyer_level;
        TextView tv_lawyer_grade;
        MoneyTextView tv_income_rmb_title;
        TextView tv_income;
        View view_line;
    }
}
