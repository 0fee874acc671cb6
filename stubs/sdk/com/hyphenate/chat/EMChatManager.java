// Stand-in for the Hyphenate IM SDK's EMChatManager: conversations, sending, unread counts and message listeners, in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations are kept per account (the logged-in user; "" while nobody is) and per peer, both
 * in lower case. Messages are sent to and received from the stub server (EMServerLink): a message
 * is sent when the user is logged in and the server takes it, otherwise it fails. Incoming
 * messages come in through deliverIncomingMessage.
 */
public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> accounts = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with id, or null when there is none. */
    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        return conversation(conversationsOf(client.getCurrentUser()), id, type, createIfNotExists);
    }

    /** A snapshot of the logged-in user's conversations by peer id; synchronizing on it is safe. */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = conversationsOf(client.getCurrentUser());
        synchronized (conversations) {
            return new Hashtable<>(conversations);
        }
    }

    /** As the SDK after login: the user's conversations with only their newest message loaded. */
    public void loadAllConversations() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.unloadAllButLast();
        }
    }

    /** Removes the conversation with username and its messages. */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        if (username == null) {
            return false;
        }
        Map<String, EMConversation> conversations = conversationsOf(client.getCurrentUser());
        synchronized (conversations) {
            return conversations.remove(EMClient.normalize(username)) != null;
        }
    }

    /** Unread received messages over all conversations of the logged-in user. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Sends the read receipt for a received message: the message counts as acked. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        if (!client.isConnected()) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        EMConversation conversation = getConversation(to);
        EMMessage message = conversation == null ? null : conversation.findMessage(messageId);
        if (message != null) {
            message.setAcked(true);
        }
    }

    /** Stores a changed message (attributes, status) in its conversation. */
    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.getUserName());
        return conversation != null && conversation.updateMessage(message);
    }

    /**
     * Stores the message in the conversation with its receiver (once, also when sent again) and
     * marks it in progress; then, on the sending thread, posts it to the IM server (EMServerLink),
     * sets its status from the answer, tells its status callback, then the listeners'
     * onMessageChanged.
     */
    public void sendMessage(final EMMessage message) {
        EMConversation conversation = getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true);
        conversation.appendMessage(message);
        message.setStatus(EMMessage.Status.INPROGRESS);
        client.serverLink().post(new Runnable() {
            @Override
            public void run() {
                finishSending(message, client.isConnected() && client.serverLink().send(message));
            }
        });
    }

    private void finishSending(EMMessage message, boolean sent) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (sent) {
            message.setProgress(100);
            message.setStatus(EMMessage.Status.SUCCESS);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(client.isConnected() ? EMError.SERVER_NOT_REACHABLE : EMError.USER_NOT_LOGIN,
                        client.isConnected() ? "Server is not reachable" : "User is not logged in");
            }
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    /**
     * The stand-in's entry for incoming messages (the SDK gets them from its server): EMServerLink
     * hands in a message made with EMMessage.createReceiveMessage and setFrom. It is stored unread
     * in the conversation with its sender, under the account it is addressed to (setTo; the
     * logged-in user when unset), and handed to the listeners' onMessageReceived when that account
     * is the logged-in one.
     */
    public void deliverIncomingMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (message.getTo() == null) {
            message.setTo(me);
        }
        String account = message.getTo() == null ? null : EMClient.normalize(message.getTo());
        message.unread = true;
        conversation(conversationsOf(account), message.getFrom(), EMConversation.EMConversationType.Chat, true)
                .appendMessage(message);
        if (account != null && account.equals(me)) {
            List<EMMessage> messages = new ArrayList<>();
            messages.add(message);
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(messages);
            }
        }
    }

    private Map<String, EMConversation> conversationsOf(String account) {
        String key = account == null ? "" : account;
        synchronized (accounts) {
            Map<String, EMConversation> conversations = accounts.get(key);
            if (conversations == null) {
                conversations = new HashMap<>();
                accounts.put(key, conversations);
            }
            return conversations;
        }
    }

    private static EMConversation conversation(Map<String, EMConversation> conversations, String id,
                                               EMConversation.EMConversationType type, boolean create) {
        String key = EMClient.normalize(id);
        synchronized (conversations) {
            EMConversation conversation = conversations.get(key);
            if (conversation == null && create) {
                conversation = new EMConversation(key, type);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }
}
