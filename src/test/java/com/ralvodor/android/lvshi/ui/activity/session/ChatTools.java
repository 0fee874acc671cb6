package com.ralvodor.android.lvshi.ui.activity.session;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.TestRun;
import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.utils.CommonUtil;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Chat tools tests: a chat open with its tools, the tool screens it starts, the server's rows. */
final class ChatTools {

    private ChatTools() {
    }

    /** The chat with that client, once its tools are set up and the client's name is in. */
    static ChatActivity openChat(String chatId, String clientName) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("ChatId", chatId)).setup().get();
        TestRun.idleUntil(() -> ((AdapterView<?>) chat.findViewById(R.id.gridviewExpand)).getAdapter() != null
                && clientName.equals(((TextView) chat.findViewById(R.id.tvTitleName)).getText().toString()));
        return chat;
    }

    /** Taps the tool at position of the chat's grid (expand panel or the drawer's services); the screen it starts. */
    static Intent tapTool(ChatActivity chat, int gridId, int position) {
        ((AdapterView<?>) chat.findViewById(gridId)).performItemClick(null, position, position);
        return shadowOf(chat).getNextStartedActivity();
    }

    /**
     * Forgets the last guarded tap (CommonUtil.isDoubleClick keeps it in a static for the process):
     * as if the user had waited, so a tap right after another test's or an earlier tap counts.
     */
    static void waitOutDoubleTapGuard() {
        try {
            Field last = CommonUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Remembers the sizes of the server's tables; the Runnable takes away the rows added since (the
     * orders a test pushed), so the lawyer's order list keeps its size for other tests.
     */
    static Runnable keepTables(String... tables) {
        int[] sizes = new int[tables.length];
        synchronized (TestServer.get()) {
            for (int i = 0; i < tables.length; i++) {
                sizes[i] = TestServer.get().table(tables[i]).size();
            }
        }
        return () -> {
            synchronized (TestServer.get()) {
                for (int i = 0; i < tables.length; i++) {
                    JsonArray rows = TestServer.get().table(tables[i]);
                    while (rows.size() > sizes[i]) {
                        rows.remove(rows.size() - 1);
                    }
                }
            }
        };
    }

    /** Copies of the server's rows of table whose field has value. */
    static List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (TestServer.get()) {
            for (JsonElement e : TestServer.get().table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (row.has(field) && value.equals(row.get(field).getAsString())) {
                    rows.add(row.deepCopy());
                }
            }
        }
        return rows;
    }

    /** The service card of that order in the lawyer's chat with client, once the IM client has fetched it. */
    static EMMessage card(String client, String orderGuid) {
        EMMessage[] card = new EMMessage[1];
        TestRun.idleUntil(() -> {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(client);
            for (EMMessage m : conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages()) {
                if (orderGuid.equals(m.getStringAttribute("OrderGuid", ""))) {
                    card[0] = m;
                }
            }
            return card[0] != null;
        });
        return card[0];
    }
}
