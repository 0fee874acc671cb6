/*
 * Drives the level screen from the My tab against the stub server's exp_records and levels tables.
 * experience() sums the lawyer's records and level(n) fetches one tier's row; the tests compare
 * the screen's level text, experience ratio, tier panel and rights grid with those rows. openMy
 * must run before openLevel, because it waits for the LawyerLevel preference that the level-up
 * popup is judged against. The second test appends experience records to climb tiers, then removes
 * each record it added in a finally block, so later tests see the seed rows again.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralvodor.android.lvshi.ui.activity.my.OrderDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lawyer's level (from his experience on the server), the rights of its tier, and the level-up popup. */
@RunWith(RobolectricTestRunner.class)
public class LevelRightsActivityTest {

    /** The My tab, once Home has saved the level it was given (as a user sees Home first). */
    static MainActivity openMy() {
        MainActivity main = MyTab.open();
        // Waits until the LawyerLevel preference holds a non-empty Level, so the level screen has
        // an earlier level to compare with and the popup assertions don't depend on timing.
        TestRun.idleUntil(() -> !main.getSharedPreferences("LawyerLevel", Context.MODE_PRIVATE).getString("Level", "").isEmpty());
        return main;
    }

    static LevelRightsActivity openLevel(MainActivity main) {
        // The screen counts as loaded once tv_exp_details has text, which needs the experience
        // data.
        LevelRightsActivity screen = MyTab.click(main, R.id.rl_my_level, LevelRightsActivity.class);
        TestRun.idleUntil(() -> !text(screen, R.id.tv_exp_details).isEmpty());
        return screen;
    }

    static List<String> rights(LevelRightsActivity screen) {
        GridView grid = screen.findViewById(R.id.gv_rights);
        ListAdapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each cell is built fresh with getView(i, null, grid), so the names come from the
            // adapter's data, not from whichever cells the grid happened to lay out.
            names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.tv_rights)).getText().toString());
        }
        return names;
    }

    /** Clicks the right at position and opens its page. */
    static RightsInterestsActivity right(LevelRightsActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.gv_rights);
        // The position is passed as both position and id; MyTab.next then asserts the started
        // intent targets RightsInterestsActivity.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return MyTab.next(screen, RightsInterestsActivity.class);
    }

    static JsonObject level(int number) {
        // Levels are keyed by LawyerLevel as a string, so level 3 is looked up as "3".
        return TestServer.get().find("levels", "LawyerLevel", String.valueOf(number));
    }

    static int experience() {
        int exp = 0;
        // The always-true predicate keeps every row MyTab.rows matches for the lawyer, by
        // LawyerGuid or else MemberGuid.
        for (JsonObject r : MyTab.rows("exp_records", r -> true)) {
            exp += r.get("AddExp").getAsInt();
        }
        return exp;
    }

    @Test
    public void showsTheLevelExperienceAndRightsAndOpensARightAndTheInstructions() {
        int exp = experience();
        JsonObject three = level(3);
        // Precondition on the seed data: the total lies in tier 3's range, inclusive at both ends.
        assertTrue(exp >= three.get("ExpStart").getAsInt() && exp <= three.get("ExpEnd").getAsInt());
        LevelRightsActivity screen = openLevel(openMy());

        assertEquals("LV.3 " + three.get("LevelName").getAsString(), text(screen, R.id.tv_level));
        // The ratio is current experience over the next tier's start, e.g. 950 experience with
        // level 4 starting at 1000 shows 950/1000.
        assertEquals(exp + "/" + level(4).get("ExpStart").getAsInt(), text(screen, R.id.tv_exp_details));
        assertEquals("Hi,张律师", text(screen, R.id.tv_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.level_1to5).getVisibility());
        assertEquals(Arrays.asList("个性徽章", "收益保障"), rights(screen));
        // 等级没有比首页记下的高: 不弹升级窗
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Position 1 is 收益保障, the second entry in the list asserted above.
        RightsInterestsActivity guarantee = right(screen, 1);
        assertEquals("A", guarantee.getIntent().getStringExtra("medal"));
        assertEquals("Z", guarantee.getIntent().getStringExtra("right_interests"));
        assertEquals("收益保障", text(guarantee, R.id.tv_badge_name));

        screen.findViewById(R.id.tv_ok).performClick();
        LevelInstructionActivity instruction = MyTab.next(screen, LevelInstructionActivity.class);
        assertEquals(screen.getString(R.string.level_instruction_exp_details), text(instruction, R.id.tv_iv_exp_details));
    }

    @Test
    public void eachTierShowsItsRightsAndARiseShowsTheLevelUpPopup() {
        MainActivity main = openMy();
        List<JsonObject> added = new ArrayList<>();
        try {
            // 经验到达 4、6、16 级的起点: 新锐(3 项权益)、才俊、明星(7 项), 每次升级弹窗
            int[][] steps = {{4, R.id.level_1to5}, {6, R.id.level_6to10}, {16, R.id.level_16to20}};
            PopupWindow last = null;
            for (int[] step : steps) {
                // Adds only the difference, so the total lands exactly on the level's ExpStart,
                // e.g. a start of 1000 with 950 already gives a record of 50; keeping the record
                // lets the finally block remove it.
                added.add(addExp(level(step[0]).get("ExpStart").getAsInt() - experience()));
                LevelRightsActivity screen = openLevel(main);
                assertEquals("LV." + step[0] + " " + level(step[0]).get("LevelName").getAsString(), text(screen, R.id.tv_level));
                assertEquals(View.VISIBLE, screen.findViewById(step[1]).getVisibility());
                // Levels under 6 show three rights, the higher tiers seven.
                assertEquals(step[0] < 6 ? 3 : 7, rights(screen).size());
                // The medal letter changes every five levels: (level−1)/5 indexes ABCD, so 4 gives
                // 0 and A, 6 gives 1 and B, 16 gives 3 and D.
                assertEquals(String.valueOf("ABCD".charAt((step[0] - 1) / 5)), right(screen, 0).getIntent().getStringExtra("medal"));

                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // Comparing with the previous popup shows that each rise opened a new window,
                // rather than the first one still being reported.
                assertNotSame(last, popup);
                assertTrue(popup.isShowing());
                assertEquals("恭喜你等级升级到LV." + step[0], ((TextView) popup.getContentView().findViewById(R.id.tv_lawyer_level)).getText().toString());
                last = popup;
            }
            // 回到 3 级的最高经验: 3 级, 不弹窗
            added.add(addExp(level(3).get("ExpEnd").getAsInt() - experience()));
            LevelRightsActivity screen = openLevel(main);
            assertTrue(text(screen, R.id.tv_level).startsWith("LV.3 "));
            assertEquals(2, rights(screen).size());
            // The latest popup is still the one from level 16, so the drop opened none.
            assertSame(last, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            // Holds the same lock as addExp while taking the records out of the shared table.
            synchronized (TestServer.get()) {
                added.forEach(TestServer.get().table("exp_records")::remove);
            }
        }
    }

    /**
     * Appends an experience record for the seed lawyer under the server's lock and returns it so
     * the caller can remove it afterwards.
     */
    private static JsonObject addExp(int exp) {
        JsonObject r = new JsonObject();
        r.addProperty("MemberGuid", MyTab.LAWYER);
        r.addProperty("AddExp", exp);
        r.addProperty("AddReason", "测试");
        synchronized (TestServer.get()) {
            TestServer.get().table("exp_records").add(r);
        }
        return r;
    }
}
