/*
 * Full-screen popup where the user enters a bid price. Each time it is shown, the item position
 * and remaining point balance are reloaded from shared preferences and the balance is displayed.
 * Confirming validates the price and posts a message carrying the position and the price to the
 * Handler from the constructor. The cancel button, the confirm button and the four close areas
 * around the content all go through the overridden dismiss, which clears the input, resets the
 * loaded values and re-enables the confirm button. The click handlers log an analytics event
 * through MobclickAgentUtils.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.utils.MobclickAgentUtils;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

public class WantBidPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Message.what value that the receiving Handler must match to recognise a submitted bid.
     */
    private final int DIALOG_WANT_BID = 1111;//我想应标
    private Activity mContext;
    private Handler mHandler;
    private View contentView;

    private TextView tv_current_bid_doudou, tv_bid_title, tv_bid_cancel, tv_bid_ok;
    private EditText et_my_price;

    private LinearLayout ll_close_left;
    private LinearLayout ll_close_right;
    private LinearLayout ll_close_top;
    private LinearLayout ll_close_bottom;

    private String bidTitle;

    /**
     * Overwritten from preferences before each showing and reset to 0 on dismiss, so the initial
     * -1 is seen only before the first show.
     */
    private int position = -1;
    private int leftPoint = 0;

    public WantBidPopupWindow(Activity mContext, String bidTitle, Handler mHandler) {
        super(mContext);
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.bidTitle = bidTitle;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.dialog_want_bid, null);
        /**设置弹出窗体的View**/
        this.setContentView(contentView);
        contentView.setFocusable(true);
        /**设置弹出窗体的宽**/
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        /**设置弹出窗体的高**/
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        /**设置弹出窗体可获得焦点**/
        this.setFocusable(true);
        // Focusable so the price field can take keyboard input; outside touches do not close the
        // window.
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
        tv_current_bid_doudou = (TextView) contentView.findViewById(R.id.tv_current_bid_doudou);
        tv_bid_title = (TextView) contentView.findViewById(R.id.tv_bid_title);
        et_my_price = (EditText) contentView.findViewById(R.id.et_my_price);
        tv_bid_cancel = (TextView) contentView.findViewById(R.id.tv_bid_cancel);
        tv_bid_ok = (TextView) contentView.findViewById(R.id.tv_bid_ok);
        ll_close_left = (LinearLayout) contentView.findViewById(R.id.ll_close_left);
        ll_close_right = (LinearLayout) contentView.findViewById(R.id.ll_close_right);
        ll_close_top = (LinearLayout) contentView.findViewById(R.id.ll_close_top);
        ll_close_bottom = (LinearLayout) contentView.findViewById(R.id.ll_close_bottom);

        // Without a title the layout's own text stays; the same title also decides which event the
        // confirm button logs.
        if (!TextUtils.isEmpty(bidTitle)) {
            tv_bid_title.setText(bidTitle);
        }
        tv_bid_cancel.setOnClickListener(this);
        tv_bid_ok.setOnClickListener(this);
        ll_close_left.setOnClickListener(this);
        ll_close_right.setOnClickListener(this);
        ll_close_top.setOnClickListener(this);
        ll_close_bottom.setOnClickListener(this);
    }

    /**
     * Data is loaded and the label updated before showing, so the balance shown is current; the
     * show and dismiss conditions mirror each other, so repeated calls with the same flag do
     * nothing.
     */
    public void showPopupWindow(View parent, boolean isShow) {
        if (!this.isShowing() && isShow) {
            this.getWantBidData();
            this.setcontentView();
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }

        if (this.isShowing() && !isShow) {
            this.dismiss();
        }
    }


    private void getWantBidData() {
        // Both values are stored as strings and parsed here; a missing key yields "0", giving
        // position 0 and balance 0.
        position = Integer.parseInt(SharedPreferencesUtil.get(mContext, "BidPosition", "0"));
        leftPoint = Integer.parseInt(SharedPreferencesUtil.get(mContext, "BidLeftPoint", "0"));
    }

    private void setcontentView() {
        tv_current_bid_doudou.setText("当前可用律豆:" + leftPoint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bid_cancel:
                MobclickAgentUtils.onEvent(mContext, "al30053");
                this.dismiss();
                break;
            case R.id.tv_bid_ok:
                // Picks one of two analytics events depending on whether the popup was opened with
                // the i_want_to_bid title.
                if (mContext.getString(R.string.i_want_to_bid).equals(bidTitle)) {
                    MobclickAgentUtils.onEvent(mContext, "al30408");
                } else {
                    MobclickAgentUtils.onEvent(mContext, "al30052");
                }
                String myPrice = String.valueOf(et_my_price.getText());
                // Empty input gets a prompt and the window stays open.
                if (TextUtils.isEmpty(myPrice)) {
                    ToastHelper.showShort(mContext.getString(R.string.want_bid_my_price_input_title));
                    return;
                }
                // Bids below 50 are rejected: e.g. 49 shows the minimum-price prompt, while 50 is
                // sent.
                if (Integer.parseInt(myPrice) < 50) {
                    ToastHelper.showShort(mContext.getString(R.string.want_bid_my_price_input_least_title));
                    return;
                }
                // Disabled so a second quick tap cannot send a duplicate message; dismiss
                // re-enables it for the next showing.
                tv_bid_ok.setEnabled(false);//防止超速
                // arg1 carries the position loaded from preferences and arg2 the parsed price,
                // e.g. position 3 and input "80" give arg1 = 3 and arg2 = 80.
                Message message = new Message();
                message.what = DIALOG_WANT_BID;
                message.arg1 = position;
                message.arg2 = Integer.parseInt(myPrice);
                mHandler.sendMessage(message);
                this.dismiss();
                break;
            case R.id.ll_close_left:
                MobclickAgentUtils.onEvent(mContext, "al30053");
                this.dismiss();
                break;
            case R.id.ll_close_right:
                MobclickAgentUtils.onEvent(mContext, "al30053");
                this.dismiss();
                break;
            case R.id.ll_close_top:
                MobclickAgentUtils.onEvent(mContext, "al30053");
                this.dismiss();
                break;
            case R.id.ll_close_bottom:
                MobclickAgentUtils.onEvent(mContext, "al30053");
                this.dismiss();
                break;
        }
    }

    /**
     * Resets state after hiding, so the next showing starts with an empty field and an enabled
     * confirm button; showPopupWindow reloads the position and balance anyway.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        position = 0;
        leftPoint = 0;
        tv_bid_ok.setEnabled(true);
        et_my_price.setText("");
    }
}
