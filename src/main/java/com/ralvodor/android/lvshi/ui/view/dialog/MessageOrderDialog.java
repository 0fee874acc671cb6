/*
 * Shows a confirmation dialog with a message, an optional prompt heading, an optional left button
 * and a right button, all built from the strings passed to the constructor. The strings are stored
 * first and only pushed into the views when onCreate inflates the layout and runs initView, so the
 * views exist only after the dialog has been created. The left button just closes the dialog. The
 * right button closes it and then notifies the OnOkClickListener set through setListener, if one
 * is set.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class MessageOrderDialog extends Dialog implements View.OnClickListener {
    /**
     * Style used by every constructor except the one that takes an explicit theme.
     */
    private static final int theme = R.style.Translucent_NoTitle;
    private String title;
    private String promptTitle;
    private String buttonContentLeft;
    private String buttonContentRight;

    private TextView tv_dialog_title, tv_prompt_title;
    private TextView tv_button_left;
    private TextView tv_button_right;
    private View v_line;
    private OnOkClickListener listener;
    /**
     * Leaves all texts null, so initView sets an empty title and hides the left button and its
     * divider.
     */
    public MessageOrderDialog(Context context, int theme) {
        super(context, theme);
    }

    public MessageOrderDialog(Context context, String title, String buttonContentRight) {
        super(context, theme);
        this.title = title;
        this.buttonContentRight = buttonContentRight;
    }

    public MessageOrderDialog(Context context, String title, String buttonContentLeft, String buttonContentRight) {
        super(context, theme);
        this.title = title;
        this.buttonContentLeft = buttonContentLeft;
        this.buttonContentRight = buttonContentRight;
    }

    public MessageOrderDialog(Context context, String promptTitle, String title, String buttonContentLeft, String buttonContentRight) {
        super(context, theme);
        this.promptTitle = promptTitle;
        this.title = title;
        this.buttonContentLeft = buttonContentLeft;
        this.buttonContentRight = buttonContentRight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_messageorder);
        initView();
    }

    /**
     * Ignores null or empty content; otherwise it updates both the stored title and the view, so
     * it relies on onCreate having already found tv_dialog_title.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        title = content;
        tv_dialog_title.setText(content);
    }

    private void initView() {
        tv_prompt_title = (TextView) findViewById(R.id.tv_prompt_title);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_button_left = (TextView) findViewById(R.id.tv_button_left);
        tv_button_right = (TextView) findViewById(R.id.tv_button_right);
        v_line = findViewById(R.id.v_line);

        tv_dialog_title.setText(title);
        if (!TextUtils.isEmpty(promptTitle)) {
            tv_prompt_title.setText(promptTitle);
        }

        // The divider is shown and hidden together with the left button, so a dialog with only a
        // right button has no divider.
        if (!TextUtils.isEmpty(buttonContentLeft)) {
            v_line.setVisibility(View.VISIBLE);
            tv_button_left.setVisibility(View.VISIBLE);
            tv_button_left.setText(buttonContentLeft);
        } else {
            v_line.setVisibility(View.GONE);
            tv_button_left.setVisibility(View.GONE);
        }

        // When no right text is given, the button keeps whatever text the layout supplies.
        if (!TextUtils.isEmpty(buttonContentRight)) {
            tv_button_right.setText(buttonContentRight);
        }

        tv_button_left.setOnClickListener(this);
        tv_button_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_button_left:
                dismiss();
                break;
            // Dismisses before calling back, so the listener runs with the dialog already closing.
            case R.id.tv_button_right:
                dismiss();
                if(listener!=null){
                   listener.okClick();
                }
                break;
        }
    }
    public void setListener(OnOkClickListener listener){
        this.listener=listener;
    }

    /**
     * Callback for the right button only; the left button has no callback.
     */
    public interface OnOkClickListener{
        void okClick();
    }

}
