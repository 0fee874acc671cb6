// Stand-in glue, not a class of the Hyphenate SDK: the IM stand-in's link to its IM server.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The real SDK keeps a connection to Hyphenate's IM servers. This stand-in's IM server is the stub
 * server (stubs/server ChatApi, paths im/send and im/receive) at the app's lvshi.server setting
 * (host:port; the same default as httputils/URLs). This is how a client's message reaches the app:
 * while a user is logged in, a daemon thread asks im/receive every POLL_MILLIS for the messages
 * addressed to that user and hands each to EMChatManager.deliverIncomingMessage on the main thread
 * (stored unread, then the message listeners are told), so that the app's listeners, which change
 * their lists there, never race the views that show them. Sent
 * messages are posted to im/send one after another on a sending thread; the server's answer decides
 * whether the message is sent. There is no file server: an image travels as its file name only.
 * The IM server also keeps the users' contact lists (paths im/contacts, im/contacts/add and
 * im/contacts/delete), which EMContactManager reads and changes through this link.
 */
final class EMServerLink {
    private static final long POLL_MILLIS = 300;
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT_MILLIS = 3000;

    private final EMClient client;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "im-send");
        thread.setDaemon(true);
        return thread;
    });
    private Thread poller;

    EMServerLink(EMClient client) {
        this.client = client;
    }

    /** Starts fetching the messages of user; it stops by itself once user is no longer logged in. */
    synchronized void start(final String user) {
        stop();
        poller = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted() && user.equals(client.getCurrentUser())) {
                receive(user);
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-receive");
        poller.setDaemon(true);
        poller.start();
    }

    synchronized void stop() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    /** Runs task on the sending thread, after the messages sent before. */
    void post(Runnable task) {
        sender.execute(task);
    }

    /** Posts message to the IM server; true when the server took it. */
    boolean send(EMMessage message) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("MsgId", message.getMsgId());
        form.put("From", message.getFrom());
        form.put("To", message.getTo());
        form.put("Type", message.getType().name());
        EMMessageBody body = message.getBody();
        form.put("Body", body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage()
                : body instanceof EMImageMessageBody ? ((EMImageMessageBody) body).getFileName() : "");
        form.put("Time", String.valueOf(message.getMsgTime()));
        JsonObject answer = call("im/send", form);
        return answer != null && answer.get("state").getAsInt() == 0;
    }

    private void receive(String user) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("User", user);
        JsonObject answer = call("im/receive", form);
        if (answer == null || answer.get("state").getAsInt() != 0) {
            return;
        }
        for (JsonElement e : answer.getAsJsonArray("data")) {
            JsonObject row = e.getAsJsonObject();
            boolean image = "IMAGE".equals(row.get("Type").getAsString());
            EMMessage message = EMMessage.createReceiveMessage(image ? EMMessage.Type.IMAGE : EMMessage.Type.TXT);
            message.setMsgId(row.get("MsgId").getAsString());
            message.setFrom(row.get("From").getAsString());
            message.setTo(user);
            message.setMsgTime(row.get("Time").getAsLong());
            String body = row.get("Body").getAsString();
            message.addBody(image ? new EMImageMessageBody(new File(body)) : new EMTextMessageBody(body));
            // 服务器推送的卡片消息带扩展属性（如 ShowType）
            if (row.has("Ext")) {
                for (Map.Entry<String, JsonElement> ext : row.getAsJsonObject("Ext").entrySet()) {
                    message.setAttribute(ext.getKey(), ext.getValue().getAsString());
                }
            }
            MAIN.post(() -> client.chatManager().deliverIncomingMessage(message));
        }
    }

    /** The contacts of user on the IM server, or null when it can't be reached. */
    List<String> contacts(String user) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("User", user);
        JsonObject answer = call("im/contacts", form);
        if (answer == null || answer.get("state").getAsInt() != 0) {
            return null;
        }
        List<String> contacts = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray("data")) {
            contacts.add(e.getAsString());
        }
        return contacts;
    }

    /**
     * Makes (path im/contacts/add) or ends (im/contacts/delete) the friendship of user and contact
     * on the IM server: true when that changed it, false when it was so already, null when the
     * server can't be reached.
     */
    Boolean changeContact(String path, String user, String contact) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("User", user);
        form.put("Contact", contact);
        JsonObject answer = call(path, form);
        return answer == null || answer.get("state").getAsInt() != 0 ? null : answer.get("data").getAsBoolean();
    }

    /** The JSON answer of the IM server, or null when it can't be reached. */
    private static JsonObject call(String path, Map<String, String> form) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(field.getKey()).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
            URL url = new URL("http://" + System.getProperty("lvshi.server", "203.0.113.10:8183") + "/" + path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
            }
            return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
