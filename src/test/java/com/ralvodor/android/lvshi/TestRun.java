package com.ralvodor.android.lvshi;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ralvodor.android.lvshi.httputils.HttpRequestUtil;
import com.ralvodor.android.lvshi.ui.activity.LoginActivity;
import com.ralvodor.android.lvshi.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for tests that run the app against the stub server (TestServer). */
public final class TestRun {
    /** The seed's lawyer with a complete profile (stubs/server/resources/seed/accounts.json). */
    public static final String LAWYER_PHONE = "13800000001";
    public static final String LAWYER_PASSWORD = "abc123";

    private TestRun() {
    }

    /**
     * Runs the main looper (and lets the app's background requests answer) until the condition
     * holds; fails after 10 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached in time");
    }

    /** Fetches the Volley token, as the app's start (WelcomeActivity) does, and waits for it. */
    public static void fetchVolleyToken() {
        long tokenTime = App.Companion.getFirstTime();
        HttpRequestUtil.getInstance(RuntimeEnvironment.getApplication()).getToken(true);
        idleUntil(() -> App.Companion.getFirstTime() != tokenTime);
    }

    /**
     * Ends the IM session of an earlier test: the IM stand-in lives as long as the JVM, while each
     * test has a new app whose screens are never destroyed, so besides logging out, the listeners
     * those screens registered (and would have removed in onDestroy) are dropped.
     */
    public static void logOutIm() {
        EMClient client = EMClient.getInstance();
        client.logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        clear(client, "connectionListeners");
        clear(client.chatManager(), "listeners");
        clear(client.contactManager(), "listeners");
    }

    private static void clear(Object owner, String listField) {
        try {
            Field field = owner.getClass().getDeclaredField(listField);
            field.setAccessible(true);
            ((List<?>) field.get(owner)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs the seed's lawyer in through the app's own login screen; ends when it opens MainActivity.
     * The IM stand-in lives as long as the JVM, so an earlier test's IM login is ended first.
     */
    public static void logIn() {
        TestServer.get();
        logOutIm();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(LAWYER_PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(LAWYER_PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
