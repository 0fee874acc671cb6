/*
 * Drives the app under Robolectric for a manual run. It starts the shared stub server, resolves
 * the package's launcher activity, and walks up to six screens, each built and set up from the
 * intent the previous screen started. For each screen it runs the main looper for up to 15 s until
 * a new activity starts, and prints the visible view tree as indented text. When start.login holds
 * a phone and a password joined by a colon, any screen with the login fields gets them filled in
 * and the login button clicked before it is followed.
 */
package com.ralvodor.android.lvshi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): Robolectric is the host. Starts the stub server, launches the
 * launcher activity, follows it to each screen it opens and prints what each screen shows.
 * With -Dstart.login=PHONE:PASSWORD it logs in on the login screen as a user would, and goes on.
 * Not a test: surefire runs it only in the "start" profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Must come before the first buildActivity, because the server address has to be set
        // before the app reads its URLs.
        StubServer server = TestServer.get();
        System.out.println("stub server on " + server.hostPort());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first launcher match is used; an empty result list makes get(0) throw.
        Intent intent = new Intent(launch).setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // The loop ends after the sixth screen, or as soon as a screen starts nothing within 15 s.
        for (int screen = 0; intent != null && screen < 6; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Read again on every screen, so a screen that comes back to login is filled in and
            // submitted again.
            String login = System.getProperty("start.login", "");
            // A screen counts as the login screen when it has et_username; without a colon in the
            // property, the screen is only printed.
            boolean loggingIn = activity.findViewById(R.id.et_username) != null && login.contains(":");
            if (loggingIn) {
                // Idling first lets posted work finish, so the printout shows the settled login
                // screen before its fields are filled.
                shadowOf(Looper.getMainLooper()).idle();
                print(activity);
                // The text before the first colon is the phone; the part after it is the password.
                System.out.println("--- logging in as " + login.split(":")[0]);
                ((TextView) activity.findViewById(R.id.et_username)).setText(login.split(":")[0]);
                ((TextView) activity.findViewById(R.id.et_password)).setText(login.split(":")[1]);
                activity.findViewById(R.id.tv_login).performClick();
            }
            intent = follow(activity);
            // The login screen was printed before the click; other screens are printed after
            // follow, so they show what loaded while the looper ran.
            if (!loggingIn) {
                print(activity);
            }
        }
    }

    /** Runs the app for up to 15 s; the screen's next screen, or null when it stays. */
    private static Intent follow(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // 150 rounds of 100 ms of looper time plus 100 ms of real sleep; the sleep gives
        // background threads, such as network replies, time to post their results.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadow.getNextStartedActivity();
            // An intent without a component has already been taken off the queue, so it is dropped
            // and waiting continues.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("=== screen: " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView(), 0);
    }

    private static void print(View view, int depth) {
        // INVISIBLE and GONE views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses; with neither, the view prints no
            // line.
            line = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : null;
            // Checkable text views such as check boxes get a [x] or [ ] prefix.
            if (line != null && view instanceof Checkable) {
                line = (((Checkable) view).isChecked() ? "[x] " : "[ ] ") + line;
            }
        } else if (view instanceof ImageView) {
            line = "[image]";
        } else if (view instanceof WebView) {
            // Shows the URL last loaded into the WebView instead of its content.
            line = "[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]";
        }
        if (line != null) {
            // A char array of depth NUL characters, turned into spaces, gives an indent of depth
            // spaces.
            System.out.println(new String(new char[depth]).replace('\0', ' ') + line);
        }
        // WebView is a ViewGroup, but its internal children are not walked.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent stops growing at 12 levels.
                print(group.getChildAt(i), Math.min(depth + 1, 12));
            }
        }
    }
}
