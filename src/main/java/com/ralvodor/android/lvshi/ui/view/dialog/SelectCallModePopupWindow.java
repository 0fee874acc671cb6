/*
 * Full-screen popup for choosing between two call modes: the telephone-dialing option, selected by
 * default, and the voice-telephone option. The selection lives only in the selected state of the
 * two icons. Tapping an option row flips it, and the dial button turns it into a message for the
 * Handler passed to the constructor. The four surrounding close areas and the dial button all go
 * through the overridden dismiss, which resets the selection to the default so each showing starts
 * from the same state.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;

public class SelectCallModePopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity mContext;
    private Handler mHandler;
    private View contentView;
    private LinearLayout ll_telephone_dialing_recommend;
    private LinearLayout ll_voice_telephone_alternative;
    private ImageView iv_telephone_dialing_recommend;
    private ImageView iv_voice_telephone_alternative;
    private LinearLayout ll_select_call_mode_up_close;
    private LinearLayout ll_select_call_mode_down_close;
    private LinearLayout ll_select_call_mode_left_close;
    private LinearLayout ll_select_call_mode_right_close;
    private TextView tv_dial;

    public SelectCallModePopupWindow(Activity mContext, Handler mHandler) {
        super(mContext);
        this.mContext = mContext;
        this.mHandler = mHandler;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.dialog_select_call_mode, null);
        /**设置弹出窗体的View**/
        this.setContentView(contentView);
        contentView.setFocusable(true);
        /**设置弹出窗体的宽**/
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        /**设置弹出窗体的高**/
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The window fills the screen with a transparent background and is not dismissed by
        // outside touches, so closing is left to the close areas and the dial button.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        /**刷新状态**/
        this.update();
        /**实例化一个ColorDrawable颜色为透明**/
        ColorDrawable dw = new ColorDrawable(0x00000000);
        /**设置弹出窗体的背景**/
        this.setBackgroundDrawable(dw);
        initView();
    }

    private void initView() {
        ll_telephone_dialing_recommend = (LinearLayout) contentView.findViewById(R.id.ll_telephone_dialing_recommend);
        ll_voice_telephone_alternative = (LinearLayout) contentView.findViewById(R.id.ll_voice_telephone_alternative);
        iv_telephone_dialing_recommend = (ImageView) contentView.findViewById(R.id.iv_telephone_dialing_recommend);
        iv_voice_telephone_alternative = (ImageView) contentView.findViewById(R.id.iv_voice_telephone_alternative);
        tv_dial = (TextView) contentView.findViewById(R.id.tv_dial);
        ll_select_call_mode_up_close = (LinearLayout) contentView.findViewById(R.id.ll_select_call_mode_up_close);
        ll_select_call_mode_down_close = (LinearLayout) contentView.findViewById(R.id.ll_select_call_mode_down_close);
        ll_select_call_mode_left_close = (LinearLayout) contentView.findViewById(R.id.ll_select_call_mode_left_close);
        ll_select_call_mode_right_close = (LinearLayout) contentView.findViewById(R.id.ll_select_call_mode_right_close);
        // Default selection; dismiss restores exactly this pair.
        iv_telephone_dialing_recommend.setSelected(true);
        iv_voice_telephone_alternative.setSelected(false);
        ll_telephone_dialing_recommend.setOnClickListener(this);
        ll_voice_telephone_alternative.setOnClickListener(this);
        tv_dial.setOnClickListener(this);
        ll_select_call_mode_up_close.setOnClickListener(this);
        ll_select_call_mode_down_close.setOnClickListener(this);
        ll_select_call_mode_left_close.setOnClickListener(this);
        ll_select_call_mode_right_close.setOnClickListener(this);
    }

    /**
     * Shows only when hidden and isShow is true, and dismisses only when showing and isShow is
     * false; repeated calls with the same flag do nothing.
     */
    public void showPopupWindow(View parent, boolean isShow) {
        if (!this.isShowing() && isShow) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        if (this.isShowing() && !isShow) {
            this.dismiss();
        }
    }


    /**
     * Resets the icons after hiding so reopening never carries the previous choice; any code
     * reading the selection must do so before calling dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        iv_telephone_dialing_recommend.setSelected(true);
        iv_voice_telephone_alternative.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_telephone_dialing_recommend:
                iv_telephone_dialing_recommend.setSelected(true);
                iv_voice_telephone_alternative.setSelected(false);
                break;
            case R.id.ll_voice_telephone_alternative:
                iv_telephone_dialing_recommend.setSelected(false);
                iv_voice_telephone_alternative.setSelected(true);
                break;
            case R.id.tv_dial:
                // The selection is read in this argument before dismiss resets it; swapping the
                // two lines would send POPUP_TELEPHONE_DIALING every time.
                mHandler.sendEmptyMessage(iv_telephone_dialing_recommend.isSelected() ? App.POPUP_TELEPHONE_DIALING : App.POPUP_VOICE_TELEPHONE);
                dismiss();
                break;
            // Each of the four close areas only dismisses, without sending any message.
            case R.id.ll_select_call_mode_up_close:
                dismiss();
                break;
            case R.id.ll_select_call_mode_down_close:
                dismiss();
                break;
            case R.id.ll_select_call_mode_left_close:
                dismiss();
                break;
            case R.id.ll_select_call_mode_right_close:
                dismiss();
                break;
        }
    }
}
