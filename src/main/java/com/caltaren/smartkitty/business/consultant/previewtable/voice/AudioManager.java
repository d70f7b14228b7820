/*
 * Drives one MediaRecorder at a time for voice notes. prepareAudio stops any recording still
 * running, creates a new file in the folder, starts recording and then tells the listener. release
 * stops the recorder, and cancel also deletes the file. The last file's path stays readable
 * through getCurrentFilePath until cancel clears it.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records one voice note at a time with MediaRecorder, into a new file of the given folder.
 * release keeps the file, cancel deletes it.
 */
public class AudioManager {
    /**
     * Created by the first getInstance call, and the folder passed then is kept for good; later
     * calls ignore their argument.
     */
    private static AudioManager mInstance;

    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    /**
     * True only between a successful start and the next release, so stop is never called on a
     * recorder that did not start.
     */
    private boolean isPrepared;
    private AudioStateListener mListener;

    public interface AudioStateListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * Starts a new recording. The file name has no "_", because the app appends "_seconds" to the
     * uploaded note's address; the .wav ending puts it in the object store's radio/ folder.
     */
    public void prepareAudio() {
        // Stops and frees any previous recorder first; its file is kept, not deleted.
        release();
        try {
            File dir = new File(mDir);
            dir.mkdirs();
            // The name is a random UUID with its dashes removed, which is 32 hexadecimal
            // characters.
            File file = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".wav");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                // The listener is told only after start succeeds; on failure it hears nothing.
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, mCurrentFilePath still names the new file, which may not exist.
            isPrepared = false;
        }
    }

    /** Stops the recorder and keeps the file. */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                if (isPrepared) {
                    // stop throws a RuntimeException when nothing was recorded, for instance right
                    // after start. It is caught so that the recorder is still released.
                    mMediaRecorder.stop();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
    }

    /** Stops the recorder and deletes the file. */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            // Cleared so getCurrentFilePath returns null after a cancel.
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
