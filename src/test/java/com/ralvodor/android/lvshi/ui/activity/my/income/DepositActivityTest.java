/*
 * Robolectric test of the deposit screen, opened from the income screen. It checks the balance,
 * computed from the stub server's deposit records and formatted to two places, and the amount
 * still missing. It also checks the four records, with deductions and payments told apart by sign,
 * colour and whether the order id shows. Last, it follows the footer link to the income
 * description.
 */
package com.ralvodor.android.lvshi.ui.activity.my.income;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.my.MyTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DepositActivityTest {

    static TextView field(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void showsTheBalanceWhatIsMissingAndTheSignedRecords() {
        MyIncomeActivity income = MyTab.click(MyTab.open(), R.id.rl_my_income, MyIncomeActivity.class);
        DepositActivity deposit = MyTab.click(income, R.id.rl_deposit, DepositActivity.class);
        // The balance is the sum of every deposit's money, formatted with two decimals.
        String balance = new DecimalFormat("0.00").format(Income.deposit());
        TestRun.idleUntil(() -> balance.equals(((TextView) deposit.findViewById(R.id.tv_balance)).getText().toString()));
        assertEquals("900.00", balance);
        // With the 900.00 balance, the screen shows 100.00 still missing.
        assertEquals("100.00", ((TextView) deposit.findViewById(R.id.tv_deposit_position)).getText().toString());

        ListView list = deposit.findViewById(R.id.lv_content);
        assertEquals(4, list.getAdapter().getCount());
        // getView with no recycled view builds a fresh row for the position, so record rows can be
        // read without layout.
        View deduction = list.getAdapter().getView(1, null, list);
        assertEquals("客户投诉核实扣除", field(deduction, R.id.tv_title).getText().toString());
        // A deduction shows a minus sign, the 00c8b4 colour and its order id.
        assertEquals("-100.00", field(deduction, R.id.tv_cost).getText().toString());
        assertEquals(deposit.getResources().getColor(R.color.whole_situation_00c8b4), field(deduction, R.id.tv_cost).getCurrentTextColor());
        assertEquals("DD20170520", field(deduction, R.id.tv_id).getText().toString());
        assertEquals("2018-05-20", field(deduction, R.id.tv_time).getText().toString());
        View payment = list.getAdapter().getView(3, null, list);
        // A payment shows a plus sign in black, and the order id is hidden.
        assertEquals("+1000.00", field(payment, R.id.tv_cost).getText().toString());
        assertEquals(deposit.getResources().getColor(R.color.black_333), field(payment, R.id.tv_cost).getCurrentTextColor());
        assertEquals(View.GONE, field(payment, R.id.tv_id).getVisibility());

        // the footer's last four characters lead to the income description
        TextView footer = deposit.findViewById(R.id.tv_footer);
        Spanned text = (Spanned) footer.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The only clickable span must cover "收益说明", the footer's last four characters.
        assertEquals("收益说明", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(footer);
        // Clicking that link must start the income description screen.
        MyTab.next(deposit, IncomeDescriptionActivity.class);
    }
}
