/*
 * Plays one voice clip from a URL or path on the voice-call stream, and switches that stream
 * between loudspeaker and earpiece. Each play builds a new MediaPlayer held in a single field.
 * stopAndReleasePlayer releases it, and so does the completion listener. play never releases an
 * earlier player, so callers stop first, as VoiceManagerModule.startPlay does.
 */
package com.briderel.gig.reactnative.im.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

public class VoicePlayer {

    /**
     * Null when idle. Only play sets it, and only stopAndReleasePlayer clears it.
     */
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;

    public VoicePlayer(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setSpeakerMode() {
        mAudioManager.setSpeakerphoneOn(true);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void setReceiverMode() {
        mAudioManager.setSpeakerphoneOn(false);
        // Earpiece routing uses MODE_IN_COMMUNICATION from API 11 up and falls back to
        // MODE_IN_CALL on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public void play(String url, final OnPlayListener listener) {
        try {
            mMediaPlayer = new MediaPlayer();
            // The speaker and receiver modes above reroute this voice-call stream. prepare then
            // blocks the caller until the source is ready.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAndReleasePlayer();
                    if (listener != null) listener.onCompletion();
                }
            });
            mMediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) listener.onError(ex);
        }
    }

    /**
     * Returns true when there was no player or it was released, and false only if stop or release
     * threw.
     */
    public boolean stopAndReleasePlayer() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public interface OnPlayListener {
        void onCompletion();

        void onError(Exception ex);
    }
}
