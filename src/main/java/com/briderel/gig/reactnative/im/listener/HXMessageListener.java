/*
 * Relays chat message callbacks to JavaScript through EventSender. New messages go out as
 * onMessageReceived, with the converted list under a messages key. Read and delivery receipts both
 * send onMessageStatusChanged with no payload, so the event says nothing about which messages
 * changed. Command, recall and change callbacks are only logged.
 */
package com.briderel.gig.reactnative.im.listener;

import android.util.Log;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.briderel.gig.reactnative.event.EventSender;
import com.briderel.gig.reactnative.im.helper.HXMessageHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class HXMessageListener implements EMMessageListener {
    private static final String TAG = HXMessageListener.class.getSimpleName();
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        Log.d(TAG, "onMessageReceived() called with: messages = [" + messages + "]");

        WritableMap map = new WritableNativeMap();
        map.putArray("messages", HXMessageHelper.from(messages));

        // If no React context is attached yet, EventSender caches this under its event name, so a
        // later batch arriving before attach replaces an earlier one.
        EventSender.getInstance().send("onMessageReceived", map);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        Log.d(TAG, "onCmdMessageReceived() called with: messages = [" + messages + "]");
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        Log.d(TAG, "onMessageRead() called with: messages = [" + messages + "]");

        // The null payload is passed to the emitter as is, or cached as the value for this event
        // name until attach.
        EventSender.getInstance().send("onMessageStatusChanged", null);
    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {
        Log.d(TAG, "onMessageDelivered() called with: message = [" + message + "]");

        EventSender.getInstance().send("onMessageStatusChanged", null);
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        Log.d(TAG, "onMessageRecalled() called with: messages = [" + messages + "]");
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        Log.d(TAG, "onMessageChanged() called with: message = [" + message + "], change = [" + change + "]");
    }
}
