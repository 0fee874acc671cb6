/*
 * Robolectric tests of the income bill list, opened from the income screen. Expected row counts
 * come from Income.incomes over the stub server's incomes for month(0), month(-1) and month(-2).
 * In "all" mode a month with no income still shows one "暂无数据" row, so shownRows counts such a
 * month as 1. The first test loads this and last month, filters to text consultations through the
 * popup, and then reaches the bottom to append the month before. The second opens last month's
 * bill alone from the income screen.
 */
package com.ralvodor.android.lvshi.ui.activity.my.income;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.javabean.IncomeBillBean;
import com.ralvodor.android.lvshi.ui.activity.my.MyTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.ralvodor.android.lvshi.ui.activity.my.income.Income.incomes;
import static com.ralvodor.android.lvshi.ui.activity.my.income.Income.month;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillIncomeActivityTest {

    /**
     * Collects every adapter item, including "暂无数据" rows, in list order.
     */
    static List<IncomeBillBean.Dt1Bean> rows(BillIncomeActivity bill) {
        ListAdapter adapter = ((StickyListHeadersListView) bill.findViewById(R.id.lv_income_content)).getAdapter();
        List<IncomeBillBean.Dt1Bean> rows = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((IncomeBillBean.Dt1Bean) adapter.getItem(i));
        }
        return rows;
    }

    /** Rows "all" mode shows for the month: its incomes, or one "暂无数据" row. */
    static int shownRows(String month, Predicate<JsonObject> type) {
        // For example, a month with 0 matching incomes counts as 1 row, and one with 3 counts as
        // 3.
        return Math.max(1, incomes(month, type).size());
    }

    @Test
    public void billOfThisAndLastMonthFilteredByTypeThenOneMonthMoreAtTheBottom() {
        MyIncomeActivity income = MyTab.click(MyTab.open(), R.id.rl_my_income, MyIncomeActivity.class);
        BillIncomeActivity bill = MyTab.click(income, R.id.tv_income_bill, BillIncomeActivity.class);
        // With 5 incomes this month and none last month, this expects 5 + 1 = 6 rows.
        int expected = shownRows(month(0), i -> true) + shownRows(month(-1), i -> true);
        TestRun.idleUntil(() -> rows(bill).size() == expected);
        assertEquals("收益账单", ((TextView) bill.findViewById(R.id.tv_title)).getText().toString());
        for (IncomeBillBean.Dt1Bean row : rows(bill)) {
            assertTrue(row.getCreateDate().startsWith(month(0)) || row.getCreateDate().startsWith(month(-1)));
        }

        bill.findViewById(R.id.tv_filter).performClick();
        // The filter menu is a PopupWindow, read from the application's shadow as the most recent
        // one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_income_wzzx).performClick();
        // The wzzx filter keeps incomes whose ordertype is "wzzx"; their rows read "文字咨询", and an
        // empty month keeps its "暂无数据" row.
        Predicate<JsonObject> text = i -> "wzzx".equals(MyTab.str(i, "ordertype"));
        int texts = shownRows(month(0), text) + shownRows(month(-1), text);
        TestRun.idleUntil(() -> rows(bill).size() == texts && rows(bill).stream().allMatch(r -> "文字咨询".equals(r.getSelecttype())
                || "暂无数据".equals(r.getSelecttype())));

        // the bottom of the list brings the month before
        StickyListHeadersListView list = bill.findViewById(R.id.lv_income_content);
        // State 0 is AbsListView's SCROLL_STATE_IDLE; calling the listener with the wrapped list
        // stands for the user stopping at the bottom, which loads month(-2).
        bill.onScrollStateChanged(list.getWrappedList(), 0);
        int more = texts + shownRows(month(-2), text);
        TestRun.idleUntil(() -> rows(bill).size() == more);
        // The new month is appended after the filtered rows, so the last row belongs to month(-2).
        assertTrue(rows(bill).get(more - 1).getCreateDate().startsWith(month(-2)));
    }

    @Test
    public void lastMonthsBillFromTheIncomeScreen() {
        MyIncomeActivity income = MyTab.click(MyTab.open(), R.id.rl_my_income, MyIncomeActivity.class);
        // Opened from the last-month total, the bill shows only last month's incomes.
        BillIncomeActivity bill = MyTab.click(income, R.id.rl_last_month_income, BillIncomeActivity.class);
        List<JsonObject> last = incomes(month(-1), i -> true);
        // Last month must have incomes, so no "暂无数据" row is added and the count equals the number
        // of incomes.
        assertTrue(last.size() > 0);
        TestRun.idleUntil(() -> rows(bill).size() == last.size());
        for (IncomeBillBean.Dt1Bean row : rows(bill)) {
            assertTrue(row.getCreateDate().startsWith(month(-1)));
        }
        // With rows present, the no-data view stays hidden.
        assertEquals(View.GONE, bill.findViewById(R.id.tv_nodata).getVisibility());
    }
}
