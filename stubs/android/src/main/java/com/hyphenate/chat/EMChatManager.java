// Stand-in for the Hyphenate chat SDK's EMChatManager (served, but it cannot load on the JVM): the
// in-memory conversations, keyed by group id for group chat. sendMessage of the signed-in user's
// own message stores it in its conversation; the chat server delivers it to the other members
// only, so it does not come back to this device. A message from another user (its sender set with
// setFrom) is what the server delivers here: it is stored as received (same id, unread) and, on the
// main thread after the call returns, handed to the registered EMMessageListeners.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /** The conversation with that id, or null when no message of it was sent or imported. */
    public synchronized EMConversation getConversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    /** Conversations live in memory only, so they are always loaded. */
    public void loadAllConversations() {
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation conversation : conversations.values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return id != null && conversations.remove(id) != null;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void sendMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (message.getFrom() == null || message.getFrom().equals(me)) {
            synchronized (this) {
                conversationOf(message).addMessage(message);
            }
            return;
        }
        EMMessage received = message.receivedCopy();
        synchronized (this) {
            conversationOf(received).addMessage(received);
        }
        final ArrayList<EMMessage> delivered = new ArrayList<>();
        delivered.add(received);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : messageListeners) {
                    listener.onMessageReceived(delivered);
                }
            }
        });
    }

    /** Stores the messages in their conversations, skipping ids already held. */
    public synchronized void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            conversationOf(message).addMessage(message);
        }
    }

    synchronized EMMessage findMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.findMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    private EMConversation conversationOf(EMMessage message) {
        String id = message.conversationId();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
