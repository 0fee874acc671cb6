/*
 * Walks the 律豆 record screen reached from the My tab. The all, gained and used lists are compared
 * with the stub server's points rows, and the all list is paged to its end. The test then opens
 * the explanation screen and checks its earn and consume pages. Page contents are read from each
 * list adapter's data rather than from drawn rows, except where a shown text is checked.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.adapter.PointDetailAdapter;
import com.ralvodor.android.lvshi.javabean.PointDetailDtBean;
import com.ralvodor.android.lvshi.ui.activity.my.MyTab;
import com.ralvodor.android.lvshi.ui.activity.my.RalvodorDoudouNewExperienceActivity;
import com.ralvodor.android.lvshi.ui.activity.my.RalvodorDoudouRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 律豆 records (all, gained, used) and the pages on earning and spending them. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentsTest {

    /**
     * Returns the rv_record list of the first fragment of the given type that has a view; it
     * returns null while that fragment is missing or not yet laid out, which the used-tab wait
     * relies on.
     */
    static <T extends Fragment> RecyclerView list(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_record);
            }
        }
        return null;
    }

    static List<PointDetailDtBean> rows(RecyclerView list) {
        return ((PointDetailAdapter) list.getAdapter()).getData();
    }

    /** The text of a static page: a scroll view around one text. */
    static String page(View page) {
        // Depends on the layout shape: a scroll view holding a container whose first child is the
        // text.
        return ((TextView) ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void allGainedAndUsedRecordsPagedToTheEndAndHowToEarnAndSpend() {
        RalvodorDoudouRecordActivity records = MyTab.click(MyTab.open(), R.id.rl_my_doudou, RalvodorDoudouRecordActivity.class);
        // Counts come from the server's points rows; a row with AddPoint zero counts only in all.
        int all = MyTab.rows("points", p -> true).size();
        int gained = MyTab.rows("points", p -> p.get("AddPoint").getAsInt() > 0).size();
        int used = MyTab.rows("points", p -> p.get("AddPoint").getAsInt() < 0).size();
        // More than 20 rows means the all list needs a second page, and both kinds must be present
        // so neither filtered list is empty.
        assertTrue(all > 20 && gained > 0 && used > 0);

        RecyclerView whole = list(records, WholeRecordFragment.class);
        // The first page holds 20 rows; scrolling to the last item loads the rest.
        TestRun.idleUntil(() -> rows(whole).size() == 20);
        whole.scrollToPosition(whole.getAdapter().getItemCount() - 1);
        TestRun.idleUntil(() -> rows(whole).size() == all);
        // Scrolling to the end once everything has loaded shows the footer at adapter position
        // all, one past the last data row.
        whole.scrollToPosition(whole.getAdapter().getItemCount() - 1);
        TestRun.idleUntil(() -> whole.findViewHolderForAdapterPosition(all) != null && "没有更多数据了".equals(
                ((TextView) whole.findViewHolderForAdapterPosition(all).itemView).getText().toString()));

        RecyclerView obtain = list(records, ObtainRecordFragment.class);
        // Only the first page is loaded here, so 35 gained rows would show 20 and 7 would show 7.
        TestRun.idleUntil(() -> rows(obtain).size() == Math.min(20, gained));
        assertTrue(rows(obtain).stream().allMatch(p -> p.getAddPoint() > 0));
        ((TabLayout) records.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The used tab's fragment exists only after its tab is selected, so the wait also covers
        // list returning null.
        TestRun.idleUntil(() -> list(records, UseRecordFragment.class) != null && rows(list(records, UseRecordFragment.class)).size() == used);
        RecyclerView use = list(records, UseRecordFragment.class);
        assertTrue(rows(use).stream().allMatch(p -> p.getAddPoint() < 0));
        TestRun.idleUntil(() -> use.findViewHolderForAdapterPosition(0) != null);
        // The amount is shown as stored, sign included, so a spend of 5 reads -5.
        assertEquals(String.valueOf(rows(use).get(0).getAddPoint()),
                ((TextView) use.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add_point)).getText().toString());

        RalvodorDoudouNewExperienceActivity howTo = MyTab.click(records, R.id.iv_ralvodor_explain, RalvodorDoudouNewExperienceActivity.class);
        View earn = null;
        View consume = null;
        // Keeps the view of whichever fragment is of each type, in any order.
        for (Fragment f : howTo.getSupportFragmentManager().getFragments()) {
            earn = f instanceof EarnFragment ? f.getView() : earn;
            consume = f instanceof ConsumeFragment ? f.getView() : consume;
        }
        assertEquals(howTo.getString(R.string.lvdou_earn_content), page(earn));
        assertEquals(howTo.getString(R.string.lvdou_consume_content), page(consume));
    }
}
