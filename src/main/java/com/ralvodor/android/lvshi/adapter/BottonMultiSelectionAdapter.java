/*
 * Binds MultSelectionBean items into a bottom multi-select list, showing each item's name and a
 * checked or unchecked icon chosen from its selected flag.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.MultSelectionBean;

import java.util.List;

/**
 * @Description:多选底部列表
 */

public class BottonMultiSelectionAdapter extends BaseQuickAdapter<MultSelectionBean, BaseViewHolder> {

    public BottonMultiSelectionAdapter(int layoutResId, @Nullable List<MultSelectionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultSelectionBean item) {

        // The icon is set as the background, so changing isItemSelect and refreshing the row swaps
        // between the two drawables.
        helper.setText(R.id.tv_item_name, item.getItemName())
                .setBackgroundRes(R.id.iv_item_select,item.isItemSelect() ? R.drawable.icon_message_group_creat_check :R.drawable.icon_message_group_creat_check_disable);
    }
}
