// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat }

    private final Type type;
    private final EMMessageBody body;
    private final String to;
    private final Map<String, Object> attributes = new HashMap<>();
    private String msgId;
    private long msgTime;
    private String from;
    private Direct direct = Direct.SEND;
    Status status = Status.CREATE;
    boolean unread;
    EMCallBack messageStatusCallback;

    private EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    /** Images are always kept as given, so sendOriginalImage changes nothing here. */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new EMMessage(Type.IMAGE, new EMImageMessageBody(filePath), username);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return new EMMessage(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), username);
    }

    /** Stamps the message as the server takes it from the sender. */
    void stamp(String sender) {
        msgId = Long.toString(System.nanoTime(), 36);
        msgTime = System.currentTimeMillis();
        from = sender;
        status = Status.INPROGRESS;
    }

    /** The copy the recipient keeps: received, delivered and unread. */
    EMMessage received() {
        // The copy shares the sender's body, so the recipient sees the sender's file path, whereas
        // Hyphenate downloads attachments into the recipient's own storage.
        EMMessage copy = new EMMessage(type, body, to);
        copy.attributes.putAll(attributes);
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.from = from;
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        return copy;
    }

    public void setChatType(ChatType chatType) {
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        messageStatusCallback = callback;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
