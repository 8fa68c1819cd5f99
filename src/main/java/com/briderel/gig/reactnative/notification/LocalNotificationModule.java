/*
 * Lets JavaScript post local notifications and clear them. send builds a notification whose tap
 * opens MainActivity carrying the caller's "ext" string, then posts it under a running id. clear
 * cancels every notification and resets that id to zero.
 */
package com.briderel.gig.reactnative.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.briderel.gig.MainActivity;
import com.briderel.gig.R;

/**
 * 本地自定义通知栏消息
 * <p>
 */

public class LocalNotificationModule extends ReactContextBaseJavaModule {
    private NotificationManager mNotificationManager;

    public LocalNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);

        mNotificationManager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "LocalNotificationManager";
    }

    /**
     * Serves as both the notification id and the PendingIntent request code, so each posted
     * notification keeps its own tap intent until clear resets the counter.
     */
    private int mCurrentId = 0;

    private Context mContext;

    @ReactMethod
    public void send(ReadableMap params, Promise promise) {
        String title = params.getString("title");
        String content = params.getString("content");
        String ext = params.getString("ext");

        // Built before the increment below, so the request code equals the id passed to notify;
        // for example, the first send uses 0 for both and then moves the counter to 1.
        PendingIntent intent = createClickIntent(ext);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL).build();

        mNotificationManager.notify(mCurrentId, notification);
        mCurrentId ++;

        // Resolves as soon as the notification is posted; it does not wait for any user action.
        promise.resolve(null);
    }

    private PendingIntent createClickIntent(String params) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("intent_type", 1);
        intent.putExtra("notification_params", params);
        // FLAG_UPDATE_CURRENT means a request code reused after clear replaces the older intent's
        // extras with the new params.
        return PendingIntent.getActivity(mContext, mCurrentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @ReactMethod
    public void clear(Promise promise) {
        mNotificationManager.cancelAll();
        mCurrentId = 0;
        promise.resolve(null);
    }
}
