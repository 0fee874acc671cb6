/*
 * A dialog fragment that shows download progress as a bar and a "current M/total M" label, and
 * that the user cannot dismiss. onCreate picks a no-title style and onCreateView inflates the
 * layout. onViewCreated blocks the back key and looks up the two views. onStart dims what lies
 * behind the dialog and consumes unhandled touches on its window. setProgress may be called at any
 * time and does nothing until the views exist.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

import java.util.Locale;

public class DownloadDialog extends BaseDialogFragment {

    private ProgressBar progressBar;
    private TextView tvProgress;

    public static DownloadDialog newInstance() {
        return new DownloadDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        // Returning true consumes every touch that no child view handled. This keeps those touches
        // from reaching the dialog's own touch handling, including cancel on an outside tap.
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
        setStyle(STYLE_NO_TITLE, R.style.versionUpdate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_download, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open until code dismisses it, while
                // every other key falls through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        progressBar = view.findViewById(R.id.progressBar);
        tvProgress = view.findViewById(R.id.tv_progress);
    }

    /**
     * The label divides both values by 1024*1024. For example, current 5242880 and total 10485760
     * show "5.00M/10.00M". Locale.CHINA fixes the decimal separator to a dot, and the bar takes
     * the same values cast to int.
     */
    public void setProgress(long current, long total) {
        if (progressBar == null || tvProgress == null) {
            return;
        }
        progressBar.setMax((int) total);
        progressBar.setProgress((int) current);
        tvProgress.setText(String.format(Locale.CHINA, "%.2fM/%.2fM",
                current / (1024 * 1024D), total / (1024 * 1024D)));
    }
}
