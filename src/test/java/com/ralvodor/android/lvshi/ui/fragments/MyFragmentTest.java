/*
 * Opens the My tab of the main screen, checks the lawyer's name and level, then clicks each entry
 * in turn and checks which screen it starts, all in one test.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Intent;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.ui.activity.MainActivityTest;
import com.ralvodor.android.lvshi.ui.activity.my.AboutActivity;
import com.ralvodor.android.lvshi.ui.activity.my.CommonProblemActivity;
import com.ralvodor.android.lvshi.ui.activity.my.LevelRightsActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyCaseListActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.ui.activity.my.PersonalInformationActivity;
import com.ralvodor.android.lvshi.ui.activity.my.RalvodorDoudouRecordActivity;
import com.ralvodor.android.lvshi.ui.activity.my.ReceivedEvaluationActivity;
import com.ralvodor.android.lvshi.ui.activity.my.SystemSettingActivity;
import com.ralvodor.android.lvshi.ui.activity.my.income.MyIncomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void showsTheLawyerAndOpensEachEntrysScreen() {
        MainActivity main = MainActivityTest.openMain().get();
        main.findViewById(R.id.ll_my).performClick();
        // The tab's views exist only once it is inflated, so findViewById returns null until then.
        TestRun.idleUntil(() -> main.findViewById(R.id.tv_my_name) != null);
        assertEquals("张律师", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
        // 等级是首页从服务器取来保存的
        assertEquals("Lv.3", ((TextView) main.findViewById(R.id.tv_my_level)).getText().toString());

        // Pairs each entry's view id with the activity its click must start.
        Object[][] entries = {
                {R.id.ll_my_head, PersonalInformationActivity.class},
                {R.id.rl_my_level, LevelRightsActivity.class},
                {R.id.rl_my_income, MyIncomeActivity.class},
                {R.id.rl_my_orders, MyOrdersActivity.class},
                {R.id.rl_my_evaluation, ReceivedEvaluationActivity.class},
                {R.id.rl_my_case, MyCaseListActivity.class},
                {R.id.rl_my_doudou, RalvodorDoudouRecordActivity.class},
                {R.id.rl_my_common_problem, CommonProblemActivity.class},
                {R.id.rl_my_about, AboutActivity.class},
                {R.id.rl_my_setting, SystemSettingActivity.class}};
        // Drops the intents recorded while the main screen opened, so each read below returns the
        // intent of the click just made.
        shadowOf(main).clearNextStartedActivities();
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // Robolectric only records the intent and opens nothing, so the main screen stays
            // current for the next click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
    }
}
