// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The client, holding the accounts of the in-process server and the logged-in user. */
public class EMClient {
    private static EMClient instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> nicks = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    EMOptions options = new EMOptions();
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.options = options;
    }

    /** Logs go to logcat whatever the mode. */
    public void setDebugMode(boolean debugMode) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void createAccount(String username, String password) throws HyphenateException {
        if (passwords.containsKey(username)) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "User already exists: " + username);
        }
        passwords.put(username, password);
    }

    boolean hasAccount(String username) {
        return passwords.containsKey(username);
    }

    /**
     * The callback runs on the caller's thread before login returns, unlike the Hyphenate SDK,
     * where login runs asynchronously.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (currentUser != null) {
            callback.onError(EMError.USER_ALREADY_LOGIN, "Already logged in as " + currentUser);
        } else if (!passwords.containsKey(username)) {
            callback.onError(EMError.USER_NOT_FOUND, "No such user: " + username);
        } else if (!passwords.get(username).equals(password)) {
            callback.onError(EMError.USER_AUTHENTICATION_FAILED, "Wrong password");
        } else {
            currentUser = username;
            for (EMConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
            callback.onSuccess();
        }
    }

    /**
     * unbindToken is ignored and logout always succeeds, unlike Hyphenate, which unbinds the push
     * token when asked and can report failure.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) return false;
        nicks.put(currentUser, nickname);
        return true;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }
}
