/*
 * A press-and-hold button that records audio through AudioManager and shows a recording dialog
 * through DialogManager. Pressing down starts a recording and releasing ends it. A release under
 * 0.6 seconds cancels the recording instead of completing it. A completed recording releases the
 * recorder and hands the duration and AudioManager's current file path to the registered
 * AudioFinishRecorderListener. isComplete stays true after a completion, so the next press first
 * goes through reset before it records again.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.caltaren.smartkitty.data.mgr.ConstantMgr;

public class AudioRecordButton extends Button implements AudioManager.AudioStateListener {
    private DialogManager mDialogManager;
    private AudioManager mAudioManager;

    /**
     * isRecording marks a press that began recording, and isComplete marks a recording already
     * handed to the listener.
     */
    private boolean isRecording = false;
    private boolean isComplete = false;
    private float mTime;
    private long startTime;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialogManager = new DialogManager(getContext());
        mAudioManager = AudioManager.getInstance(ConstantMgr.FILE_PATH);
        // This registers the state callback, but wellPrepared below is empty, so nothing waits on
        // it.
        mAudioManager.setOnAudioStateListener(this);
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mAudioManager.prepareAudio();
                return false;
            }
        });
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener mAudioFinishRecorderListener) {
        this.mAudioFinishRecorderListener = mAudioFinishRecorderListener;
    }

    private AudioFinishRecorderListener mAudioFinishRecorderListener;

    /**
     * 录音完成后的回调
     */

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String FilePath);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Both branches start a recording the same way; the else branch only clears the
                // completed state first.
                if (!isComplete) {
                    startTime = System.currentTimeMillis();
                    isRecording = true;
                    mAudioManager.prepareAudio();
                    mDialogManager.showRecordingDialog();
                    mDialogManager.anmation();
                    setText("松开结束");
                } else {
                    reset();
                    startTime = System.currentTimeMillis();
                    isRecording = true;
                    mAudioManager.prepareAudio();
                    mDialogManager.showRecordingDialog();
                    mDialogManager.anmation();
                    setText("松开结束");
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a press that started recording and has not completed yet is finished here.
                if (isRecording && !isComplete) {
                    // This is the elapsed time in seconds, e.g. 450 ms gives 0.45, below 0.6, so
                    // that take is cancelled and the dialog closed.
                    mTime = (System.currentTimeMillis() - startTime) / 1000f;
                    if (mTime < 0.6) {
                        setText("按住说话");
                        mAudioManager.cancel();
                        mDialogManager.dismissDialog();
                    } else {
                        complete();
                    }
                    isRecording = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as a parent taking over the touch, throws the take
                // away whatever its length.
                startTime = 0;
                setText("按住说话");
                isRecording = false;
                mAudioManager.cancel();
                mDialogManager.dismissDialog();
                break;
        }
        // Returning true consumes every event, so this button gets the whole down, up and cancel
        // sequence.
        return true;
    }

    private void reset() {
        isComplete = false;
        isRecording = false;
        mTime = 0;
    }

    private void complete() {
        mDialogManager.dismissDialog();
        isComplete = true;
        setText("按住说话");
        // The recorder is released before the callback, and the path passed on is read from
        // AudioManager after that.
        mAudioManager.release();
        if (mAudioFinishRecorderListener != null && isComplete) {
            mAudioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
        }
    }

    @Override
    public void wellPrepared() {

    }

}
