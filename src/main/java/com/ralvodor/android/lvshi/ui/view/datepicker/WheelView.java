/*
 * A vertical picker that draws five rows around a centered selection band. Dragging changes
 * totalScrollY, a pixel offset from initPosition, and onDraw maps that offset to the centered
 * index. A release without a fling calls snapToItem, which rounds to whole items and posts
 * WHAT_ITEM_SELECTED. A fling instead schedules InertiaTimerTask every 5 ms on a single-thread
 * executor. setCurrentItem resets both initPosition and totalScrollY.
 */
package com.ralvodor.android.lvshi.ui.view.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralvodor.android.lvshi.task.InertiaTimerTask;
import com.ralvodor.android.lvshi.utils.myinteface.OnItemSelectedListener;
import com.ralvodor.android.lvshi.utils.myinteface.WheelAdapter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择控件：上下拖动或快速滑动，停下后对齐到最近的一项并回调选中位置。
 * totalScrollY 是相对 initPosition 的滚动距离（像素），惯性滚动由 {@link InertiaTimerTask} 推进。
 */
public class WheelView extends View {

    /**
     * handler 消息：重绘 / 惯性结束后对齐 / 回调选中项
     */
    public static final int WHAT_INVALIDATE = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    public static final int WHAT_ITEM_SELECTED = 3000;

    /**
     * 可见条目数（奇数，中间一项为选中项）
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Bound to the main looper, so messages sent from any thread redraw, snap or notify on the UI
     * thread.
     */
    public final Handler handler;

    /**
     * Public, like itemHeight and initPosition, so code outside this view can read and change the
     * scroll state directly.
     */
    public int totalScrollY;
    public boolean isLoop = true;
    public float itemHeight;
    public int initPosition;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    private int selectedItem;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();

    private final GestureDetector gestureDetector;
    /**
     * Not final: onDetachedFromWindow shuts it down and onAttachedToWindow replaces it, because a
     * shut-down executor accepts no new tasks.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                context.getResources().getDisplayMetrics());
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(Color.parseColor("#AAAAAA"));
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(Color.parseColor("#333333"));
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.parseColor("#DDDDDD"));

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_INVALIDATE:
                        invalidate();
                        break;
                    case WHAT_SMOOTH_SCROLL:
                        snapToItem();
                        break;
                    case WHAT_ITEM_SELECTED:
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(selectedItem);
                        }
                        break;
                }
            }
        };
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                // Any running inertia task is cancelled first so only one drives the scroll; a
                // delay of 0 starts it at once.
                future = executor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY),
                        0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Only redraws; initPosition and totalScrollY are kept, so callers follow with
        // setCurrentItem.
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /**
     * 滚轮每项后面的单位，如 "年"
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        // Stops inertia and resets the scroll so the given index is centered; it does not call the
        // listener.
        cancelFuture();
        initPosition = currentItem;
        selectedItem = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * 停止惯性滚动
     */
    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // true interrupts the task if it is running.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * 对齐到最近的一项，并回调选中位置
     */
    private void snapToItem() {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        // With itemHeight 50, totalScrollY 130, initPosition 10 and count 12, offset is round(2.6)
        // = 3. Looping selects 13 % 12 = 1; non-looping clamps offset to 1 and selects 11.
        int offset = Math.round(totalScrollY / itemHeight);
        if (!isLoop) {
            offset = Math.max(-initPosition, Math.min(count - 1 - initPosition, offset));
        }
        // Scroll becomes an exact multiple of itemHeight, so the chosen row sits in the band;
        // initPosition stays as it is.
        totalScrollY = (int) (offset * itemHeight);
        // The double modulo keeps the index in 0..count-1 even for negative sums.
        selectedItem = ((initPosition + offset) % count + count) % count;
        invalidate();
        // Posted rather than called, so the listener runs in a later main-thread turn.
        handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Five rows share the height: a measured height of 250 px gives 50 px per item.
        itemHeight = (float) getMeasuredHeight() / VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        // The int cast truncates toward zero and % keeps the sign of totalScrollY. For -70 with
        // itemHeight 50, scrolledItems is -1 and offset is -20, so initPosition - 1 is centered
        // and rows are drawn 20 px lower.
        int scrolledItems = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY % itemHeight;
        int center = initPosition + scrolledItems;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;

        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);

        // half = 3 draws seven rows, one beyond each visible edge, so rows sliding in are already
        // drawn while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = center + i;
            if (isLoop) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - offset;
            // The row within half an item of the center uses the dark paint; the others use the
            // grey one.
            Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent + descent puts the text's vertical middle on itemCenter.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2;
            String text = String.valueOf(adapter.getItem(index)) + (label == null ? "" : label);
            canvas.drawText(text, x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; on the up event it returns true when onFling
        // handled it.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over vertical drags on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y keeps the delta independent of the view's own position. Moving the
                // finger up gives a positive dy and reveals later items; the int cast drops the
                // fractional pixels of each move.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop && itemHeight > 0) {
                    // Non-looping scroll stays between centering the first item (top) and
                    // centering the last one (bottom).
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a fling, the scheduled inertia task moves the wheel instead.
                if (!fling) {
                    snapToItem();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        // shutdownNow interrupts running tasks and drops queued ones.
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }
}
