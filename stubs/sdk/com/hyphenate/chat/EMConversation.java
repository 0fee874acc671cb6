// Stand-in for the Hyphenate IM SDK's EMConversation: the messages exchanged with one peer, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * All messages of the conversation are stored here (the SDK keeps them in its database); like the
 * SDK, only the newest ones are "loaded" (getAllMessages) and loadMoreMsgFromDB pages older ones in.
 */
public class EMConversation {

    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String conversationId;
    private final EMConversationType type;
    /** Every message, oldest first. */
    private final List<EMMessage> store = new ArrayList<>();
    /** How many of the newest messages in store are loaded. */
    private int loaded;

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    /** The loaded messages, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(store.subList(store.size() - loaded, store.size()));
    }

    /** The number of all stored messages, loaded or not. */
    public synchronized int getAllMsgCount() {
        return store.size();
    }

    /**
     * Loads up to pageSize messages older than startMsgId (older than the oldest loaded one when
     * startMsgId is null or empty) and returns them, oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = store.size() - loaded;
        if (startMsgId != null && !startMsgId.isEmpty()) {
            int index = indexOf(startMsgId);
            if (index >= 0) {
                end = index;
            }
        }
        int start = Math.max(0, end - pageSize);
        loaded = Math.max(loaded, store.size() - start);
        return new ArrayList<>(store.subList(start, end));
    }

    public synchronized EMMessage getLastMessage() {
        return store.isEmpty() ? null : store.get(store.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : store) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : store) {
            message.unread = false;
        }
    }

    /** Stores the changed message in place of the one with the same id. */
    public synchronized boolean updateMessage(EMMessage message) {
        int index = indexOf(message.getMsgId());
        if (index < 0) {
            return false;
        }
        store.set(index, message);
        return true;
    }

    /** Adds a new message as the newest one and loaded; a message already stored is left in place. */
    synchronized void appendMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0) {
            return;
        }
        store.add(message);
        loaded++;
    }

    /** Keeps only the newest message loaded, as the SDK does when it loads conversations at login. */
    synchronized void unloadAllButLast() {
        loaded = Math.min(1, store.size());
    }

    synchronized EMMessage findMessage(String msgId) {
        int index = indexOf(msgId);
        return index < 0 ? null : store.get(index);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < store.size(); i++) {
            if (store.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
