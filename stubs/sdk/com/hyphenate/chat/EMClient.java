// Stand-in for the Hyphenate IM SDK's EMClient: the IM client (login state, connection listeners, managers), in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login succeeds for any non-empty user name and password and the client counts as connected
 * until logout; meanwhile EMServerLink fetches the user's messages from the stub server.
 * Callbacks run on the calling thread. User names are case-insensitive, as on the Hyphenate
 * server, and kept in lower case.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMServerLink serverLink = new EMServerLink(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(EMError.INVALID_USER_NAME, "Invalid user name");
            return;
        }
        if (password == null || password.isEmpty()) {
            callback.onError(EMError.INVALID_PASSWORD, "Invalid password");
            return;
        }
        synchronized (this) {
            if (currentUser != null) {
                callback.onError(EMError.USER_ALREADY_LOGIN, "User is already login");
                return;
            }
            currentUser = normalize(username);
        }
        serverLink.start(currentUser);
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        serverLink.stop();
        callback.onSuccess();
    }

    /** True while a user is logged in (the SDK logs that user in again at start). */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Without a server the connection never drops: connected exactly while logged in. */
    public boolean isConnected() {
        return currentUser != null;
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Stands for the server ending the connection with that error code, e.g.
     * EMError.USER_LOGIN_ANOTHER_DEVICE when the account logs in on another device: the connection
     * listeners are told (onDisconnected) on the calling thread.
     */
    public void disconnect(int error) {
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    /** The link to the IM server (see EMServerLink). */
    EMServerLink serverLink() {
        return serverLink;
    }

    static String normalize(String username) {
        return username.toLowerCase(Locale.ROOT);
    }
}
