/*
 * Checks IncomeContentAdapter's row and header views against three beans: two in March of the
 * current year and a placeholder row from 2017. Rows must show the date as MM-dd, the type, and
 * the amount with two decimals and a plus sign when it is positive. Headers show the month alone
 * in the current year and with the year otherwise. Header ids must match only within one month.
 */
package com.ralvodor.android.lvshi.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.IncomeBillBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The bill's rows (date, type, signed amount) and month headers (month, with the year when not this one). */
@RunWith(RobolectricTestRunner.class)
public class IncomeContentAdapterTest {

    /**
     * Builds one bill row; monthTotal is the figure the row's month header shows.
     */
    static IncomeBillBean.Dt1Bean row(String date, int income, String type, float monthTotal) {
        IncomeBillBean.Dt1Bean bean = new IncomeBillBean.Dt1Bean();
        bean.setCreateDate(date);
        bean.setIncome(income);
        bean.setSelecttype(type);
        bean.setOrderCustomerId("DD1");
        bean.setMonthTotal(monthTotal);
        return bean;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsHeadersAndTheEmptyMonth() {
        // Taking the year from the clock keeps the expected header 3月, without a year, whenever
        // the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        IncomeContentAdapter adapter = new IncomeContentAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                row(year + "-03-05 10:00:00", 24, "文字咨询", 103.5f),
                row(year + "-03-01 09:00:00", 0, "补助收益", 103.5f),
                row("2017-11-dd hh:mm:ss", 0, "暂无数据", 0)), "可提现");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View income = adapter.getView(0, null, parent);
        assertEquals("03-05", text(income, R.id.tv_income_content_time));
        assertEquals("文字咨询", text(income, R.id.tv_income_content_type));
        assertEquals("+24.00", text(income, R.id.tv_income_content_amount));
        // Zero income shows 0.00 with no plus sign.
        assertEquals("0.00", text(adapter.getView(1, null, parent), R.id.tv_income_content_amount));
        // The placeholder row, with letters in place of its day and time, hides its whole ll_item
        // layout.
        assertEquals(View.GONE, adapter.getView(2, null, parent).findViewById(R.id.ll_item).getVisibility());

        View header = adapter.getHeaderView(0, null, parent);
        assertEquals("3月", text(header, R.id.tv_month));
        // monthTotal 103.5 is shown with two decimals.
        assertEquals("103.50", text(header, R.id.tv_income));
        assertEquals("2017年11月", text(adapter.getHeaderView(2, null, parent), R.id.tv_month));
        // The two March rows share a header id and so sit under one header; the 2017 row gets a
        // different one.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(2));
    }
}
