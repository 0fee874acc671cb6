/*
 * Shows each case-registration type string as the tv_type_name text of one row.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvodor.android.lvshi.R;

import java.util.List;

/**
 * @Description:案件登记类型适配器
 */

public class CaseRegistrationTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * @param layoutResId The layout resource id of each item.
     */
    public CaseRegistrationTypeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown as it is; a null entry leaves the TextView empty.
        helper.setText(R.id.tv_type_name, item);
    }
}
