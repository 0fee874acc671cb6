/*
 * Binds private-lawyer product types into rows through BaseQuickAdapter. Each row shows a title,
 * subtitle and market price, plus an image in iv_check. Items marked as coming from a service get
 * a fixed narrow image. Other items get a checked or unchecked mark taken from isSelect.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.PrivateLawyerType;
import com.ralvodor.android.lvshi.utils.CommonUtil;

import java.util.List;

public class PrivateOrderAdapter extends BaseQuickAdapter<PrivateLawyerType, BaseViewHolder> {

    public PrivateOrderAdapter(@LayoutRes int layoutResId, @Nullable List<PrivateLawyerType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateLawyerType item) {

        String product_title = item.getProductTitle();
        boolean isSelect = item.isSelect();

        // Every occurrence of the fixed "-推荐" marker is removed from the title, so getProductTitle
        // must not return null. The market price gets the "元" suffix, e.g. "300" becomes "300元".
        helper.setText(R.id.tv_product_title, product_title.contains("-推荐") ? product_title.replace("-推荐", "") : product_title)
                .setText(R.id.tv_product_second_title, item.getProductSecondTitle())
                .setText(R.id.tv_product_market_price, String.format("%s元", item.getProductMarketPrice()));

        // The service branch changes iv_check's width through its layout params, while the select
        // branch only swaps the drawable.
        if (item.isFromService()) {

            Glide.with(this.mContext).load(R.drawable.icon_ranking_list_title).into((ImageView) helper.getView(R.id.iv_check));
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.iv_check).getLayoutParams();

            // The width is the result of CommonUtil.dip2px for the value 4 with this adapter's
            // context.
            layoutParams.width = CommonUtil.dip2px(this.mContext, 4);
            helper.getView(R.id.iv_check).setLayoutParams(layoutParams);
        } else {

            if (isSelect) {
                Glide.with(this.mContext).load(R.drawable.icon_message_check).into((ImageView) helper.getView(R.id.iv_check));
            } else {
                Glide.with(this.mContext).load(R.drawable.icon_message_check_default).into((ImageView) helper.getView(R.id.iv_check));
            }
        }
    }
}
