/*
 * Animates a fling on a WheelView, one step each time the timer runs. currentVelocity carries
 * across runs: the first run clamps the fling speed, and each later run moves the wheel's
 * totalScrollY, stops at the ends of a non-looping list, and cuts the speed by 20. When the speed
 * falls to 20 or below, the task cancels its future runs and asks the wheel's handler to snap
 * smoothly; otherwise it asks for a redraw.
 */
package com.ralvodor.android.lvshi.task;

import com.ralvodor.android.lvshi.ui.view.datepicker.WheelView;

import java.util.TimerTask;

/**
 * Task of inertial scrolling
 */
public final class InertiaTimerTask extends TimerTask {
    float currentVelocity;
    final float velocityY;
    final WheelView loopView;

    public InertiaTimerTask(WheelView loopView, float velocityY) {
        super();
        this.loopView = loopView;
        this.velocityY = velocityY;
        // Integer.MAX_VALUE marks the first run, which replaces it with the clamped fling speed.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // Example: velocityY 3500 becomes 2000 and -3500 becomes -2000; 800 stays 800.
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }
        // A speed within 20 ends the fling: future ticks are cancelled and WHAT_SMOOTH_SCROLL is sent.
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }
        // Example: a speed of 2000 moves 20 units; 90 truncates to 0, so the last few runs change
        // only the speed.
        int dy = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - dy;
        if (!loopView.isLoop) {
            float itemHeight = loopView.itemHeight;
            // The bounds are the first and last item offsets relative to initPosition. Example:
            // itemHeight 40, initPosition 2 and 10 items give top -80 and bottom 280.
            float top = (-loopView.initPosition) * itemHeight;
            float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
            double scrollY = loopView.totalScrollY;
            double threshold = 0.3 * itemHeight;
            // Within 0.3 item of an end, that bound moves to the position before this step, so the
            // check below clamps there.
            if (scrollY - threshold < top)
                top = loopView.totalScrollY + dy;
            else if (loopView.totalScrollY + threshold > bottom)
                bottom = loopView.totalScrollY + dy;

            if (loopView.totalScrollY <= top) {
                // Setting ±40 means this run decays it to ±20, and the next run ends the fling.
                currentVelocity = 40F;
                loopView.totalScrollY = (int) top;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = (int) bottom;
                currentVelocity = -40F;
            }
        }
        // The speed moves 20 toward zero each run, so a speed of 2000 lasts about 100 runs.
        if (currentVelocity < 0.0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity -= 20F;
        }
        loopView.handler.sendEmptyMessage(WheelView.WHAT_INVALIDATE);
    }
}
