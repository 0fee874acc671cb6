package com.ralvodor.android.lvshi.ui.activity.my.income;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.ui.activity.my.MyTab;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/** The lawyer's incomes and deposit as the stub server keeps them. */
final class Income {

    private Income() {
    }

    /** yyyy-MM-dd of the day offset days from today. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** yyyy-MM of the month offset months from this one. */
    static String month(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(c.getTime());
    }

    static List<JsonObject> incomes(String datePrefix, Predicate<JsonObject> condition) {
        return MyTab.rows("incomes", i -> MyTab.str(i, "CreateDate").startsWith(datePrefix) && condition.test(i));
    }

    static double sum(List<JsonObject> rows, String field) {
        double sum = 0;
        for (JsonObject row : rows) {
            sum += row.get(field).getAsDouble();
        }
        return sum;
    }

    static double deposit() {
        return sum(MyTab.rows("deposits", d -> true), "money");
    }
}
