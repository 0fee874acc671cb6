/*
 * Draws expanding, fading filled circles from the view's center. start posts a frame runnable that
 * reposts itself every 16 ms, adds a new wave start time once at least 600 ms have passed since
 * the last one, and invalidates. onDraw turns each start time's age into a radius and an alpha and
 * drops waves older than 2000 ms. stop, and detaching from the window, end the loop and clear the
 * waves. The runnable and onDraw both run on the UI thread and both change the shared start-time
 * list.
 */
package com.ralvodor.android.lvshi.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单按钮外的水波纹: start() 开始扩散, stop() 停止并清空
 */
public class WaveView extends View {

    private static final long WAVE_INTERVAL = 600; // 新波纹间隔(ms)
    private static final long WAVE_DURATION = 2000; // 单个波纹时长(ms)
    private static final long FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times of live waves, oldest first; with at least 600 ms between starts and a 2000 ms
     * life, at most four are alive at once.
     */
    private final List<Long> waveStartTimes = new ArrayList<>();
    private boolean running;
    private long lastWaveTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = System.currentTimeMillis();
            if (now - lastWaveTime >= WAVE_INTERVAL) {
                waveStartTimes.add(now);
                lastWaveTime = now;
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ff9900"));
    }

    public void start() {
        // Keeps a second start from posting a second, parallel frame loop.
        if (running) {
            return;
        }
        running = true;
        // Zero makes the first frame start a wave at once.
        lastWaveTime = 0;
        post(frame);
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
        waveStartTimes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        long now = System.currentTimeMillis();
        // Walks backwards so that removing an expired wave doesn't skip the next one. A wave 1000
        // ms old has fraction 0.5, which gives half of maxRadius and alpha 80 of 160.
        for (int i = waveStartTimes.size() - 1; i >= 0; i--) {
            float fraction = (now - waveStartTimes.get(i)) / (float) WAVE_DURATION;
            if (fraction >= 1f) {
                waveStartTimes.remove(i);
                continue;
            }
            // 半径由小变大, 透明度由浓变淡
            paint.setAlpha((int) (160 * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
