/*
 * Checks that the users' questions screen fills its list of questions that can still be answered
 * after switching to the pager's second tab.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissOrderUserActivityTest {

    @Test
    public void theUsersQuestionsScreenListsTheQuestionsTheLawyerMayAnswer() {
        TestRun.logIn();
        MissOrderUserActivity activity = Robolectric.buildActivity(MissOrderUserActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.tab_pager_user);
        // The can-reply list sits on the pager's second tab.
        pager.setCurrentItem(1);
        RecyclerView list = activity.findViewById(R.id.rv_can_reply);
        // The list loads asynchronously, so the wait needs an adapter with at least one item.
        TestRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }
}
