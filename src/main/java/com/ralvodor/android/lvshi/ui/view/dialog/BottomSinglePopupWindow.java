/*
 * A bottom popup offering a single choice, with one inflated row per option added to a
 * LinearLayout. initData picks a string-array resource by the constructor's type label, appends
 * its entries to selectList, and builds each row through createItem, which captures the row's
 * index. Tapping a row looks up that index in selectList, hands the text to the PopWindowListener
 * and closes the window. The cancel text and a tap on popRootView only close it.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.view.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部-单选弹出框
 */
public class BottomSinglePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private LayoutInflater inflater;
    private LinearLayout commonBottomPopwindowLayout;
    private PopWindowListener popWindowListener;
    private TextView tvCommonBottomPopwindowCancel;
    /**
     * Option texts in row order; each row's click handler reads its own entry here by index, so
     * this list and the layout's children must stay aligned.
     */
    private List<String> selectList = new ArrayList<>();
    /**
     * Set only when a subtitle row is created; ordinary option rows leave it false.
     */
    private boolean isHasSubTitle = false;
    private Context mContext;
    /**
     * Label from the constructor that initData switches on.
     */
    private String mType; //弹出框类型


    public BottomSinglePopupWindow(Context context, String type) {
        super(LayoutInflater.from(context).inflate(R.layout.bottom_single_popupwindow, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupAnimation);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public void initViews() {
        commonBottomPopwindowLayout = (LinearLayout) findViewById(R.id.common_bottom_popwindow_layout);
        tvCommonBottomPopwindowCancel = (TextView) findViewById(R.id.tv_common_bottom_popwindow_cancel);
    }

    @Override
    public void initEvents() {
        tvCommonBottomPopwindowCancel.setOnClickListener(this);
        // popRootView comes from BasePopupWindow; any tap it receives dismisses the window.
        popRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        String[] itemarrays = null;
        // Several labels fall through to a shared array, as in the paired cases below; the type
        // must match one of these labels to get any options.
        switch (mType) {
            case "有无":
                itemarrays = mContext.getResources().getStringArray(R.array.case_type_haveornot);
                break;
            case "标的":
            case "金额":
                itemarrays = mContext.getResources().getStringArray(R.array.case_select_biaodi);
                break;
            case "是否":
                itemarrays = mContext.getResources().getStringArray(R.array.case_type_whether);
                break;
            case "工作年限":
                itemarrays = mContext.getResources().getStringArray(R.array.case_working_life);
                break;
            case "月平均工资":
            case "薪资水平":
                itemarrays = mContext.getResources().getStringArray(R.array.case_monthly_wage);
                break;
            case "治疗费用":
            case "赔偿金额":
                itemarrays = mContext.getResources().getStringArray(R.array.case_treatment_cost);
                break;
            case "责任比例":
                itemarrays = mContext.getResources().getStringArray(R.array.case_responsibility_proportion);
                break;
            case "审判阶段":
                itemarrays = mContext.getResources().getStringArray(R.array.case_trial_stage);
                break;
        }
        // Neither selectList nor the layout is cleared first, so a second call appends a second
        // set of rows whose indexes continue from where the first set ended.
        for (String str : itemarrays) {
            selectList.add(str);
        }
        for (int j = 0; j < selectList.size(); j++) {
            String setItem = selectList.get(j);
            // Passing the list size lets createItem find the last row: with 3 options, index 2 is
            // last and loses its bottom divider.
            commonBottomPopwindowLayout.addView(createItem(setItem, j, selectList.size()));
        }
    }

    /**
     * 创建弹出框的条目，内容为子view
     *
     * @param textContent            内容文本
     */
    private View createItem(String textContent, final int index, int size) {
        // Overload for ordinary option rows, which are never subtitles.
        return createItem(textContent, index, size, false);
    }

    /**
     * @param textContent   内容文本
     * @param isSubTitle    是否是标题
     */
    private View createItem(String textContent, final int index, int size, boolean isSubTitle) {
        // The inflater is fetched again from the context's system service for each row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View item = inflater.inflate(R.layout.comm_bottom_popwindow_item, null);
        LinearLayout popwindowItemLayout = (LinearLayout) item.findViewById(R.id.comm_popwindow_item_layout);
        TextView popwindowItemTxt = (TextView) item.findViewById(R.id.comm_popwindow_item_txt);
        View viewLineBottom = item.findViewById(R.id.line_bottom);
        popwindowItemTxt.setText(textContent);
        // Subtitle rows get grey text and keep their divider, while option rows get blue text.
        if (isSubTitle) {//标题
            isHasSubTitle = true;
            popwindowItemTxt.setTextColor(mContext.getResources().getColor(R.color.black_666));
            popwindowItemTxt.setTextSize(15);
        } else {
            // Only the last option row hides its divider, because no row follows it.
            if (index == size - 1) {
                viewLineBottom.setVisibility(View.GONE);
            }
            popwindowItemTxt.setTextColor(mContext.getResources().getColor(R.color.color006DCE));
            popwindowItemTxt.setTextSize(15);

        }
        //条目项的点击响应事件
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An index of -1 makes a row inert; initData passes indexes from 0 upward, so
                // every row it builds responds to taps.
                if (index == -1) return;
                // Without a listener the tap is ignored and the window stays open.
                if (popWindowListener != null) {
                    popWindowListener.onPopSelected(selectList.get(index));
                    dismiss();
                }
            }
        });
        return item;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_common_bottom_popwindow_cancel: //弹出框取消按钮
                dismiss();
                break;
        }
    }

    /**
     * Anchors the window to the bottom of the window that holds positonView.
     */
    public void show(View positonView) {
        this.showAtLocation(positonView, Gravity.BOTTOM, 0, 0);
    }

    public void setPopWindowListener(PopWindowListener popWindowListener) {
        this.popWindowListener = popWindowListener;
    }

    //弹出框-选择接口回调
    public interface PopWindowListener {
        void onPopSelected(String result);
    }


}
