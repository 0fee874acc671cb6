/*
 * Binds CommonListSelectBean rows for a single-choice list: each row shows its name, plus a check
 * mark when its selected flag is set.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.CommonListSelectBean;

import java.util.List;

/**
 * 通用单选列表
 */

public class CommonListSelectAdapter extends BaseQuickAdapter<CommonListSelectBean, BaseViewHolder> {


    /**
     * @param layoutResId The layout resource id of each item.
     */
    public CommonListSelectAdapter(int layoutResId, @Nullable List<CommonListSelectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonListSelectBean item) {
        ImageView imageView = helper.getView(R.id.iv_staus);
        // INVISIBLE rather than GONE keeps the mark's space, so the names stay aligned whether or
        // not a row is selected.
        imageView.setVisibility(item.isSelectStaus() ? View.VISIBLE : View.INVISIBLE);

        helper.setText(R.id.tv_content,item.getSelectName());
    }
}
