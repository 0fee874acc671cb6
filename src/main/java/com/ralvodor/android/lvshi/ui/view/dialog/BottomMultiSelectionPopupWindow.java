/*
 * A bottom popup with a checklist whose options come from a string-array resource chosen by the
 * type label given to the constructor. initData fills the shared selectList, which the adapter
 * built in initViews also renders, and a tap on a row flips that bean's flag in the list. On
 * confirm, the checked names are joined with commas and handed to the PopWindowListener, after
 * which the window closes; cancel and the fill area only close it.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.BottonMultiSelectionAdapter;
import com.ralvodor.android.lvshi.javabean.MultSelectionBean;
import com.ralvodor.android.lvshi.ui.view.BasePopupWindow;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部多选选择界面
 */
public class BottomMultiSelectionPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private RecyclerView rv_select_data;
    /**
     * Backing list shared by reference with the adapter, so flag changes made here appear once the
     * adapter is notified.
     */
    private List<MultSelectionBean> selectList = new ArrayList<>();
    private Context mContext;
    private BottonMultiSelectionAdapter adapter;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View v_fill;
    /**
     * Label supplied by the constructor; initData switches on it to pick the options array.
     */
    private String mType;//弹出框类型

    public BottomMultiSelectionPopupWindow(Context context,String type) {
        super(LayoutInflater.from(context).inflate(R.layout.bottom_multiselection_popupwindow, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupAnimation);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel://取消按钮点击事件
                this.dismiss();
                break;
            case R.id.tv_confirm://确定按钮点击事件
                //获取选择的结果
                returnSelectResult();
                break;
            case R.id.v_fill://填充点击事件
                this.dismiss();
                break;
        }
    }

    /**
     * 获取筛选的值
     */
    private void returnSelectResult() {
        // Walks selectList in order and joins the checked names with commas, with no comma before
        // the first: checking A and C out of A, B, C gives "A,C".
        String resultstr = "";
        for (MultSelectionBean bean : selectList) {
            if (bean.isItemSelect()) {
                if (TextUtils.isEmpty(resultstr)) {
                    resultstr = resultstr + bean.getItemName();
                } else {
                    resultstr = resultstr + "," + bean.getItemName();
                }
            }
        }
        // With nothing checked, a toast asks for at least one pick and the window stays open.
        if (TextUtils.isEmpty(resultstr)) {
            ToastHelper.showShort(mContext.getString(R.string.please_select_least_item));
        } else {
            // The window dismisses only when a listener is registered; without one, confirming
            // leaves it showing.
            if (popWindowListener != null) {
                popWindowListener.onPopSelected(resultstr);
                dismiss();
            }
        }
    }

    /**
     * 初始化View
     */
    @Override
    public void initViews() {
        rv_select_data = (RecyclerView) findViewById(R.id.rv_select_data);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        v_fill = findViewById(R.id.v_fill);
        adapter = new BottonMultiSelectionAdapter(R.layout.item_botton_multiselection, selectList);
        //设置线性布局
        rv_select_data.setLayoutManager(new LinearLayoutManager(mContext));
        rv_select_data.setAdapter(adapter);
        // A tap flips the row's own flag in selectList, so the list itself holds the selection and
        // no separate state is kept.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Ignores taps that arrive while the list is empty, for example before initData
                // has filled it.
                if (selectList.size() == 0) {
                    return;
                }
                selectList.get(position).setItemSelect(!selectList.get(position).isItemSelect());
                if (baseQuickAdapter != null) {
                    // Redraws every row so the tapped item shows its new checked state.
                    baseQuickAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 初始化事件
     */
    @Override
    public void initEvents() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        v_fill.setOnClickListener(this);
    }

    /**
     * 初始化数据
     *
     * @param selectStr 已选中的条目
     */
    public void initData(String selectStr) {
        // Clearing first means initData can run again before each show without duplicating rows.
        selectList.clear();//每次初始化数据先移除数据
        String[] itemarrays = null;
        // The type string must equal one of these labels; each label picks the string-array that
        // supplies the options.
        switch (mType) {
            case "共同财产":
                itemarrays = mContext.getResources().getStringArray(R.array.case_common_property);
                break;
            case "出借方式":
                itemarrays = mContext.getResources().getStringArray(R.array.case_borrowing_way);
                break;
            case "证据材料":
                itemarrays = mContext.getResources().getStringArray(R.array.case_evidence_material);
                break;
        }
        for (String selectItem : itemarrays) {
            String itemName = selectItem;
            // An option starts checked when its name appears anywhere inside selectStr, so "X,Y"
            // checks both X and Y; an empty or null selectStr leaves every option unchecked.
            if(!TextUtils.isEmpty(selectStr)) {
                if (selectStr.contains(itemName)) {
                    selectList.add(new MultSelectionBean(itemName, true));
                } else {
                    selectList.add(new MultSelectionBean(itemName, false));
                }
            }else{
                selectList.add(new MultSelectionBean(itemName, false));
            }
        }
        // adapter is null until initViews has run; once it exists, setNewData hands it the
        // refilled list.
        if (adapter != null) {
            adapter.setNewData(selectList);
        }
    }

    public void show(View positonView) {
        // Anchors the window to the bottom of the window that holds positonView.
        this.showAtLocation(positonView, Gravity.BOTTOM, 0, 0);
    }


    //自定义接口监听
    private PopWindowListener popWindowListener;

    public void setPopWindowListener(PopWindowListener popWindowListener) {
        this.popWindowListener = popWindowListener;
    }

    //弹出框-选择接口回调
    public interface PopWindowListener {
        void onPopSelected(String result);
    }


}
