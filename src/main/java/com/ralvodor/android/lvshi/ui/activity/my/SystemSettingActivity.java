/*
 * Settings screen that opens the password, FAQ and about pages, shows and clears the app's cache
 * directories, and logs out after a confirmation dialog. The dialog is built once in initView, and
 * its OK button runs logout. logout wipes the login preferences file, then asks App to log out; on
 * success it starts the login page as a fresh task. The cache size is computed on the main thread
 * in onCreate and again after each clear.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.activity.LoginActivity;
import com.ralvodor.android.lvshi.ui.activity.modify.ModifyPasswordActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.MessageOrderDialog;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import java.io.File;
import java.util.Locale;

/**
 * 系统设置: 修改密码、常见问题、关于我们、清除缓存、退出登录
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_modify_password;
    private RelativeLayout rl_common_problem;
    private RelativeLayout rl_about;
    private RelativeLayout rl_clear_cache;
    private TextView tv_cache_size;
    private TextView tv_logout;
    /**
     * Created once in initView and dismissed in onDestroy if it is still showing, so its window
     * does not outlive the activity.
     */
    private MessageOrderDialog mLogoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        initView();
        showCacheSize();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        rl_modify_password = findViewById(R.id.rl_modify_password);
        rl_common_problem = findViewById(R.id.rl_common_problem);
        rl_about = findViewById(R.id.rl_about);
        rl_clear_cache = findViewById(R.id.rl_clear_cache);
        tv_cache_size = findViewById(R.id.tv_cache_size);
        tv_logout = findViewById(R.id.tv_logout);
        tv_title.setText(getString(R.string.system_setting_title));

        iv_back.setOnClickListener(this);
        rl_modify_password.setOnClickListener(this);
        rl_common_problem.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        tv_logout.setOnClickListener(this);

        mLogoutDialog = new MessageOrderDialog(context, getString(R.string.logout_confirm_title),
                getString(R.string.cancel_title), getString(R.string.ok));
        mLogoutDialog.setListener(new MessageOrderDialog.OnOkClickListener() {
            @Override
            public void okClick() {
                logout();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_modify_password:
                startActivity(new Intent(context, ModifyPasswordActivity.class));
                break;
            case R.id.rl_common_problem:
                startActivity(new Intent(context, CommonProblemActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.rl_clear_cache:
                clearCache();
                // The toast and the new size follow the call whether or not each file was actually
                // deleted, since deleteDirContent ignores delete results.
                ToastHelper.showShort(getString(R.string.clear_cache_success_title));
                showCacheSize();
                break;
            case R.id.tv_logout:
                // The isShowing check stops a second tap from showing the dialog again on top of
                // itself.
                if (mLogoutDialog != null && !mLogoutDialog.isShowing()) {
                    mLogoutDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录: 清除登录状态, 由App退出环信并清除配置, 然后回到登录页
     */
    private void logout() {
        // The preferences are cleared before the logout call, so the stored login state is already
        // gone even when onError runs.
        getSharedPreferences("LoginSuccess", Context.MODE_PRIVATE).edit().clear().apply();
        showDialog();
        App.Companion.instance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Both callbacks go through runOnUiThread because their work touches the dialog,
                // toasts and activity starts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                        // Back from the login page cannot return to logged-in screens.
                        startActivity(new Intent(context, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastHelper.showShort(getString(R.string.logout_fail_title));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 缓存: 内部与外部缓存目录 (含图片磁盘缓存)
     */
    private void showCacheSize() {
        // A null external cache directory counts as 0 in getDirSize.
        long size = getDirSize(getCacheDir()) + getDirSize(getExternalCacheDir());
        tv_cache_size.setText(formatSize(size));
    }

    private void clearCache() {
        // Glide's clearMemory has to run on the main thread, which is where onClick calls this.
        Glide.get(context).clearMemory();
        deleteDirContent(getCacheDir());
        deleteDirContent(getExternalCacheDir());
    }

    private static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        // A file adds its length and a directory adds the sum over its children. A null listFiles
        // result, such as an unreadable directory, counts as 0.
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    private static void deleteDirContent(File dir) {
        // Only the contents are removed; the cache directory itself is kept.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are emptied first because File.delete removes only empty
                // directories. A failed delete is ignored.
                if (file.isDirectory()) {
                    deleteDirContent(file);
                }
                file.delete();
            }
        }
    }

    /**
     * 例: 0 -> "0.00KB", 1536 -> "1.50KB", 3145728 -> "3.00MB"
     */
    private static String formatSize(long size) {
        // Anything below 1 MiB is shown in KB, so 1048575 bytes gives 1023.999 and prints as
        // "1024.00KB". The default locale may use a comma as the decimal sign.
        if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.getDefault(), "%.2fMB", size / (1024.0 * 1024.0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
            mLogoutDialog.dismiss();
        }
    }
}
