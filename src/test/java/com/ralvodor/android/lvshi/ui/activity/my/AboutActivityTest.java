/*
 * Robolectric tests of the About screen and the common problems page. newest picks the lawyer
 * app's Android release with the highest InnerVersion from the server's versions table. The update
 * test compares that release with the installed version code to decide whether the update dialog
 * and red dot should appear. It then adds a higher release, taps version update, and checks that
 * the dialog shows the new description. The added row is removed again in a finally block.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;
import com.ralvodor.android.lvshi.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralvodor.android.lvshi.ui.activity.my.OrderDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** About (version, update check against the server's releases) and the common problems page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** The server's newest release of the lawyer app for Android. */
    static JsonObject newest() {
        JsonObject newest = null;
        for (JsonElement e : TestServer.get().table("versions")) {
            JsonObject v = e.getAsJsonObject();
            // Rows for other apps or platforms are skipped; if none match, this returns null and
            // callers fail on get.
            if ("ls".equals(v.get("Sort").getAsString()) && "Android".equals(v.get("Platform").getAsString())
                    && (newest == null || v.get("InnerVersion").getAsInt() > newest.get("InnerVersion").getAsInt())) {
                newest = v;
            }
        }
        return newest;
    }

    static DialogFragment updateDialog(AboutActivity about) {
        // The update dialog is found by its tag; null means it is not shown.
        return (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void showsTheVersionAndOffersANewerReleaseOfTheServer() {
        MainActivity main = MyTab.open();
        AboutActivity about = MyTab.click(main, R.id.rl_my_about, AboutActivity.class);
        String versionName = CommonUtil.getVersionName(about);
        // An empty version name skips the label check.
        if (!versionName.isEmpty()) {
            assertEquals("Version " + versionName, text(about, R.id.tv_version));
        }
        // The dialog and red dot are expected exactly when the server's newest InnerVersion
        // exceeds the app's version code; the wait lets the startup check finish first.
        boolean newer = newest().get("InnerVersion").getAsInt() > CommonUtil.getVersionCode(about);
        TestRun.idleUntil(() -> (updateDialog(about) != null) == newer
                && about.findViewById(R.id.iv_new_session).getVisibility() == (newer ? View.VISIBLE : View.GONE));

        // 服务器发布新版本后, 点版本更新: 小红点和更新弹窗(新版本说明)
        JsonObject release = newest().deepCopy();
        // Adding one to the larger of the two makes the release newer than both: for example,
        // server 5 and app 7 give 8. deepCopy leaves the existing row untouched.
        release.addProperty("InnerVersion", Math.max(newest().get("InnerVersion").getAsInt(), CommonUtil.getVersionCode(about)) + 1);
        release.addProperty("Description", "修复已知问题");
        // The shared table is changed only while holding the TestServer monitor.
        synchronized (TestServer.get()) {
            TestServer.get().table("versions").add(release);
        }
        try {
            // A dialog left over from the startup check would satisfy the wait below at once, so
            // it is dismissed and the transaction is run before the tap.
            if (updateDialog(about) != null) {
                updateDialog(about).dismissAllowingStateLoss();
                about.getSupportFragmentManager().executePendingTransactions();
            }
            about.findViewById(R.id.tv_version_update).performClick();
            TestRun.idleUntil(() -> updateDialog(about) != null && updateDialog(about).getView() != null);
            assertEquals(View.VISIBLE, about.findViewById(R.id.iv_new_session).getVisibility());
            assertEquals("修复已知问题", ((TextView) updateDialog(about).getView().findViewById(R.id.tv_description)).getText().toString());
        } finally {
            synchronized (TestServer.get()) {
                TestServer.get().table("versions").remove(release);
            }
        }
    }

    @Test
    public void commonProblemsLoadTheFaqPage() {
        CommonProblemActivity faq = MyTab.click(MyTab.open(), R.id.rl_my_common_problem, CommonProblemActivity.class);
        assertEquals("常见问题", text(faq, R.id.tv_title));
        assertEquals("http://mob.app.example/activity/faq?type=1",
                shadowOf((WebView) faq.findViewById(R.id.wv_advert)).getLastLoadedUrl());
    }
}
