/*
 * Checks what the IM listeners send to the JS side: received messages, status changes from read
 * and delivered acks, forced logouts, and events held until the module is initialised. It also
 * checks JSONHelper's conversion of bridge maps and arrays. Messages sent to the logged-in user's
 * own name come back as received messages, which lets one account play both sides.
 */
package com.briderel.gig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briderel.gig.reactnative.event.EventSender;
import com.briderel.gig.reactnative.im.helper.JSONHelper;
import com.briderel.gig.reactnative.im.listener.HXConnectListener;
import com.briderel.gig.reactnative.im.listener.HXMessageListener;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.hyphenate.EMError;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

public class IMEventsTest extends AppTestBase {
    private void loggedIn(String name) {
        callJS("HXClient", "register", map("username", name, "password", "pw"));
        callJS("HXClient", "login", map("username", name, "password", "pw"));
    }

    @Test
    public void aMessageForTheLoggedInUserReachesJavaScript() {
        loggedIn("ann");
        callJS("HXClient", "send", map("type", "TEXT", "to", "ann", "content", "note to self"));
        ReadableMap event = (ReadableMap) events("onMessageReceived").get(0);
        // The event carries an array under messages; the self-sent message arrives with direction
        // 1.
        ReadableMap message = event.getDynamic("messages").asArray().getMap(0);
        assertEquals("note to self", message.getString("content"));
        assertEquals(1, message.getInt("direction"));
    }

    @Test
    public void readAndDeliveredAcksChangeTheStatus() {
        loggedIn("ann");
        callJS("HXClient", "send", map("type", "TEXT", "to", "ann", "content", "x"));
        // Sending alone emits no status change; markRead emits one, and a delivered ack emits one
        // even for an empty list.
        assertEquals(0, events("onMessageStatusChanged").size());
        callJS("HXClient", "markRead", "ann");
        assertEquals(1, events("onMessageStatusChanged").size());
        new HXMessageListener().onMessageDelivered(Collections.emptyList());
        assertEquals(2, events("onMessageStatusChanged").size());
    }

    @Test
    public void forcedLogoutOnlyForRemovalOrAnotherDevice() {
        HXConnectListener listener = new HXConnectListener();
        // Disconnect code 2 emits nothing; only the user-removed and another-device codes emit a
        // logout event.
        listener.onDisconnected(2);
        assertEquals(0, events("onIMLogoutReceived").size());
        listener.onDisconnected(EMError.USER_REMOVED);
        listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        assertEquals(2, events("onIMLogoutReceived").size());
    }

    @Test
    public void eventsWaitUntilTheJavaScriptSideIsUp() throws Exception {
        loggedIn("ann");
        // Clearing EventSender puts the app back to before the JS side is up, so the next message
        // is held rather than lost, and initialize then flushes it.
        reset(EventSender.class);
        callJS("HXClient", "send", map("type", "TEXT", "to", "ann", "content", "early"));
        assertTrue(events.isEmpty());
        modules.get("HXClient").initialize();
        assertEquals(1, events("onMessageReceived").size());
        callJS("HXClient", "send", map("type", "TEXT", "to", "ann", "content", "late"));
        assertEquals(2, events("onMessageReceived").size());
    }

    @Test
    public void jsonHelperConvertsNestedMapsAndArrays() throws Exception {
        WritableNativeArray tags = new WritableNativeArray();
        tags.pushString("a");
        tags.pushMap(map("n", 1));
        WritableNativeMap params = map("name", "ann", "age", 30, "vip", true);
        params.putMap("address", map("city", "X"));
        params.putArray("tags", tags);
        params.putDouble("score", 2.5);
        params.putString("none", null);

        JSONObject json = JSONHelper.from(params);
        // The integer 30 stays 30, the double 2.5 comes out as 2, and the key holding a null
        // string is left out; nested maps and arrays convert recursively.
        assertEquals("{\"name\":\"ann\",\"age\":30,\"vip\":true,\"address\":{\"city\":\"X\"},\"tags\":[\"a\",{\"n\":1}],\"score\":2}",
                json.toString());
        assertEquals("[\"a\",{\"n\":1}]", JSONHelper.from(tags).toString());
        // A null map gives null rather than an empty object.
        assertNull(JSONHelper.from((ReadableMap) null));
    }
}
