/*
 * Dialog fragment announcing an update, with a description, an ensure button and a cancel button
 * that appears only when the update is not forced. newInstance packs the text and the force flag
 * into the arguments, and initData reads them back when the view is created. onViewCreated then
 * fills the layout and wires the buttons to the OnClickListener set by setEnsureListener. In
 * forced mode the back key, touch interception and the overridden dismiss all keep the dialog on
 * screen.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class VersionUpdateDialog extends BaseDialogFragment {

    private String content;
    private boolean isForce;
    private OnClickListener mListener;

    /**
     * Use this factory rather than the constructor, since content and isForce are only read from
     * the arguments bundle.
     */
    public static VersionUpdateDialog newInstance(String content, boolean isForce) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putBoolean("isForce", isForce);
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        versionUpdateDialog.setArguments(bundle);

        return versionUpdateDialog;
    }

    public void setEnsureListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the content behind the dialog.
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);

        // 拦截窗口上的触摸事件
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, so the title bar is removed and the custom style
        // applies.
        setStyle(STYLE_NO_TITLE, R.style.versionUpdate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the arguments before inflating, so content and isForce are set before
        // onViewCreated uses them.
        initData();
        return inflater.inflate(R.layout.dialog_version_update, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {//设置dialog不可取消
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Consumes the back key in every mode, so it never cancels the dialog; other keys
                // pass through normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_description);
        tvContent.setText(content);

        // A forced update offers no way out except the ensure button.
        if (isForce) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }
        // Dismisses first, then notifies the listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mListener) {
                    mListener.onCancelClick();
                }
            }
        });

        // Notifies first; in forced mode the following dismiss does nothing, so the dialog stays
        // up after the listener runs.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onEnsureClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Ignores every dismiss request while isForce is true, including the one from the ensure
     * button.
     */
    @Override
    public void dismiss() {
        if (!isForce) {
            super.dismiss();
        }
    }

    private void initData() {
        content = getArguments().getString("content");
        isForce = getArguments().getBoolean("isForce");
    }

    public interface OnClickListener {
        void onEnsureClick();

        void onCancelClick();
    }
}
