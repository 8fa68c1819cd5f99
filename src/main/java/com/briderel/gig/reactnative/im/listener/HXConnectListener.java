/*
 * Reports chat connection changes. Every change is logged. A disconnect caused by the account
 * being removed, or by a sign-in on another device, is also sent to JavaScript as
 * onIMLogoutReceived through EventSender.
 */
package com.briderel.gig.reactnative.im.listener;

import android.util.Log;

import com.facebook.react.bridge.WritableNativeMap;
import com.briderel.gig.reactnative.event.EventSender;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

public class HXConnectListener implements EMConnectionListener {
    public static final String TAG = HXConnectListener.class.getSimpleName();
    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected() ");
    }

    @Override
    public void onDisconnected(int errorCode) {
        Log.d(TAG, "onDisconnected() called with: errorCode = [" + errorCode + "]");
        // Both cases send the same event with an empty map, so JavaScript cannot tell them apart;
        // other error codes are only logged.
        if (errorCode == EMError.USER_REMOVED) {
            // 显示帐号已经被移除
            EventSender.getInstance().send("onIMLogoutReceived", new WritableNativeMap());
        } else if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            // 显示帐号在其他设备登录
            EventSender.getInstance().send("onIMLogoutReceived", new WritableNativeMap());
        }
    }
}
