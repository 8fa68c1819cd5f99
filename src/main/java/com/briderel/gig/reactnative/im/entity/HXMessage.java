/*
 * Turns a chat SDK message into a React Native map that can be handed straight to JavaScript,
 * because the class itself is a WritableNativeMap. The constructor copies the shared fields and
 * encodes direction and status as small integers. It then adds body fields chosen by the message
 * type. The FIELD and TYPE constants are the keys and type labels that JavaScript reads.
 */
package com.briderel.gig.reactnative.im.entity;

import android.util.Log;

import com.facebook.react.bridge.WritableNativeMap;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

public final class HXMessage extends WritableNativeMap {
    private static final String TAG = HXMessage.class.getSimpleName();

    public static final class FIELD {
        public static final String ID = "id";
        public static final String TYPE = "type";
        public static final String TIME = "time";
        public static final String STATUS = "status";
        public static final String FROM = "from";
        public static final String TO = "to";
        public static final String DIRECTION = "direction";
        public static final String CONTENT = "content";
        public static final String DURATION = "duration";
        public static final String PATH = "path";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String DOWNLOAD_STATUS = "download_status";
        public static final String LOCAL_PATH = "local_path";
        public static final String EXT = "ext";
    }

    public static final class TYPE {
        public static final String TEXT = "TEXT";
        public static final String IMAGE = "IMAGE";
        public static final String VOICE = "VOICE";
        public static final String NOTIFY = "NOTIFY";
    }

    /**
     * Leaves the map empty for the caller to fill.
     */
    public HXMessage() {
        super();
    }

    /**
     * A null message also yields an empty map.
     */
    public HXMessage(EMMessage message) {
        if (message != null) {
            String id = message.getMsgId();
            putString(FIELD.ID, id);

            // The time is put as a double because the bridge map has no long setter.
            double time = message.getMsgTime();
            putDouble(FIELD.TIME, time);

            String from = message.getFrom();
            putString(FIELD.FROM, from);

            String to = message.getTo();
            putString(FIELD.TO, to);

            EMMessage.Direct direct = message.direct();
            // Outgoing messages map to 0 and every other direction maps to 1.
            int directionInt = direct == EMMessage.Direct.SEND ? 0 : 1;
            putInt(FIELD.DIRECTION, directionInt);

            // Read from a custom string attribute named ext; a message without it gets an empty
            // string.
            String ext = message.getStringAttribute("ext", "");
            putString(FIELD.EXT, ext);

            // CREATE, INPROGRESS, SUCCESS and FAIL map to 0, 1, 2 and 3. Any other status keeps
            // the starting 0, the same as CREATE.
            int statusInt = 0;
            EMMessage.Status status = message.status();
            switch (status) {
                case CREATE: statusInt = 0; break;
                case INPROGRESS: statusInt = 1; break;
                case SUCCESS: statusInt = 2; break;
                case FAIL: statusInt = 3; break;
            }
            putInt(FIELD.STATUS, statusInt);

            // Only text, image and voice messages get a type and body fields; other types carry
            // just the common fields, and NOTIFY is never set here.
            EMMessage.Type type = message.getType();
            if (EMMessage.Type.TXT == type) {
                putString(FIELD.TYPE, TYPE.TEXT);

                EMTextMessageBody body = (EMTextMessageBody)message.getBody();
                String content = body.getMessage();
                putString(FIELD.CONTENT, content);
            } else if (EMMessage.Type.IMAGE == type) {
                putString(FIELD.TYPE, TYPE.IMAGE);

                EMImageMessageBody body = (EMImageMessageBody)message.getBody();
                // For images the path is the remote URL, not a local file.
                putString(FIELD.PATH, body.getRemoteUrl());
                putInt(FIELD.WIDTH, body.getWidth());
                putInt(FIELD.HEIGHT, body.getHeight());
            } else if (EMMessage.Type.VOICE == type) {
                putString(FIELD.TYPE, TYPE.VOICE);

                EMVoiceMessageBody body = (EMVoiceMessageBody)message.getBody();
                putInt(FIELD.DURATION, body.getLength());
                putString(FIELD.PATH, body.getRemoteUrl());
                putString(FIELD.LOCAL_PATH, body.getLocalUrl());
                // Sent as the enum's ordinal, so the number follows the declaration order of the
                // SDK's download status enum.
                putInt(FIELD.DOWNLOAD_STATUS, body.downloadStatus().ordinal());
            }

            Log.d(TAG, toHashMap().toString());
        }
    }
}
