/*
 * Static helpers for connectivity, this app's version, launching the package installer, dp-to-px
 * conversion and a process-wide click throttle; getVersionCode and getVersionName share one
 * package lookup.
 */
package com.ralvodor.android.lvshi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 通用工具：网络状态、版本信息、安装包、尺寸换算、防重复点击
 */
public class CommonUtil {

    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long DOUBLE_CLICK_INTERVAL = 1000;

    /**
     * Shared by every caller of isDoubleClick, so the throttle spans all controls, not one button.
     */
    private static long lastClickTime;

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        // No context, or no connectivity service, reads as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network counts, and it must be connected, not merely connecting.
        return info != null && info.isConnected();
    }

    /**
     * 本应用的版本号（versionCode），取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 本应用的版本名（versionName），取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers turn null into 0 or an empty string.
            return null;
        }
    }

    /**
     * 打开系统安装界面安装下载好的 apk；7.0 起经 FileProvider（authority：包名 + ".fileprovider"）
     */
    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets any Context, not only an Activity, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared by the app, or getUriForFile throws
            // IllegalArgumentException; the read grant lets the installer open the content URI.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds half up for positive values: 1.3 dp at density 2.0 gives 3.1, so 3 px.
        // Negative values truncate toward zero: -1 dp gives -1.5 and then -1.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 距上次点击不足一秒时为 true（重复点击）；否则记下本次点击时间并返回 false
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not move lastClickTime, so rapid taps are measured from the last
        // accepted one: clicks at 0, 600 and 1100 ms give false, true, false.
        if (now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
