// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps every user's conversations, keyed by user and then by peer, and delivers messages. */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /** The conversations are read from the in-process server directly; nothing to load. */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> own = conversations.get(client.getCurrentUser());
        return own == null ? new HashMap<String, EMConversation>() : new LinkedHashMap<>(own);
    }

    public EMConversation getConversation(String username) {
        return getAllConversations().get(username);
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    /** Sends from the logged-in user; the message's status callback tells how it went. */
    public void sendMessage(EMMessage message) {
        // Here sending is synchronous: both copies are stored and the status callback runs before
        // the call returns. The Hyphenate SDK sends in the background and calls back on another
        // thread.
        String from = client.getCurrentUser();
        String to = message.getTo();
        message.stamp(from);
        int error = from == null ? EMError.USER_NOT_LOGIN : !client.hasAccount(to) ? EMError.USER_NOT_FOUND
                : message.getBody() instanceof EMFileMessageBody && !((EMFileMessageBody) message.getBody()).upload()
                ? EMError.FILE_NOT_FOUND : 0;
        if (error != 0) {
            message.status = EMMessage.Status.FAIL;
            if (message.messageStatusCallback != null) {
                message.messageStatusCallback.onError(error, "Message not sent");
            }
            return;
        }
        conversation(from, to).messages.add(message);
        EMMessage received = message.received();
        conversation(to, from).messages.add(received);
        message.status = EMMessage.Status.SUCCESS;
        if (message.messageStatusCallback != null) {
            message.messageStatusCallback.onSuccess();
        }
        // The recipient is online only when it is the logged-in user of this client.
        if (to.equals(from)) {
            for (EMMessageListener listener : new ArrayList<>(listeners)) {
                listener.onMessageReceived(Collections.singletonList(received));
                if (client.options.requireDeliveryAck) listener.onMessageDelivered(Collections.singletonList(message));
            }
        }
    }

    /** Tells the logged-in user of read acks for the messages it sent. */
    void ackRead(List<EMMessage> read) {
        List<EMMessage> own = new ArrayList<>();
        for (EMMessage message : read) {
            if (message.getFrom().equals(client.getCurrentUser())) own.add(message);
        }
        if (client.options.requireAck && !own.isEmpty()) {
            for (EMMessageListener listener : new ArrayList<>(listeners)) {
                listener.onMessageRead(own);
            }
        }
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) conversations.put(owner, own = new LinkedHashMap<>());
        EMConversation conversation = own.get(peer);
        if (conversation == null) own.put(peer, conversation = new EMConversation());
        return conversation;
    }
}
