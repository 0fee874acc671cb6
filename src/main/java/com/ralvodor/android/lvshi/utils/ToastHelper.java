/*
 * Shows toasts through one shared Toast created lazily from the App context. Later calls reuse it,
 * changing its text and duration, so a new message replaces the one on screen instead of queueing.
 * cancelToast hides it but keeps the instance for reuse.
 */
package com.ralvodor.android.lvshi.utils;

import android.widget.Toast;

import com.ralvodor.android.lvshi.App;

/**
 * 描述：toast管理
 */

public class ToastHelper {

    private static Toast mToast;

    /**
     * 重复显示toast时，立即显示最后一个
     *
     * @param text     提示内容
     * @param duration 显示时长
     */
    public static void showToast(String text, int duration) {
        if (null == mToast) {
            mToast = Toast.makeText(App.Companion.getContext(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }

        mToast.show();
    }

    /**
     * 默认显示短
     *
     * @param text 显示文本
     */
    public static void showShort(String text) {
        if (null == mToast) {
            mToast = Toast.makeText(App.Companion.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    /**
     * 定义toast显示位置。
     *
     * @param text     提示内容
     * @param duration 显示时长
     * @param gravity  显示位置
     */
    public static void showToast(String text, int duration, int gravity) {

        if (null == mToast) {
            mToast = Toast.makeText(App.Companion.getContext(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }

        //设置显示的位置
        mToast.setGravity(gravity, 0, 0);

        mToast.show();
    }

    /**
     * 取消toast
     */
    public static void cancelToast() {
        // Does nothing if no toast has been created yet.
        if (null != mToast) {
            mToast.cancel();

        }

    }
}
