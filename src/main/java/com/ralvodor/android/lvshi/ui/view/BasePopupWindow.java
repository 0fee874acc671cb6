/*
 * Popup base that keeps its content view, takes focus, closes on outside touch, and builds the
 * subclass's views and listeners while constructing.
 */
package com.ralvodor.android.lvshi.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出框基类：保存根布局，构造时依次调用 initViews、initEvents
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected View popRootView;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        this.popRootView = contentView;
        // 透明背景，点外部或返回键可关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        // These run inside the super constructor, so subclass fields assigned after super() are
        // still unset here.
        initViews();
        initEvents();
    }

    /**
     * 查找控件
     */
    public abstract void initViews();

    /**
     * 设置监听
     */
    public abstract void initEvents();

    public View findViewById(int id) {
        return popRootView.findViewById(id);
    }
}
