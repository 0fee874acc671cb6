package com.ralvodor.android.lvshi.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens the screens of the My tab as the app does, and reads the stub server's state. */
public final class MyTab {
    public static final String LAWYER = "L0001";

    private MyTab() {
    }

    /** Logs the seed lawyer in. */
    public static void logIn() {
        TestRun.logIn();
    }

    /** Logs the seed lawyer in and shows the My tab of the main screen. */
    public static MainActivity open() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and sets up the screen the click started. */
    public static <T extends Activity> T click(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        return next(from, type);
    }

    /** The screen the activity started last, set up with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of the server's table that hold for the lawyer. */
    public static List<JsonObject> rows(String table, Predicate<JsonObject> condition) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : TestServer.get().table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (LAWYER.equals(str(row, row.has("LawyerGuid") ? "LawyerGuid" : "MemberGuid")) && condition.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
