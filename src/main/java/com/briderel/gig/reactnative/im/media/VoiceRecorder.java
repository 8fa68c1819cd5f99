/*
 * Runs a MediaRecorder through one recording. start creates a timestamped file in the files
 * directory, configures and starts the recorder, and begins polling the amplitude on the main
 * looper. stop ends the polling, releases the recorder and reports through the listener that start
 * was given. The recorder field also acts as the running flag: once it is null, the poller stops
 * rescheduling and stop returns at once.
 */
package com.briderel.gig.reactnative.im.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time as AMR into a new file of the app's, reporting the volume
 * level while it records.
 */
public class VoiceRecorder {
    /**
     * Polling every 100 ms gives the listener about ten level updates a second.
     */
    private static final int LEVEL_INTERVAL_MS = 100;
    private static final int MAX_LEVEL = 7;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private VoiceListener mListener;

    private final Runnable mLevelPoller = new Runnable() {
        @Override
        public void run() {
            if (mRecorder != null) {
                // Amplitude 0 to 32767 gives level 1 to MAX_LEVEL.
                mListener.onLevelChanged(1 + mRecorder.getMaxAmplitude() * (MAX_LEVEL - 1) / 32767);
                // Example: an amplitude of 16384 gives 1 + 98304 / 32767 = 1 + 3, which is level
                // 4.
                mHandler.postDelayed(this, LEVEL_INTERVAL_MS);
            }
        }
    };

    public VoiceRecorder(Context context) {
        mContext = context;
    }

    public void start(VoiceListener listener) throws IOException {
        mListener = listener;
        // The millisecond timestamp keeps each name distinct unless two recordings start in the
        // same millisecond.
        mFile = new File(mContext.getFilesDir(), "voice_" + System.currentTimeMillis() + ".amr");
        // Made before recording, so the path holds a file even when no audio is written.
        mFile.createNewFile();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mFile.getAbsolutePath());
        mRecorder.prepare();
        mRecorder.start();
        // Taken after start returns, so the reported duration counts from when recording actually
        // began.
        mStartTime = SystemClock.elapsedRealtime();
        mHandler.post(mLevelPoller);
    }

    /**
     * Stops recording and calls onFinished before returning: the path and whole seconds, or, on
     * cancel, no path and 0 with the file deleted.
     */
    public void stop(boolean isCancel) {
        // A second stop, or a stop without a start, does nothing and never calls the listener.
        if (mRecorder == null) return;
        // Removed first, so no level update can follow onFinished.
        mHandler.removeCallbacks(mLevelPoller);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Thrown when stopped before any audio was taken; the file is kept as it is.
        }
        mRecorder.release();
        mRecorder = null;
        if (isCancel) {
            mFile.delete();
            mListener.onFinished(null, 0);
        } else {
            // Integer division truncates: 2999 ms reports 2 seconds.
            mListener.onFinished(mFile.getAbsolutePath(), (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000));
        }
    }

    public interface VoiceListener {
        void onLevelChanged(int level);

        void onFinished(String path, int duration);
    }
}
