/*
 * Forwards named events from native code to JavaScript through React Native's device event
 * emitter, using one shared instance. Until attach supplies a context, send holds each event in a
 * cache keyed by event name. attach then replays and clears that cache, and every later send emits
 * at once.
 */
package com.briderel.gig.reactnative.event;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventSender {
    private static EventSender instance;

    /**
     * Holds one payload per event name while no emitter is attached, so a second send of the same
     * name before attach replaces the first. HashMap order means the replay order is not the send
     * order.
     */
    private Map<String, WritableMap> eventCache = new HashMap<>();

    private DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter;

    public static synchronized EventSender getInstance() {
        if (instance == null) {
            instance = new EventSender();
        }

        return instance;
    }

    public void attach(ReactContext reactContext) {
        if (null != reactContext) {
            // The emitter must be set before the replay loop so that send emits instead of putting
            // into eventCache while it is being iterated.
            mEventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

            // 发送缓存事件
            Iterator<Map.Entry<String, WritableMap>> it =  eventCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, WritableMap> entry = it.next();
                send(entry.getKey(), entry.getValue());
            }

            eventCache.clear();
        }
    }

    public void send(String eventName, WritableMap params) {
        if (mEventEmitter == null) {
            eventCache.put(eventName, params);
        } else {
            mEventEmitter.emit(eventName, params);
        }
    }
}
