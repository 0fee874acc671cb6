/*
 * Copies an asset file or directory tree into the app's external cache directory on a new thread,
 * then reports success or an error message through a callback run on the main thread.
 * copyAssetsToSD starts the work and returns the shared instance, so the caller can chain
 * setFileOperateCallback. The copy recurses: a path whose asset listing is non-empty becomes a
 * directory, and any other path is copied as one file.
 */
package com.ralvodor.android.lvshi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中的文件（或目录）复制到外部缓存目录下，后台线程复制，结果回调在主线程
 */
public class AssetsFileUtils {

    /**
     * One instance per process, built from the first caller's context; the callback field is
     * shared by every copy started through it.
     */
    private static AssetsFileUtils instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;

    private AssetsFileUtils(Context context) {
        // The application context is kept, so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AssetsFileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AssetsFileUtils(context);
        }
        return instance;
    }

    /**
     * @param srcPath assets 中的路径，例如 "qr"
     * @param sdPath  外部缓存目录下的目标路径，例如 "ralvodor"
     */
    public AssetsFileUtils copyAssetsToSD(final String srcPath, final String sdPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // null marks success; only an IOException is turned into an error message.
                String error = null;
                try {
                    File cacheDir = context.getExternalCacheDir();
                    if (cacheDir == null) {
                        throw new IOException("外部存储不可用");
                    }
                    copyAssetsToDst(srcPath, new File(cacheDir, sdPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String failure = error;
                // 回调在主线程执行；调用方拿到本对象后才设置回调，发到主线程时它已设置好
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If no callback is set when this runs, the result is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (failure == null) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(failure);
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    private void copyAssetsToDst(String srcPath, File dst) throws IOException {
        // A file, or a path that doesn't exist, lists as empty and takes the file branch; for a
        // missing path, open throws and the message reaches onFailed.
        String[] fileNames = context.getAssets().list(srcPath);
        if (fileNames != null && fileNames.length > 0) {
            if (!dst.exists() && !dst.mkdirs()) {
                throw new IOException("无法创建目录 " + dst);
            }
            for (String fileName : fileNames) {
                copyAssetsToDst(srcPath + "/" + fileName, new File(dst, fileName));
            }
        } else {
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                // If the parent can't be made, FileOutputStream below throws instead.
                parent.mkdirs();
            }
            InputStream is = context.getAssets().open(srcPath);
            OutputStream os;
            try {
                // Overwrites any existing file at dst; if the output can't be opened, the input is
                // closed before rethrowing so no asset stream is left open.
                os = new FileOutputStream(dst);
            } catch (IOException e) {
                is.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                os.flush();
            } finally {
                // Both streams are closed whether the copy loop finishes or throws.
                is.close();
                os.close();
            }
        }
    }

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }
}
