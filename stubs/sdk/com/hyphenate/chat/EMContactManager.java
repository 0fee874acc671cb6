// Stand-in for the Hyphenate IM SDK's EMContactManager: the logged-in user's contact list and friend requests, in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contacts are kept per account, in lower case. Accepting an invitation makes the inviter a
 * contact. The "aysnc" calls answer on the calling thread.
 */
public class EMContactManager {
    private final EMClient client;
    private final Map<String, Set<String>> contacts = new HashMap<>();
    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeContactListener(EMContactListener listener) {
        listeners.remove(listener);
    }

    /** The user names of the logged-in user's contacts. */
    public void aysncGetAllContactsFromServer(EMValueCallBack<List<String>> callback) {
        String me = client.getCurrentUser();
        if (me == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        List<String> result;
        synchronized (this) {
            result = new ArrayList<>(setOf(contacts, me));
        }
        callback.onSuccess(result);
    }

    /**
     * Sends a friend request to username. Only the other side's answer would make it a contact
     * (onFriendRequestAccepted), and no other side answers here.
     */
    public void aysncAddContact(String username, String reason, EMCallBack callback) {
        if (client.getCurrentUser() == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        callback.onSuccess();
    }

    /** Accepts username's friend request: username becomes a contact and onContactAdded is told. */
    public void acceptInvitation(String username) throws HyphenateException {
        String me = requireLogin();
        String contact = EMClient.normalize(username);
        boolean added;
        synchronized (this) {
            added = setOf(contacts, me).add(contact);
        }
        if (added) {
            for (EMContactListener listener : listeners) {
                listener.onContactAdded(contact);
            }
        }
    }

    /** Removes username from the contacts, with the conversation with it. */
    public void deleteContact(String username) throws HyphenateException {
        String me = requireLogin();
        synchronized (this) {
            setOf(contacts, me).remove(EMClient.normalize(username));
        }
        client.chatManager().deleteConversation(username, true);
    }

    private String requireLogin() throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        return me;
    }

    private static Set<String> setOf(Map<String, Set<String>> map, String account) {
        Set<String> set = map.get(account);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(account, set);
        }
        return set;
    }
}
