/*
 * Checks the My tab's case list against the stub server's cases, counting the seed lawyer's cases
 * by each case's OrderCase.LayerGuid. The first test registers a case through CaseForms and
 * expects it at the top with its type and 审核中 state, and every row to belong to the lawyer. The
 * second test pages with onLoadMoreRequested in steps of ten until all of the lawyer's cases are
 * shown, then checks that the oldest has the OLD item type.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.adapter.MyCaseListAdapter;
import com.ralvodor.android.lvshi.javabean.CaseOrderBean;
import com.ralvodor.android.lvshi.ui.activity.session.caseregistration.CaseForms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCaseListActivityTest {

    @Test
    public void theCaseJustRegisteredShowsFirstWithItsState() {
        CaseForms.submit(CaseForms.fillOther(CaseForms.form("其他案")));
        MyCaseListActivity list = MyTab.click(MyTab.open(), R.id.rl_my_case, MyCaseListActivity.class);
        // The page size is ten, so the first load shows min(10, total), e.g. 3 cases show 3 and 25
        // show 10.
        List<CaseOrderBean.LsBean> rows = rows(list, Math.min(10, lawyersCases()));
        assertEquals("其他", rows.get(0).getOrderCase().getCaseTitle());
        assertEquals(CaseOrderBean.LsBean.QT, rows.get(0).getItemType());
        RecyclerView rv = list.findViewById(R.id.rv_my_case);
        // The beans can arrive before the RecyclerView binds row 0; the text checks below read
        // bound views, so they wait for the holder first.
        TestRun.idleUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("其他", CaseForms.text(list, R.id.tvOrderCase));
        assertEquals("审核中", CaseForms.text(list, R.id.tvStatus));
        for (CaseOrderBean.LsBean row : rows) {
            assertEquals(MyTab.LAWYER, row.getOrderCase().getLayerGuid());
        }
    }

    @Test
    public void loadingMorePagesReachesTheOldestCaseRegisteredBeforeCaseTypes() {
        MyCaseListActivity list = MyTab.click(MyTab.open(), R.id.rl_my_case, MyCaseListActivity.class);
        int all = lawyersCases();
        rows(list, Math.min(10, all));
        // With 25 cases: shown 10 loads up to 20, shown 20 loads up to 25, and shown 30 ends the
        // loop.
        for (int shown = 10; shown < all; shown += 10) {
            list.onLoadMoreRequested();
            rows(list, Math.min(shown + 10, all));
        }
        List<CaseOrderBean.LsBean> rows = rows(list, all);
        CaseOrderBean.LsBean oldest = rows.get(all - 1);
        assertEquals("2018-03-12 09:20:00", oldest.getOrderCase().getCreateDate());
        assertEquals(CaseOrderBean.LsBean.OLD, oldest.getItemType());
    }

    /** The list's rows once it shows that many. */
    private static List<CaseOrderBean.LsBean> rows(MyCaseListActivity list, int count) {
        RecyclerView rv = list.findViewById(R.id.rv_my_case);
        MyCaseListAdapter adapter = (MyCaseListAdapter) rv.getAdapter();
        // Waits for the exact count, so the result reflects a finished page rather than a partly
        // loaded one.
        TestRun.idleUntil(() -> adapter.getData().size() == count);
        return adapter.getData();
    }

    private static int lawyersCases() {
        int n = 0;
        for (JsonElement e : CaseForms.cases()) {
            // Counts only cases whose OrderCase.LayerGuid is the seed lawyer's.
            n += MyTab.LAWYER.equals(e.getAsJsonObject().getAsJsonObject("OrderCase").get("LayerGuid").getAsString()) ? 1 : 0;
        }
        return n;
    }
}
