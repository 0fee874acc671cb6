/*
 * Shows a bottom-anchored popup with two document writing choices and a cancel row. The
 * constructor inflates the layout, sizes the window from the display and routes all three rows to
 * this class's onClick. Tapping a choice passes that row's displayed text to the listener
 * registered through setListener, then closes the popup. Without a listener, a choice only closes
 * the popup.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class DocumentWritingTypePopupWindow  extends PopupWindow implements View.OnClickListener {
    private OnClickSelectListener listener;
    private Activity context;
    private View contentView;

    private TextView tv_document_review_revision, tv_document_wsdx,tv_cancel;
    private static final int theme = R.style.Translucent_NoTitle;
    public DocumentWritingTypePopupWindow(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.dialog_document_writing_type, null);

        contentView.setFocusable(true);
        // The popup size is integer fractions of the current display size. For example, a
        // 1080x1920 display gives a window 900 wide (1080*5/6) and 600 tall (1920*5/16).
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(w*5/6);
        // 设置弹出窗体的高
        this.setHeight(h*5/16);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 点击空白处时，隐藏掉pop窗口
        this.setOutsideTouchable(true);
        this.update();
        // 设置弹出窗体透明背景
        this.setBackgroundDrawable(new ColorDrawable(0));

        //初始化控件
        tv_document_review_revision=(TextView)contentView.findViewById(R.id.tv_document_review_revision);
        tv_document_wsdx=(TextView)contentView.findViewById(R.id.tv_document_wsdx);
        tv_cancel=(TextView)contentView.findViewById(R.id.tv_cancel);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.camera_animation_preview);
        tv_document_review_revision.setOnClickListener(this);
        tv_document_wsdx.setOnClickListener(this);
        //取消
        tv_cancel.setOnClickListener(this);
    }

    /**
     * The popup is shown at the bottom of the parent's window only when hidden, so a repeated call
     * neither moves it nor shows it twice.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 在底部显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Dismissing only while showing makes this call harmless when the popup is already closed.
     */
    public void dismissPopupWindow(){
        if(this.isShowing()){
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The listener receives each row's current label text rather than a fixed code. The popup
        // closes after the callback whether or not a listener is set.
        switch (v.getId()) {
            case R.id.tv_document_review_revision:
                if (listener != null) {
                    listener.reviewRevision(String.valueOf(tv_document_review_revision.getText()));
                }
                this.dismiss();
                break;
            case R.id.tv_document_wsdx:
                if (listener != null) {
                    listener.documentWsdx(String.valueOf(tv_document_wsdx.getText()));
                }
                this.dismiss();
                break;
            case R.id.tv_cancel://取消
                this.dismiss();
                break;
        }

    }

    /**
     * Callbacks for the two writing choices, where type is the label text of the tapped row.
     */
    public interface OnClickSelectListener{
        void reviewRevision(String type);
        void documentWsdx(String type);
    }

    /**
     * Replaces any earlier listener, and passing null turns the callbacks off.
     */
    public void setListener(OnClickSelectListener listener){
        this.listener = listener;
    }
}
