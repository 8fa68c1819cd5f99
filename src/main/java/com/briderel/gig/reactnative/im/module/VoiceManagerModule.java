/*
 * Exposes voice recording and playback to React Native under the name VoiceManager, using one
 * VoiceRecorder and one VoicePlayer created with the module. A caller-supplied id keys playback:
 * startPlay remembers the id of the clip it starts, and stopPlay stops playback only for that same
 * id. During recording, level changes go to scripts as onVoiceLevelChanged events through
 * EventSender. stopRecorder resolves the path and duration that onFinished last stored.
 */
package com.briderel.gig.reactnative.im.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.briderel.gig.reactnative.event.EventSender;
import com.briderel.gig.reactnative.im.media.VoicePlayer;
import com.briderel.gig.reactnative.im.media.VoiceRecorder;

public class VoiceManagerModule extends ReactContextBaseJavaModule {
    public static final String TAG = "VoiceManager";

    private Context mContext;

    /**
     * Id of the clip most recently started; null until the first valid startPlay.
     */
    private String mVoiceId = null;
    private VoiceRecorder mVoiceRecorder;
    private VoicePlayer mVoicePlayer;

    /**
     * onFinished writes these and stopRecorder reads them. They start as null and 0 and keep their
     * last values until the next onFinished.
     */
    private String mVoicePath;
    private int mVoiceDuration;

    public VoiceManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;

        mVoiceRecorder = new VoiceRecorder(mContext);
        mVoicePlayer = new VoicePlayer(mContext);
    }

    @Override
    public String getName() {
        return TAG;
    }


    @ReactMethod
    public void changePlayerMode(String mode, Promise promise) {
        if ("speaker".equalsIgnoreCase(mode)) {
            mVoicePlayer.setSpeakerMode();
        } else {
            mVoicePlayer.setReceiverMode();
        }
        promise.resolve(null);
    }

    @ReactMethod
    public synchronized void startPlay(final String id, String voiceUri, final Promise promise) {
        // The player is stopped and released first because VoicePlayer.play replaces its player
        // without releasing the old one. The promise then settles when the clip finishes or fails,
        // not when it starts.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(voiceUri)) {
            mVoicePlayer.stopAndReleasePlayer();
            //update voice id
            mVoiceId = id;
            mVoicePlayer.play(voiceUri, new VoicePlayer.OnPlayListener() {
                @Override
                public void onCompletion() {
                    promise.resolve(null);
                }

                @Override
                public void onError(Exception ex) {
                    promise.reject("ERROR_START_VOICE", ex.getMessage());
                }
            });
        } else {
            promise.reject("ERROR_START_VOICE", "empty voice args id or uri!!!");
        }
    }

    @ReactMethod
    public synchronized void stopPlay(String id, Promise promise) {
        // An empty or non-matching id resolves as a no-op, so a stop meant for an earlier clip
        // cannot cut off the current one. A matching id rejects only if the release threw.
        if (!TextUtils.isEmpty(id) && id.equals(mVoiceId)) {
            if (mVoicePlayer.stopAndReleasePlayer()) {
                promise.resolve(null);
            } else {
                promise.reject("ERROR_STOP_VOICE", "Exception in stop play!");
            }
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void startRecorder(Promise promise) {
        try {
            mVoiceRecorder.start(new VoiceRecorder.VoiceListener() {
                @Override
                public void onLevelChanged(int level) {
                    WritableNativeMap event = new WritableNativeMap();
                    event.putInt("level", level);
                    EventSender.getInstance().send("onVoiceLevelChanged", event);
                }


                @Override
                public void onFinished(String path, int duration) {
                    mVoicePath = path;
                    mVoiceDuration = duration;
                }
            });
            // Resolves as soon as recording has started; the path and duration arrive later
            // through onFinished.
            promise.resolve(null);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("ERROR_RECORDER", e.getMessage());
        }
    }

    @ReactMethod
    public void stopRecorder(boolean isCancel, Promise promise) {
        // The map holds whatever onFinished has stored by the time stop returns. If it has not run
        // yet, the values come from an earlier recording, or are null and 0.
        mVoiceRecorder.stop(isCancel);
        WritableNativeMap result = new WritableNativeMap();
        result.putString("path", mVoicePath);
        result.putInt("duration", mVoiceDuration);
        Log.d(TAG, "stopRecorder:" + result.toHashMap().toString());
        promise.resolve(result);
    }

}
