/*
 * A bottom dialog with year, month and day wheels that keeps one selected Calendar between a min
 * and a max date fixed at construction; the day wheel is hidden for YEAR_MONTH. Each wheel's
 * listener updates selected and calls refreshWheels. refreshWheels clamps selected, rebuilds the
 * year, month and day lists for the bounds, and reloads all three wheels from copies of those
 * lists. setTime and setDefaultTime go through the same path. The submit button reports the chosen
 * date at midnight to the listener, and every click dismisses the dialog.
 */
package com.ralvodor.android.lvshi.ui.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.utils.myinteface.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 底部弹出的日期选择器（年月日 / 年月）。
 * 可选范围：允许过去时从 {@link #PAST_YEARS} 年前起，否则从今天起；允许将来时到 {@link #FUTURE_YEARS} 年后，否则到今天。
 */
public class TimePickerView extends Dialog implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    private static final int PAST_YEARS = 60;
    private static final int FUTURE_YEARS = 10;

    private final Type type;
    /**
     * setDefaultTime 选中的日期：今天之后的天数
     */
    private final int defaultDayOffset;
    private final Calendar minDate;
    private final Calendar maxDate;

    private WheelView wvYear, wvMonth, wvDay;
    private final List<Integer> years = new ArrayList<>();
    private final List<Integer> months = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();
    private boolean cyclic = true;
    /**
     * 当前选中的日期（年、月、日）
     */
    private final Calendar selected = Calendar.getInstance();
    private OnTimeSelectListener timeSelectListener;

    /**
     * @param type             显示年月日或年月
     * @param defaultDayOffset setDefaultTime 时选中今天之后第几天
     * @param allowPast        能否选今天以前的日期
     * @param allowFuture      能否选今天以后的日期
     */
    public TimePickerView(Context context, Type type, int defaultDayOffset, boolean allowPast, boolean allowFuture) {
        super(context, R.style.Translucent_NoTitle);
        this.type = type;
        this.defaultDayOffset = defaultDayOffset;
        Calendar today = Calendar.getInstance();
        // Both bounds start as this instant, time of day included; set(y, m, d) below changes only
        // the date, so clamp also compares against this time of day.
        minDate = (Calendar) today.clone();
        maxDate = (Calendar) today.clone();
        if (allowPast) {
            minDate.set(today.get(Calendar.YEAR) - PAST_YEARS, Calendar.JANUARY, 1);
        }
        if (allowFuture) {
            maxDate.set(today.get(Calendar.YEAR) + FUTURE_YEARS, Calendar.DECEMBER, 31);
        }
        // Content and wheels are set up here, before show, so setTime and setCyclic can be called
        // right after construction.
        setContentView(R.layout.pickerview_time);
        initViews();
        setTime(today.getTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.PopupAnimation);
        }
    }

    private void initViews() {
        wvYear = (WheelView) findViewById(R.id.wv_picker_year);
        wvMonth = (WheelView) findViewById(R.id.wv_picker_month);
        wvDay = (WheelView) findViewById(R.id.wv_picker_day);
        wvYear.setLabel("年");
        wvMonth.setLabel("月");
        wvDay.setLabel("日");
        wvDay.setVisibility(type == Type.YEAR_MONTH ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_picker_cancel).setOnClickListener(this);
        findViewById(R.id.tv_picker_submit).setOnClickListener(this);

        wvYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The day is saved and the date parked on the 1st before the year changes, then
                // the day is restored up to the new month's length: Feb 29 2024 moved to 2023
                // gives Feb 28 2023.
                int day = selected.get(Calendar.DAY_OF_MONTH);
                selected.set(Calendar.DAY_OF_MONTH, 1);
                selected.set(Calendar.YEAR, years.get(index));
                selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                refreshWheels();
            }
        });
        wvMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // 先回到 1 日，避免 31 日切到小月时跨月
                selected.set(Calendar.DAY_OF_MONTH, 1);
                // Unlike a year change, the day is not restored, so picking a month always selects
                // its 1st (Jan 31 to February gives Feb 1) before clamping.
                selected.set(Calendar.MONTH, months.get(index) - 1);
                refreshWheels();
            }
        });
        wvDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // No refresh is needed because the day list already holds only days that are valid
                // for this month.
                selected.set(Calendar.DAY_OF_MONTH, days.get(index));
            }
        });
    }

    /**
     * 按当前选中的年月重建各滚轮的数据，并把选中日期限制在可选范围内
     */
    private void refreshWheels() {
        // Clamping first puts year and month in range, so the month and day lists built from them
        // contain the selected values.
        clamp();
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;

        fill(years, minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR));
        // Months and days are trimmed only in the bound's own year or month. With today
        // 2024-05-20, allowPast false and allowFuture true: years are 2024 to 2034, months in 2024
        // are 5 to 12, and days in May 2024 are 20 to 31.
        int firstMonth = year == minDate.get(Calendar.YEAR) ? minDate.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == maxDate.get(Calendar.YEAR) ? maxDate.get(Calendar.MONTH) + 1 : 12;
        fill(months, firstMonth, lastMonth);
        boolean minMonth = year == minDate.get(Calendar.YEAR) && month == minDate.get(Calendar.MONTH) + 1;
        boolean maxMonth = year == maxDate.get(Calendar.YEAR) && month == maxDate.get(Calendar.MONTH) + 1;
        int firstDay = minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(days, firstDay, lastDay);

        setWheel(wvYear, years, year);
        setWheel(wvMonth, months, month);
        setWheel(wvDay, days, selected.get(Calendar.DAY_OF_MONTH));
    }

    private void clamp() {
        if (selected.before(minDate)) {
            selected.setTime(minDate.getTime());
        } else if (selected.after(maxDate)) {
            selected.setTime(maxDate.getTime());
        }
    }

    /**
     * Fills from..to inclusive; from > to leaves the list empty.
     */
    private static void fill(List<Integer> list, int from, int to) {
        list.clear();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
    }

    private void setWheel(WheelView wheel, List<Integer> items, int value) {
        // The adapter gets a copy because fill clears and refills these lists on the next refresh
        // while the wheel still holds this adapter. setCurrentItem doesn't fire the listener, so
        // this causes no loop.
        wheel.setAdapter(new ArrayWheelAdapter<>(new ArrayList<>(items)));
        wheel.setCyclic(cyclic);
        // A value missing from the list (indexOf gives -1) falls back to the first item.
        wheel.setCurrentItem(Math.max(0, items.indexOf(value)));
    }

    /**
     * 选中给定日期（超出可选范围时取最近的可选日期）
     */
    public void setTime(Date date) {
        // Null means now.
        selected.setTime(date == null ? new Date() : date);
        refreshWheels();
    }

    /**
     * 选中今天之后第 defaultDayOffset 天
     */
    public void setDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        // The offset counts from this moment, so a negative offset without allowPast is clamped up
        // to minDate.
        calendar.add(Calendar.DAY_OF_MONTH, defaultDayOffset);
        setTime(calendar.getTime());
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        // Stored so that setWheel reapplies it each time refreshWheels reloads the wheels.
        this.cyclic = cyclic;
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_picker_submit && timeSelectListener != null) {
            Calendar result = Calendar.getInstance();
            // clear zeroes every field, so the reported Date is midnight of the chosen day, or of
            // the 1st of the month for YEAR_MONTH.
            result.clear();
            int day = type == Type.YEAR_MONTH ? 1 : selected.get(Calendar.DAY_OF_MONTH);
            result.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), day);
            timeSelectListener.onTimeSelect(result.getTime());
        }
        // Cancel, and submit with no listener, only dismiss.
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
