/*
 * Walks the criminal case form, including its sub-screens for the procedural stage and the issues
 * involved, and checks the submitted object. The stage screen refuses to complete with nothing
 * chosen and shows a toast. A chosen trial step goes back into the form's stage field and is sent
 * as Stage. It is also shown again when the stage screen is reopened. Yes/no answers are sent as 1
 * or 0.
 */
package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CriminalCaseActivityTest {

    @Test
    public void registersACriminalCase() {
        CriminalCaseActivity form = CaseForms.form("刑事案件");
        CaseForms.pick(form, R.id.rl_need_meet, "是");
        Activity stage = CaseForms.open(form, R.id.rl_progressive_stage);
        // Choosing the investigation row is what later arrives as Stage "侦查阶段".
        stage.findViewById(R.id.rl_investigation_stage).performClick();
        CaseForms.complete(stage, form, R.id.tv_progressive_stage);
        Activity issues = CaseForms.open(form, R.id.rl_issues_involved);
        CaseForms.tap(issues, "取保候审");
        CaseForms.complete(issues, form, R.id.tv_issues_involved);
        CaseForms.pick(form, R.id.rl_litigant_close_relatives, "否");
        JsonObject kept = CaseForms.submit(form);
        assertEquals(1, kept.get("HasNeedMeet").getAsInt());
        assertEquals("侦查阶段", kept.get("Stage").getAsString());
        assertEquals("取保候审", kept.get("Problems").getAsString());
        assertEquals(0, kept.get("IsClose").getAsInt());
    }

    @Test
    public void progressiveStageHandsBackTheTrialStepAndShowsItWhenReopened() {
        CriminalCaseActivity form = CaseForms.form("刑事案件");
        CaseForms.pick(form, R.id.rl_need_meet, "否");
        Activity stage = CaseForms.open(form, R.id.rl_progressive_stage);
        // Completing before any stage is chosen is expected to raise only the please-select toast;
        // the same screen is then used to pick the trial step.
        stage.findViewById(R.id.tv_completed).performClick();
        assertEquals(form.getString(R.string.please_select_progressive_stage), CaseForms.toast());
        CaseForms.pick(stage, R.id.rl_trial_stage, "二审");
        CaseForms.complete(stage, form, R.id.tv_progressive_stage);
        assertEquals("二审", CaseForms.text(form, R.id.tv_progressive_stage));

        // The reopened screen shows the earlier trial choice and keeps the investigation mark
        // invisible. Backing out leaves the form's stage as it was, since the submit below still
        // sends 二审.
        Activity again = CaseForms.open(form, R.id.rl_progressive_stage);
        assertEquals("二审", CaseForms.text(again, R.id.tv_trial_stage));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_investigation_stage).getVisibility());
        again.findViewById(R.id.iv_back).performClick();

        Activity issues = CaseForms.open(form, R.id.rl_issues_involved);
        CaseForms.tap(issues, "量刑轻重");
        CaseForms.complete(issues, form, R.id.tv_issues_involved);
        CaseForms.pick(form, R.id.rl_litigant_close_relatives, "是");
        JsonObject kept = CaseForms.submit(form);
        assertEquals(0, kept.get("HasNeedMeet").getAsInt());
        assertEquals("二审", kept.get("Stage").getAsString());
        assertEquals(1, kept.get("IsClose").getAsInt());
    }
}
