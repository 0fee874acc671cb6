package com.ralvodor.android.lvshi.ui.activity.session;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/** Chat tests: the IM client per test, a client's side of the conversation, texts on screen. */
public final class ChatTestSupport {
    public static final String LAWYER_THIRD_ID = "lawyer0001";

    private ChatTestSupport() {
    }

    /**
     * Logs the seed's lawyer in with an empty IM history. The IM stand-in is one object per JVM,
     * like the SDK per app process, so the user another test left logged in is logged out first,
     * and messages still waiting on the server for the lawyer are fetched and dropped.
     */
    public static void logIn() {
        logOut();
        post("im/receive", new FormBody.Builder().add("User", LAWYER_THIRD_ID).build());
        TestRun.logIn();
        for (String peer : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            EMClient.getInstance().chatManager().deleteConversation(peer, true);
        }
    }

    public static void logOut() {
        TestRun.logOutIm();
    }

    /** The client with that third id writes to the lawyer, through the stub server as its app would. */
    public static void clientSays(String client, String text) {
        post("im/send", new FormBody.Builder().add("From", client).add("To", LAWYER_THIRD_ID).add("Type", "TXT")
                .add("Body", text).build());
    }

    private static void post(String path, FormBody form) {
        Request request = new Request.Builder().url("http://" + TestServer.get().hostPort() + "/" + path).post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The list row (a child of a RecyclerView) that shows text. */
    public static View row(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
