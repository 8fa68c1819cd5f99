/*
 * Checks the startup wiring: module names in package order, the single Image9View manager, and
 * that IM still works after init is called again, shown by a message sent to oneself arriving as
 * one received event.
 */
package com.briderel.gig;

import static org.junit.Assert.assertEquals;

import com.briderel.gig.reactnative.im.helper.IMHelper;

import org.junit.Test;

import java.util.Arrays;

public class AppStartTest extends AppTestBase {
    @Test
    public void startedAppInitialisesIMOnceAndThePackageHandsAllModulesAndTheView() {
        assertEquals(Arrays.asList("HXClient", "VoiceManager", "LocalNotificationManager", "GKShareModule", "WXPayModule"),
                Arrays.asList(modules.keySet().toArray()));
        assertEquals("Image9View", viewManagers.get(0).getName());
        assertEquals(1, viewManagers.size());

        IMHelper.getInstance().init(app, null);
        callJS("HXClient", "register", map("username", "ann", "password", "pw"));
        callJS("HXClient", "login", map("username", "ann", "password", "pw"));
        callJS("HXClient", "send", map("type", "TEXT", "to", "ann", "content", "hi"));
        // The message is sent to the logged-in user's own name, so the SDK delivers it back as
        // exactly one onMessageReceived event.
        assertEquals(1, events("onMessageReceived").size());
    }
}
