/*
 * Bottom-anchored single-choice popup: a subtitle, one row per item and a cancel row. The
 * constructor inflates the layout, and the base constructor wires the views. Callers then set the
 * subtitle, items and listener before show(). A tap on an item reports its index to the listener
 * but does not close the popup; only cancel dismisses it here.
 */
package com.ralvodor.android.lvshi.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

import java.util.List;

/**
 * 底部单选弹窗：标题、若干选项、取消；点选项回调其位置
 */
public class CommonSingleBottomPopWindow extends BasePopupWindow {

    private final Context context;
    private TextView tvSubTitle;
    private LinearLayout llItems;
    private TextView tvCancel;
    private PopWindowListener popListener;

    public CommonSingleBottomPopWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_common_single_bottom, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Assigned only after super() returns, so initViews and initEvents, which run inside
        // super(), must not use it. initPopItem uses it later.
        this.context = context;
    }

    @Override
    public void initViews() {
        tvSubTitle = (TextView) findViewById(R.id.tv_pop_sub_title);
        llItems = (LinearLayout) findViewById(R.id.ll_pop_items);
        tvCancel = (TextView) findViewById(R.id.tv_pop_cancel);
    }

    @Override
    public void initEvents() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initPopSubTitle(String subTitle) {
        tvSubTitle.setText(subTitle);
    }

    public void initPopItem(List<String> items) {
        // Clearing first makes repeated calls replace the rows rather than add to them.
        llItems.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tvItem = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_pop_common_single_bottom, llItems, false);
            tvItem.setText(items.get(i));
            // Each click listener captures its own index; for items [x, y], tapping y reports 1.
            final int position = i;
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, item taps do nothing.
                    if (popListener != null) {
                        popListener.onPopSelected(position);
                    }
                }
            });
            llItems.addView(tvItem);
        }
    }

    public void setPopListener(PopWindowListener popListener) {
        this.popListener = popListener;
    }

    /**
     * 在 parent 所在窗口底部弹出
     */
    public void show(View parent) {
        // Shows the popup at the bottom of the window that parent belongs to, with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface PopWindowListener {
        void onPopSelected(int position);
    }
}
