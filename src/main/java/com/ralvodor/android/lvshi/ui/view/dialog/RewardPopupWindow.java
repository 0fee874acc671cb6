/*
 * Bottom popup where the user enters a reward either as points or as a cash amount, then confirms
 * it. The two inputs exclude each other: focusing one field, tapping its check icon or calling the
 * hide/recover methods clears the other field and swaps the check icons. onFocusChange records the
 * choice in payType, 0 for points and 1 for cash. On confirm, leading zeros are stripped and the
 * point amount is checked against the balance written by showMeThePoint. The result goes to
 * PayListener.pay together with payType before the window closes. hidePoint and hideCash, with
 * their recover counterparts, let the caller remove one option entirely.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.utils.ToastHelper;

public class RewardPopupWindow extends PopupWindow implements View.OnClickListener, View.OnFocusChangeListener {

    private final EditText et_point;
    private final View ll_point;
    private final ImageView iv_point;
    private final ImageView iv_cash;
    private final EditText et_cash;
    private final View ll_cash;
    private final TextView tv_usable_point;
    /**
     * 0 while the point field last gained focus, 1 for the cash field; only onFocusChange changes
     * it.
     */
    private int payType=0;
    private PayListener payListener;
    private Context context;

    public RewardPopupWindow(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.pop_reward, null);
        view.setFocusable(true);
        //设置外部区域可以被触摸
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.Animation_AppCompat_Dialog);
        this.setContentView(view);
        this.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        //点开按钮的form表单获得焦点
        this.setFocusable(true);

        // Height is a fixed fraction of the screen, and the integer division runs first: a
        // 1920-pixel display gives 21 * 30 = 630 pixels.
        Display display = context.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        this.setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        this.setHeight(21 * (height / 64));


        iv_point = (ImageView) view.findViewById(R.id.iv_point);
        iv_cash = (ImageView) view.findViewById(R.id.iv_cash);
        et_point = (EditText) view.findViewById(R.id.et_point);
        et_cash = (EditText) view.findViewById(R.id.et_cash);

        ll_point = view.findViewById(R.id.ll_point);
        ll_cash = view.findViewById(R.id.ll_cash);
        tv_usable_point = (TextView) view.findViewById(R.id.tv_usable_point);

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        iv_point.setOnClickListener(this);
        iv_cash.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        et_cash.setOnFocusChangeListener(this);
        et_point.setOnFocusChangeListener(this);
    }

    /**
     * Removes the point option and moves focus to the cash field, which through onFocusChange also
     * sets payType to 1.
     */
    public void hidePoint() {
        ll_point.setVisibility(View.GONE);
        iv_cash.setBackgroundResource(R.drawable.icon_message_check);
        et_point.setText("");
        et_cash.requestFocus();
    }

    /**
     * Restores the point option as the active one; requesting focus on the point field sets
     * payType back to 0.
     */
    public void recoverPoint() {
        ll_point.setVisibility(View.VISIBLE);
        iv_point.setBackgroundResource(R.drawable.icon_message_check);
        iv_cash.setBackgroundResource(R.drawable.icon_message_check_default);
        et_cash.setText("");
        et_point.requestFocus();
    }


    /**
     * The text starts with a four-character prefix, which the confirm handler skips with
     * substring(4) to read the balance back, so the prefix and that offset must change together.
     */
    public void showMeThePoint(int point) {
        tv_usable_point.setText("可用律豆" + String.valueOf(point));
    }

    public void hideCash() {
        ll_cash.setVisibility(View.GONE);

        iv_point.setBackgroundResource(R.drawable.icon_message_check);
        et_cash.setText("");
        et_point.requestFocus();
    }

    public void recoverCash() {
        ll_cash.setVisibility(View.VISIBLE);

        iv_cash.setBackgroundResource(R.drawable.icon_message_check);
        iv_point.setBackgroundResource(R.drawable.icon_message_check_default);
        et_point.setText("");
        et_cash.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requesting focus triggers onFocusChange, which sets payType; the icon and clearing
            // lines repeat what that callback does.
            case R.id.iv_point:
                iv_point.setBackgroundResource(R.drawable.icon_message_check);
                iv_cash.setBackgroundResource(R.drawable.icon_message_check_default);
                et_cash.setText("");
                et_point.requestFocus();
                break;
            case R.id.iv_cash:
                iv_cash.setBackgroundResource(R.drawable.icon_message_check);
                iv_point.setBackgroundResource(R.drawable.icon_message_check_default);
                et_point.setText("");
                et_cash.requestFocus();
                break;
            case R.id.tv_confirm:
                // Point input takes precedence: if it has text, the cash field is never examined.
                if (!et_point.getText().toString().trim().isEmpty()) {
                    // Strips leading zeros, e.g. "007" becomes "7" and "000" becomes an empty
                    // string, which is then rejected as not greater than zero.
                    String tipPrice = et_point.getText().toString().trim().replaceFirst("^0*", "");
                    // The balance check runs only once showMeThePoint has set text longer than the
                    // prefix; e.g. the prefix plus "120" has length 7 and substring(4) yields
                    // "120".
                    if(!TextUtils.isEmpty(tv_usable_point.getText().toString())&&tv_usable_point.length()>4){
                        int usablePoint=Integer.parseInt(tv_usable_point.getText().toString().substring(4,tv_usable_point.length()));
                        if(tipPrice.length()==0) {
                            ToastHelper.showShort("请输入大于0的律豆");
                            return;
                        }
                        if(Integer.parseInt(tipPrice)>usablePoint){
                            ToastHelper.showShort("律豆不足");
                            return;
                        }
                    }
                            // Also reached without any balance check when no balance was set; an
                            // empty result here means the input was all zeros.
                            if (!TextUtils.isEmpty(tipPrice)) {
                        payListener.pay(payType,tipPrice);
                        dismiss();
                        return;
                    } else {
                        et_point.setText("");
                        ToastHelper.showShort("请输入大于0的律豆");
                    }
                    return;

                }
                // Cash input gets the same zero stripping but no upper limit check.
                if (!et_cash.getText().toString().trim().isEmpty()) {
                    String tipPrice = et_cash.getText().toString().trim().replaceFirst("^0*", "");
                    if (!TextUtils.isEmpty(tipPrice)) {
                        payListener.pay(payType,tipPrice);
                        dismiss();
                        return;
                    } else {
                        et_cash.setText("");
                        ToastHelper.showShort("请输入大于0的金额");
                    }
                    return;
                }
                // Reached only when both fields are empty or blank.
                ToastHelper.showShort("请输入赏金");
                break;
        }
    }

    /**
     * Toggles: each call either shows the window at the bottom of the parent's window or closes it
     * if it is already visible.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }

    }

    /**
     * Reacts only to focus gain, so payType tracks whichever field most recently gained focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_point:
                if (hasFocus) {
                    et_cash.setText("");
                    iv_point.setBackgroundResource(R.drawable.icon_message_check);
                    iv_cash.setBackgroundResource(R.drawable.icon_message_check_default);
                    payType=0;
                }
                break;
            case R.id.et_cash:
                if (hasFocus) {
                    et_point.setText("");
                    iv_cash.setBackgroundResource(R.drawable.icon_message_check);
                    iv_point.setBackgroundResource(R.drawable.icon_message_check_default);
                    payType=1;
                }
                break;
            default:

                break;
        }
    }
    public interface PayListener {
        void pay(int type,String money);
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }
}
