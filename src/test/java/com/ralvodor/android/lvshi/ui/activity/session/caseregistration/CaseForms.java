package com.ralvodor.android.lvshi.ui.activity.session.caseregistration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the case registration screens as a user does: taps rows, picks in popups, submits. */
public final class CaseForms {
    /** The customer of the chat the chooser is opened from (ChatActivity passes its memberGuid). */
    public static final String CUSTOMER = "C0001";

    private CaseForms() {
    }

    /** Logs in and opens the case type chooser as ChatActivity's tools panel does. */
    public static CaseRegistrationTypeActivity chooser(String memberGuid) {
        TestRun.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaseRegistrationTypeActivity.class)
                .putExtra("memberGuid", memberGuid);
        return Robolectric.buildActivity(CaseRegistrationTypeActivity.class, intent).setup().get();
    }

    /** Logs in, opens the chooser for CUSTOMER and taps the case type; answers the form it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T form(String type) {
        return (T) tapRow(chooser(CUSTOMER), type);
    }

    /** Taps the chooser's row showing that text; answers the screen it starts. */
    public static Activity tapRow(Activity chooser, String text) {
        RecyclerView rv = chooser.findViewById(R.id.rv_case_registration_type);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            TestRun.idleUntil(() -> true);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (text.equals(((TextView) holder.itemView.findViewById(R.id.tv_type_name)).getText().toString())) {
                holder.itemView.performClick();
                return next(chooser);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps a row of the screen that starts another screen; answers that screen, started as asked. */
    public static Activity open(Activity from, int rowId) {
        from.findViewById(rowId).performClick();
        return next(from);
    }

    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the row that opens a popup, then the popup's items with these texts (then OK for a multiple choice). */
    public static void pick(Activity a, int rowId, String... items) {
        a.findViewById(rowId).performClick();
        TestRun.idleUntil(() -> true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View root = popup.getContentView();
        for (String item : items) {
            clickable(find(root, item)).performClick();
            TestRun.idleUntil(() -> true);
        }
        View ok = root.findViewById(R.id.tv_confirm);
        if (ok != null) {
            ok.performClick();
        }
        TestRun.idleUntil(() -> !popup.isShowing());
    }

    /** Taps the row that opens the city picker and takes its first place (北京市-北京市-东城区). */
    public static void city(Activity a, int rowId) {
        a.findViewById(rowId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_loca).performClick();
        TestRun.idleUntil(() -> !popup.isShowing());
    }

    /** Taps the row of a list screen that shows this text. */
    public static void tap(Activity a, String text) {
        TestRun.idleUntil(() -> find(a.getWindow().getDecorView(), text) != null);
        clickable(find(a.getWindow().getDecorView(), text)).performClick();
    }

    /** Taps "完成" on a choice screen and waits until the screen that opened it shows the result. */
    public static void complete(Activity choice, Activity parent, int labelId) {
        choice.findViewById(R.id.tv_completed).performClick();
        shows(parent, labelId);
    }

    /** Waits until the label of that screen shows a choice handed back to it. */
    public static void shows(Activity a, int labelId) {
        TestRun.idleUntil(() -> text(a, labelId).length() > 0);
    }

    /** Fills every choice of the "other" case form. */
    public static Activity fillOther(Activity form) {
        pick(form, R.id.rl_involve_property, "是");
        city(form, R.id.rl_prosecution_place);
        pick(form, R.id.rl_compensation_amount, "1万元以下");
        pick(form, R.id.rl_accompanying_negotiation, "是");
        return form;
    }

    /** Taps submit, confirms, and waits for the chooser's success message; answers the case the server keeps. */
    public static JsonObject submit(Activity form) {
        int before = cases().size();
        form.findViewById(R.id.tv_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.case_submit_tip), text(dialog, R.id.tv_dialog_title));
        dialog.findViewById(R.id.tv_confirm).performClick();
        String success = form.getString(R.string.case_registration_success);
        TestRun.idleUntil(() -> success.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, cases().size());
        JsonObject kept = cases().get(before).getAsJsonObject();
        assertEquals(CUSTOMER, kept.getAsJsonObject("OrderCase").get("MemberGuid").getAsString());
        assertEquals("L0001", kept.getAsJsonObject("OrderCase").get("LayerGuid").getAsString());
        return kept.getAsJsonObject("CaseAttribute");
    }

    public static JsonArray cases() {
        return TestServer.get().table("cases");
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View v) {
        View c = v;
        while (c != null && !c.hasOnClickListeners()) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        assertNotNull("nothing to tap on " + v, c);
        return c;
    }
}
