/*
 * A Runnable that, on whatever thread runs it, loads the image at url through Glide and saves its
 * bitmap via ImageUtils.SaveBitmap under memberMoblie and picName. It then reports the outcome
 * through ImageDownLoadCallBack.
 */
package com.ralvodor.android.lvshi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.utils.myinteface.ImageDownLoadCallBack;

/**
 * 下载二维码图片类
 */
public class DownLoadImageService implements Runnable {
    private String url;
    private String memberMoblie;
    private String picName;
    private ImageDownLoadCallBack callBack;
    private Context context;

    public DownLoadImageService(Context context, String url, String memberMoblie, String picName, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
        this.memberMoblie = memberMoblie;
        this.picName = picName;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        String imgPath = "";
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the image loads
            // at full resolution, and get() blocks until the load finishes or fails.
            Drawable result = GlideApp.with(context).load(url).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            bitmap = ((BitmapDrawable) result).getBitmap();
            if (bitmap != null) {
                imgPath = ImageUtils.SaveBitmap(bitmap, memberMoblie, picName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally ensures exactly one callback: success only when a bitmap exists and the
            // saved path is non-empty, and failure otherwise, including after any exception.
            if (bitmap != null && !TextUtils.isEmpty(imgPath)) {
                callBack.onDownLoadSuccess(bitmap,imgPath);
            } else {
                callBack.onDownLoadFailed();
            }
        }
    }
}
