/*
 * A ViewPager whose touch interception catches IllegalArgumentException, logs it and declines to
 * intercept that event.
 */
package com.ralvodor.android.lvshi.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 PhotoView 的 ViewPager：缩放手势时 ViewPager 拦截触摸会抛 IllegalArgumentException
 * （pointerIndex out of range），这里吞掉该异常
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event with the child view, so the gesture continues
            // there; only interception is guarded, not onTouchEvent.
            return false;
        }
    }
}
