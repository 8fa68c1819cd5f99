/*
 * Gives React Native scripts the instant-messaging client under the name HXClient. It covers
 * account registration, login and logout, sending text, image and voice messages, and reading
 * conversations, unread counts and last messages. Every bridge method answers through its Promise.
 * login, logout and send settle it later from the SDK callback instead of on return. Lookups for a
 * user with no conversation resolve zero, an empty map or an empty array rather than rejecting.
 * tips plays a notification sound and vibrates.
 */
package com.briderel.gig.reactnative.im.module;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.briderel.gig.R;
import com.briderel.gig.reactnative.event.EventSender;
import com.briderel.gig.reactnative.im.helper.FileHelper;
import com.briderel.gig.reactnative.im.helper.HXMessageHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class HXClientModule extends ReactContextBaseJavaModule {
    /**
     * Returned by getName, so scripts reach this module by this name; also used as the log tag.
     */
    public static final String TAG = "HXClient";

    private Context mContext;

    public HXClientModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Called by React Native once the script side is up: events held until now go out.
     */
    @Override
    public void initialize() {
        EventSender.getInstance().attach(getReactApplicationContext());
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    @ReactMethod
    public void tips(final Promise promise) {
        // Communication mode is set before choosing output. The loudspeaker is turned on only when
        // no wired headset is plugged in, so otherwise the tone goes to the headset.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (audioManager.isWiredHeadsetOn()) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(true);
        }
        // A new player is created on each call and releases itself in its completion listener. The
        // promise resolves at once, without waiting for the sound or the vibration to end.
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.tips);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });

        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 1000 milliseconds.
        vibrator.vibrate(1000);
        promise.resolve(null);
    }

    @ReactMethod
    public void register(ReadableMap params, final Promise promise) {
        String username = params.getString("username");
        String password = params.getString("password");
        try {
            // Account creation runs synchronously on the bridge thread. Any exception it throws
            // rejects the promise; otherwise the username is resolved.
            EMClient.getInstance().createAccount(username, password);
            Log.d(TAG, "register() called with: username = [" + username + "]");
            promise.resolve(username);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void login(ReadableMap params, final Promise promise) {
        final String username = params.getString("username");
        final String password = params.getString("password");
        // Login is asynchronous, so the promise settles only inside this callback.
        EMClient.getInstance().login(username, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded before the promise resolves, so scripts that
                // wait for login query after this load.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d(TAG, "login onSuccess() called");
                promise.resolve(username);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "login onError() called with: code = [" + code + "], message = [" + message + "]");
                // Error code 200 is handled like success and resolves with the username. Every
                // other code rejects, with the code as a string and the SDK message.
                if (code == 200) {
                    promise.resolve(username);
                } else {
                    promise.reject(String.valueOf(code), message);
                }
            }
        });
    }

    /**
     * Resolves right after the update call, without checking any result.
     */
    @ReactMethod
    void setNickName(String nickName, final Promise promise) {
        EMClient.getInstance().updateCurrentUserNick(nickName);
        promise.resolve(null);
    }

    @ReactMethod
    public void logout(final Promise promise) {
        // The promise settles only from this callback: success resolves null, and an error rejects
        // with the code as a string.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

                Log.d(TAG, "logout onSuccess() called");
                promise.resolve(null);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "logout onError() called with: code = [" + code + "], message = [" + message + "]");
                promise.reject(String.valueOf(code), message);
            }
        });
    }

    @ReactMethod
    public void send(ReadableMap msg, final Promise promise) {
        String type = msg.getString("type");
        String toUser = msg.getString("to");
        String extAttr = msg.getString("ext");
        EMMessage message;

        // IMAGE and VOICE both read a path. IMAGE also takes an optional origin flag, default
        // false, and converts its URI string to a file path through FileHelper. VOICE passes its
        // path and its integer duration as given. Any other type, including TEXT, becomes a text
        // message built from content.
        switch (type) {
            case "IMAGE":
                String imagePath = msg.getString("path");
                Boolean origin = false;
                if (msg.hasKey("origin")) {
                    origin = msg.getBoolean("origin");
                }
                message = EMMessage.createImageSendMessage(FileHelper.getRealFilePath(mContext, Uri.parse(imagePath)), origin, toUser);
                break;
            case "VOICE":
                String voicePath = msg.getString("path");
                int voiceDuration = msg.getInt("duration");
                message = EMMessage.createVoiceSendMessage(voicePath, voiceDuration, toUser);
                break;
            case "TEXT":
            default:
                String content = msg.getString("content");
                message = EMMessage.createTxtSendMessage(content, toUser);
                break;
        }

        // Every message built here is sent as a one-to-one chat.
        message.setChatType(EMMessage.ChatType.Chat);
        // An empty or null ext is replaced with an empty JSON object, so every sent message
        // carries an ext attribute.
        if (TextUtils.isEmpty(extAttr)) {
            extAttr = "{}";
        }
        message.setAttribute("ext", extAttr);
        // The promise stays pending until the SDK reports the send status. Success resolves null,
        // failure rejects with the code as a string, and progress is only logged.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "MessageStatusCallback onSuccess() called");
                promise.resolve(null);
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "MessageStatusCallback onError() called with: code = [" + code + "], error = [" + error + "]");
                promise.reject(String.valueOf(code), error);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "MessageStatusCallback onProgress() called with: progress = [" + progress + "], status = [" + status + "]");
            }
        });
        // The status callback is attached before this call, so whatever result the send reports
        // settles the promise.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @ReactMethod
    public void getUnreadAllCount(final Promise promise) {
        // One total across all conversations the chat manager holds.
        int unreadMsgCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
        promise.resolve(unreadMsgCount);
    }

    @ReactMethod
    public void getUnreadCount(final String username, final Promise promise) {
        // A user with no conversation resolves 0 instead of rejecting.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        if (conversation != null) {
            promise.resolve(conversation.getUnreadMsgCount());
        } else {
            promise.resolve(0);
        }
    }

    @ReactMethod
    public void markRead(String username, final Promise promise) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        // Resolves null whether or not a conversation existed.
        promise.resolve(null);
    }


    @ReactMethod
    public void markAllRead(final Promise promise) {
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        promise.resolve(null);
    }

    @ReactMethod
    public void getMessageList(final String username, final Promise promise) {
        // With no conversation this resolves an empty array; otherwise it resolves the array
        // HXMessageHelper builds from all the conversation's messages.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        WritableNativeArray result = new WritableNativeArray();
        if (conversation != null) {
            List<EMMessage> messages = conversation.getAllMessages();
            result = HXMessageHelper.from(messages);
        }
        promise.resolve(result);
    }

    @ReactMethod
    public void getLastMessage(final String username, final Promise promise) {
        // With no conversation this resolves an empty map; otherwise it resolves the
        // HXMessageHelper form of the last message.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        WritableNativeMap result = new WritableNativeMap();
        if (conversation != null) {
            EMMessage message = conversation.getLastMessage();
            result = HXMessageHelper.from(message);
        }
        promise.resolve(result);
    }

    @ReactMethod
    public void getLastMessageAndUnread(final ReadableArray userIds, final Promise promise) {
        // A null or empty id list resolves null rather than an empty array, so scripts must check
        // for null.
        if (userIds == null || userIds.size() == 0) {
            promise.resolve(null);
            return;
        }
        WritableNativeArray result = new WritableNativeArray();
        // The result keeps the order of userIds, with one map per id, even for ids that have no
        // conversation.
        for (int i = 0; i < userIds.size(); i++) {
            result.pushMap(getUserLastInfo(userIds.getString(i)));
        }
        promise.resolve(result);
    }

    /**
     * Builds id, message and unread entries for one user. When no conversation exists the map
     * stays empty, with no id key, so callers match entries by position. getLastMessageAndUnread
     * calls it once per id.
     */
    public WritableNativeMap getUserLastInfo(String userId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        WritableNativeMap result = new WritableNativeMap();
        if (conversation != null) {
            EMMessage message = conversation.getLastMessage();
            int unreadMsgCount = conversation.getUnreadMsgCount();
            result.putString("id", userId);
            result.putMap("message", HXMessageHelper.from(message));
            result.putInt("unread", unreadMsgCount);
        }
        return result;
    }

    @ReactMethod
    public void getAllConversation(final Promise promise) {
        WritableNativeArray result = new WritableNativeArray();
        // Only the conversation keys are returned, in the map's iteration order. A null map
        // resolves an empty array.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        if (conversations != null) {
            for (String key : conversations.keySet()) {
                result.pushString(key);
            }
        }
        promise.resolve(result);
    }

    @ReactMethod
    public void getCurrentUser(final Promise promise) {
        String currentUser = EMClient.getInstance().getCurrentUser();
        promise.resolve(currentUser);
    }

    @ReactMethod
    public void isLogin(final Promise promise) {
        promise.resolve(EMClient.getInstance().isLoggedInBefore());
    }
}
