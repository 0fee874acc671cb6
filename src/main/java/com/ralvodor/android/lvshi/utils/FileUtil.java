/*
 * Reads a whole asset file into memory and decodes it with the given charset. It returns "" when
 * the asset can't be opened or read.
 */
package com.ralvodor.android.lvshi.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 读取 assets 下的文本文件，读取失败时为 ""
     */
    public static String readAssets(Context context, String fileName, String charsetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The bytes are collected first and decoded once at the end, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An unknown charsetName throws UnsupportedEncodingException, which is an IOException,
            // so that case also yields "".
            return out.toString(charsetName);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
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
}
