/*
 * Checks two app features on the JVM through Robolectric: a view manager prop that picks a
 * drawable by name for a view's background, and the LocalNotificationManager module, called the
 * way JavaScript would call it. The view test goes through ViewManager.updateProperty, which finds
 * the setter by its ReactProp name. The notification test reads what the module posted back from
 * the shadow NotificationManager.
 */
package com.briderel.gig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.view.ReactViewGroup;

import org.junit.Test;

public class ViewAndNotificationTest extends AppTestBase {
    @Test
    @SuppressWarnings("unchecked")
    public void imageResSetsANamedDrawableAsBackgroundAndLeavesItOtherwise() throws Exception {
        // Index 0 must be the manager that has the imageRes prop, because updateProperty throws
        // IllegalArgumentException for a prop it lacks.
        ViewManager<ReactViewGroup> manager = viewManagers.get(0);
        ReactViewGroup view = manager.createView(new ThemedReactContext(reactContext, activity));
        manager.updateProperty(view, "imageRes", "share_thumb");
        Drawable thumb = view.getBackground();
        // getCreatedFromResId ties the background to R.drawable.share_thumb, so the name was
        // resolved to that drawable's id.
        assertEquals(R.drawable.share_thumb, shadowOf(thumb).getCreatedFromResId());
        // An empty name and a name with no drawable must both leave the earlier background in
        // place; assertSame checks that by identity.
        manager.updateProperty(view, "imageRes", "");
        manager.updateProperty(view, "imageRes", "no_such_drawable");
        assertSame(thumb, view.getBackground());
    }

    @Test
    public void notificationsOpenMainActivityAndNumberFromZeroAfterClear() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        callJS("LocalNotificationManager", "send", map("title", "T1", "content", "C1", "ext", "{\"id\":1}"));
        callJS("LocalNotificationManager", "send", map("title", "T2", "content", "C2", "ext", "{}"));
        // Ids count up from 0 in send order, so ids 0 and 1 are the two sends, and the second did
        // not replace the first.
        Notification first = shadowOf(manager).getNotification(0);
        assertNotNull(shadowOf(manager).getNotification(1));
        assertEquals("T1", shadowOf(first).getContentTitle());
        assertEquals("C1", shadowOf(first).getContentText());
        assertEquals(R.mipmap.ic_launcher, first.getSmallIcon().getResId());
        // getSavedIntent opens the PendingIntent: a click must start MainActivity with intent_type
        // 1 and pass the ext text through unchanged as notification_params.
        Intent click = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), click.getComponent().getClassName());
        assertEquals(1, click.getIntExtra("intent_type", 0));
        assertEquals("{\"id\":1}", click.getStringExtra("notification_params"));

        // clear settles at once and removes every notification; the next send then takes id 0
        // again, so the id counter was reset.
        assertTrue(callJS("LocalNotificationManager", "clear").settled);
        assertEquals(0, shadowOf(manager).size());
        callJS("LocalNotificationManager", "send", map("title", "T3", "content", "C3", "ext", "{}"));
        assertEquals("T3", shadowOf(shadowOf(manager).getNotification(0)).getContentTitle());
        assertEquals(1, shadowOf(manager).size());
    }
}
