/*
 * Formats a date relative to the current day: time only for today, a 昨天 prefix for yesterday,
 * month and day within this year, and the full date otherwise.
 */
package com.ralvodor.android.lvshi.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class DateTimeUtils {

    /**
     * 会话和消息里的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "M月d日 HH:mm"，更早 "yyyy年M月d日 HH:mm"
     */
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        String pattern;
        if (isSameDay(now, time)) {
            pattern = "HH:mm";
        } else {
            // Subtracting a day on a clone rolls over the month and year, so on Jan 1 the
            // yesterday check matches Dec 31 of the previous year.
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            if (isSameDay(yesterday, time)) {
                pattern = "昨天 HH:mm";
            } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
                // Future dates of this year, other than later today, also take this pattern.
                pattern = "M月d日 HH:mm";
            } else {
                pattern = "yyyy年M月d日 HH:mm";
            }
        }
        // A new formatter is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Year plus day-of-year identifies one calendar day in the default time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
