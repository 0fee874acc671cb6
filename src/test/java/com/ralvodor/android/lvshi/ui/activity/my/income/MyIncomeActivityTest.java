/*
 * Robolectric test of the income screen's figures, checked against sums over the stub server's
 * income and deposit records. Expected values are formatted with the app's own DecimalFormatUtils,
 * so they match the screen's rounding. The test covers yesterday, this month and last month, the
 * month titles, and the bound Alipay account. It also checks that the eye button reveals and masks
 * the cumulative total, and that the description page loads its fixed URL.
 */
package com.ralvodor.android.lvshi.ui.activity.my.income;

import android.webkit.WebView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.my.MyTab;
import com.ralvodor.android.lvshi.utils.DecimalFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static com.ralvodor.android.lvshi.ui.activity.my.income.Income.day;
import static com.ralvodor.android.lvshi.ui.activity.my.income.Income.incomes;
import static com.ralvodor.android.lvshi.ui.activity.my.income.Income.month;
import static com.ralvodor.android.lvshi.ui.activity.my.income.Income.sum;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String money(double value) {
        // Narrowed to float as the formatter takes it, giving the same rounding as the screen.
        return DecimalFormatUtils.getInstance().decimalFormat((float) value);
    }

    @Test
    public void showsTheIncomeTotalsAndDepositTheServerKeeps() {
        MyIncomeActivity income = MyTab.click(MyTab.open(), R.id.rl_my_income, MyIncomeActivity.class);
        String deposit = "¥" + money(Income.deposit());
        // Waits for the server data to load; the deposit total must come to ¥900.00.
        TestRun.idleUntil(() -> deposit.equals(text(income, R.id.tv_deposit)));
        assertEquals("¥900.00", deposit);
        // Yesterday's sum uses day(-1) as a full date prefix and is shown with a leading "+".
        assertEquals("+" + money(sum(incomes(day(-1), i -> true), "income")), text(income, R.id.tv_yesterday_income));
        assertEquals(money(sum(incomes(month(0), i -> true), "income")), text(income, R.id.tv_this_month_income));
        assertEquals(money(sum(incomes(month(-1), i -> true), "income")), text(income, R.id.tv_last_month_income));
        // Calendar.MONTH counts from 0, so 1 is added; the previous month of January is 12.
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals((thisMonth == 1 ? 12 : thisMonth - 1) + "月可发收益", text(income, R.id.tv_last_month_title));
        assertEquals(thisMonth + "月收益", text(income, R.id.tv_this_month_title));
        assertEquals("zhang@alipay.example", text(income, R.id.tv_bound_alipay));

        // the eye shows the total, and hides it again
        assertEquals("累计收益:****元", text(income, R.id.tv_cumulative_income));
        // The first click of the eye shows the cumulative total of all incomes, and the second
        // masks it again.
        income.findViewById(R.id.iv_showIncome).performClick();
        assertEquals("累计收益:" + money(sum(incomes("", i -> true), "income")) + "元", text(income, R.id.tv_cumulative_income));
        income.findViewById(R.id.iv_showIncome).performClick();
        assertEquals("累计收益:****元", text(income, R.id.tv_cumulative_income));

        IncomeDescriptionActivity description = MyTab.click(income, R.id.iv_income_description, IncomeDescriptionActivity.class);
        assertEquals("收益说明", text(description, R.id.tv_title));
        // The description page loads this fixed URL in its WebView.
        assertEquals("http://mob.example/static/app/content.html",
                shadowOf((WebView) description.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
