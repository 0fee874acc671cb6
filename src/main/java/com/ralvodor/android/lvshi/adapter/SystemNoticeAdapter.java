/*
 * Lists system notices with their title and creation time, reformatting the time for display.
 * BaseQuickAdapter calls convert for each row, and convert passes the stored timestamp through
 * transTime before setting it.
 */
package com.ralvodor.android.lvshi.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.SystemNoticeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemNoticeAdapter extends BaseQuickAdapter<SystemNoticeBean, BaseViewHolder> {


    public SystemNoticeAdapter(int layoutResId, @Nullable List<SystemNoticeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemNoticeBean item) {
        helper.setText(R.id.tvNotice, item.getNoticeTitle())
                .setText(R.id.tvTime, transTime(item.getCreatedate()));
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss text and returns only the day as yyyy/MM/dd, dropping the time of
     * day; text that fails to parse is logged and returned unchanged. The formatters are created
     * on each call, so no SimpleDateFormat instance is shared between calls.
     */
    private String transTime(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Date date;
        try {
            date = formatter.parse(dateTime);
            return formatter2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
    }


}
