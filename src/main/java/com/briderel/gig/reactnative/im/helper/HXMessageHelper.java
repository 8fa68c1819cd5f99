/*
 * Wraps IM messages as HXMessage bridge maps, either one at a time or as a bridge array in list
 * order; the array form calls the single form for each element.
 */
package com.briderel.gig.reactnative.im.helper;

import com.briderel.gig.reactnative.im.entity.HXMessage;
import com.facebook.react.bridge.WritableNativeArray;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Turns IM messages into bridge maps for the script side.
 */
public class HXMessageHelper {
    public static HXMessage from(EMMessage message) {
        return new HXMessage(message);
    }

    public static WritableNativeArray from(List<EMMessage> messages) {
        WritableNativeArray array = new WritableNativeArray();
        // An empty list gives an empty array.
        for (EMMessage message : messages) {
            array.pushMap(from(message));
        }
        return array;
    }
}
