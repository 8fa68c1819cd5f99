/*
 * Drives the HXClient and VoiceManager modules through callJS and checks the result on
 * Robolectric's audio, vibrator, media player and file system. playable registers a source with
 * ShadowMediaPlayer so that preparing it succeeds. idle moves the main looper clock forward so
 * that playback completion and timed recorder reports run. A source has to be registered before a
 * test plays it; the bad-source case relies on an unregistered one being refused.
 */
package com.briderel.gig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

public class VoiceTest extends AppTestBase {
    private static void playable(String source) {
        // The MediaInfo gives a 1000 ms duration and no preparation delay, so playback completes
        // after about a second of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void tipsPlaysOnTheSpeakerUnlessAHeadsetIsOnAndVibrates() {
        // tips plays the android.resource URI built from the package name and R.raw.tips, so this
        // exact string has to be registered.
        playable("android.resource://" + app.getPackageName() + "/" + R.raw.tips);
        assertTrue(callJS("HXClient", "tips").settled);
        // With no headset, tips turns the speaker on in MODE_IN_COMMUNICATION and vibrates for
        // 1000 ms.
        assertTrue(audio().isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio().getMode());
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // With a wired headset reported, the same call must leave the speaker off.
        audio().setWiredHeadsetOn(true);
        callJS("HXClient", "tips");
        assertFalse(audio().isSpeakerphoneOn());
    }

    @Test
    public void startPlayResolvesWhenPlaybackEndsAndStopPlayStopsOnlyTheCurrentId() {
        playable("/voice/a.amr");
        // The startPlay promise stays pending until playback ends, and a stopPlay for a different
        // id, b, must not end it.
        AppTestBase.JSPromise played = callJS("VoiceManager", "startPlay", "a", "/voice/a.amr");
        callJS("VoiceManager", "stopPlay", "b");
        assertFalse(played.settled);
        // 1500 ms covers the 1000 ms duration, so completion resolves the promise with no error
        // code.
        idle(1500);
        assertTrue(played.settled && played.code == null);

        AppTestBase.JSPromise stopped = callJS("VoiceManager", "startPlay", "a", "/voice/a.amr");
        // A stopPlay for the id that is playing settles at once, and the stopped startPlay promise
        // is never settled, even after the playback time has passed.
        assertTrue(callJS("VoiceManager", "stopPlay", "a").settled);
        idle(1500);
        assertFalse(stopped.settled);
    }

    @Test
    public void startPlayRejectsEmptyArgsAndABadSource() {
        // An empty id, a null path and an unregistered source all reject with ERROR_START_VOICE.
        assertEquals("ERROR_START_VOICE", callJS("VoiceManager", "startPlay", "", "/voice/a.amr").code);
        assertEquals("ERROR_START_VOICE", callJS("VoiceManager", "startPlay", "a", null).code);
        assertEquals("ERROR_START_VOICE", callJS("VoiceManager", "startPlay", "a", "/voice/unknown.amr").code);
    }

    @Test
    public void changePlayerModeRoutesToSpeakerOrReceiver() {
        // speaker means speakerphone in MODE_NORMAL; receiver means speaker off in
        // MODE_IN_COMMUNICATION.
        callJS("VoiceManager", "changePlayerMode", "speaker");
        assertTrue(audio().isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio().getMode());
        callJS("VoiceManager", "changePlayerMode", "receiver");
        assertFalse(audio().isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio().getMode());
    }

    @Test
    public void recordingReportsLevelsAndResolvesTheFileOrLeavesNoneOnCancel() {
        assertTrue(callJS("VoiceManager", "startRecorder").settled);
        // Over 2050 ms at least 20 onVoiceLevelChanged events must arrive, one roughly every 100
        // ms, and the kept recording reports a duration of 2.
        idle(2050);
        assertTrue(events("onVoiceLevelChanged").size() >= 20);
        ReadableMap voice = (ReadableMap) callJS("VoiceManager", "stopRecorder", false).value;
        assertTrue(new File(voice.getString("path")).isFile());
        assertEquals(2, voice.getInt("duration"));

        callJS("VoiceManager", "startRecorder");
        // The files are counted while the second recording is running. Cancelling must leave one
        // file fewer and resolve a null path with duration 0.
        int before = app.getFilesDir().list().length;
        ReadableMap cancelled = (ReadableMap) callJS("VoiceManager", "stopRecorder", true).value;
        assertNull(cancelled.getString("path"));
        assertEquals(0, cancelled.getInt("duration"));
        assertEquals(before - 1, app.getFilesDir().list().length);
    }
}
