/*
 * Static image helpers. One writes a bitmap as a JPEG into a per-phone-number folder on external
 * storage, one decodes a bitmap from a content Uri, and one decodes a raw resource in RGB_565 for
 * use as a drawable. Each helper opens and closes its own stream. The save and Uri helpers report
 * failure through their return value ("" or null) rather than by throwing.
 */
package com.ralvodor.android.lvshi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：保存、读取本地图片
 */
public class ImageUtils {

    /**
     * 本应用在外部存储上的图片目录
     */
    private static final String PIC_DIR = "/Ralvodor_Lvshi/";

    /**
     * 把图片以 JPEG 存到外部存储的 Ralvodor_Lvshi/手机号/ 目录下
     *
     * @return 保存后的绝对路径，失败时为 ""
     */
    public static String SaveBitmap(Bitmap bitmap, String memberMoblie, String picName) {
        File dir = new File(Environment.getExternalStorageDirectory() + PIC_DIR + memberMoblie);
        // mkdirs is only tried when the folder is missing; if it fails, nothing is written and ""
        // is returned.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // An existing file with the same name in that folder is overwritten.
        File file = new File(dir, picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on both the success and the failure path; by then the return value has already
            // been chosen.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取 uri 处的图片（如裁剪结果），读完关闭流
     *
     * @return 打不开或不是图片时为 null
     */
    public static Bitmap decodeUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream yields null when the data isn't a decodable image, and that null is
            // passed on to the caller.
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把本地图片资源显示到 imageView
     */
    public static void loadImage(int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    /**
     * 以省内存的方式（RGB_565）读取图片资源，用作背景
     */
    public static BitmapDrawable readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha channel,
        // so transparent areas of the resource are not kept transparent.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Passing the resources lets the drawable take the screen density into account for its
        // size.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
