// Stand-in for the Hyphenate IM SDK's EMContactManager: the logged-in user's contact list (kept by its IM server) and friend requests.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contacts are kept per account, in lower case, by the IM server (the stub server, reached through
 * EMServerLink); a friendship holds both ways. Accepting an invitation makes the inviter a
 * contact. The "aysnc" calls return at once and answer later on the main thread (the contact list
 * is read from the IM server on EMServerLink's thread first). Friend requests come in through
 * deliverInvitation.
 */
public class EMContactManager {
    private final EMClient client;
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
        client.serverLink().post(() -> {
            String me = client.getCurrentUser();
            if (me == null) {
                EMServerLink.MAIN.post(() -> callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in"));
                return;
            }
            List<String> result = client.serverLink().contacts(me);
            if (result == null) {
                EMServerLink.MAIN.post(() -> callback.onError(EMError.SERVER_NOT_REACHABLE, "Server is not reachable"));
                return;
            }
            EMServerLink.MAIN.post(() -> callback.onSuccess(result));
        });
    }

    /**
     * Sends a friend request to username. Only the other side's answer would make it a contact
     * (onFriendRequestAccepted), and no other side answers here.
     */
    public void aysncAddContact(String username, String reason, EMCallBack callback) {
        EMServerLink.MAIN.post(() -> {
            if (client.getCurrentUser() == null) {
                callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
                return;
            }
            callback.onSuccess();
        });
    }

    /** Accepts username's friend request: username becomes a contact and onContactAdded is told. */
    public void acceptInvitation(String username) throws HyphenateException {
        String me = requireLogin();
        String contact = EMClient.normalize(username);
        if (changeContact("im/contacts/add", me, contact)) {
            for (EMContactListener listener : listeners) {
                listener.onContactAdded(contact);
            }
        }
    }

    /** Removes username from the contacts, with the conversation with it. */
    public void deleteContact(String username) throws HyphenateException {
        String me = requireLogin();
        changeContact("im/contacts/delete", me, EMClient.normalize(username));
        client.chatManager().deleteConversation(username, true);
    }

    /**
     * The stand-in's entry for incoming contact events (the SDK gets them from its server): a
     * friend request from username, with its reason, is handed to the listeners' onContactInvited
     * on the calling thread.
     */
    public void deliverInvitation(String username, String reason) {
        String contact = EMClient.normalize(username);
        for (EMContactListener listener : listeners) {
            listener.onContactInvited(contact, reason);
        }
    }

    /** Has the IM server change the friendship; true when it changed. */
    private boolean changeContact(String path, String me, String contact) throws HyphenateException {
        Boolean changed = client.serverLink().changeContact(path, me, contact);
        if (changed == null) {
            throw new HyphenateException(EMError.SERVER_NOT_REACHABLE, "Server is not reachable");
        }
        return changed;
    }

    private String requireLogin() throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        return me;
    }
}
