// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages one user has with one peer, oldest first. */
public class EMConversation {
    final List<EMMessage> messages = new ArrayList<>();

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) count++;
        }
        return count;
    }

    /** Marks the received messages read and acknowledges them to their senders. */
    public void markAllMessagesAsRead() {
        List<EMMessage> read = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message.unread) {
                message.unread = false;
                read.add(message);
            }
        }
        EMClient.getInstance().chatManager().ackRead(read);
    }
}
