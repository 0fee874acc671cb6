/*
 * Binds point-history records into rows through BaseQuickAdapter, which calls convert once for
 * each visible item. Each row shows the reason and date, and a signed point change coloured by its
 * sign.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.PointDetailDtBean;

import java.util.List;

public class PointDetailAdapter extends BaseQuickAdapter<PointDetailDtBean, BaseViewHolder> {

    public PointDetailAdapter(int layoutResId, @Nullable List<PointDetailDtBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointDetailDtBean item) {

        helper.setText(R.id.tv_add_reason, !TextUtils.isEmpty(item.getAddReason()) ? item.getAddReason() : "")
                .setText(R.id.tv_create_date, !TextUtils.isEmpty(item.getCreateDate()) ? item.getCreateDate() : "");

        TextView tv_add_point = helper.getView(R.id.tv_add_point);

        // Zero and positive values get a plus sign and the ff9900 colour, e.g. 5 becomes "+5" and
        // 0 becomes "+0". Negatives keep their own minus sign, e.g. -3 becomes "-3", in the 00c8b4
        // colour.
        if (item.getAddPoint() >= 0) {
            tv_add_point.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.whole_situation_ff9900));
            tv_add_point.setText(String.format("+%s", String.valueOf(item.getAddPoint())));
        } else {
            tv_add_point.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.whole_situation_00c8b4));
            tv_add_point.setText(String.valueOf(item.getAddPoint()));
        }
    }
}
