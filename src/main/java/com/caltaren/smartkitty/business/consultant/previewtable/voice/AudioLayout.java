/*
 * A compound view that records a voice clip with a hold-to-talk button and then swaps the button
 * for a playback row showing the clip length and a delete control. When the embedded
 * AudioRecordButton reports a finished recording, onFinish passes it on to the outer listener,
 * keeps the file path, widens the play bar by duration and shows the seconds. Tapping the play bar
 * toggles a MediaPlayer together with the background frame animation, and tapping delete brings
 * the record button back. setListener must be called before any recording finishes, because
 * onFinish calls the outer listener without a null check.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.utils.CommonsUtils;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.io.IOException;

public class AudioLayout extends LinearLayout implements AudioRecordButton.AudioFinishRecorderListener, View.OnClickListener {

    private AudioRecordButton mButton;

    private TextView mDuration;

    private LinearLayout mRecorder;

    private LinearLayout mAnimation;

    private ImageView mLenth;

    private TextView mDelete;

    private AnimationDrawable animationDrawable;
    private Context context;

    private AudioRecordButton.AudioFinishRecorderListener listener;

    public AudioLayout(Context context) {
        super(context);
    }

    public AudioLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation happens in the constructor, before onFinishInflate runs, so the child views
        // looked up there already exist.
        LayoutInflater.from(context).inflate(R.layout.widget_audio_recoder, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mDuration = (TextView) findViewById(R.id.tv_audio_time);
        mDelete = (TextView) findViewById(R.id.tv_audio_delete);
        mLenth = (ImageView) findViewById(R.id.iv_audio_play);
        mRecorder = (LinearLayout) findViewById(R.id.ll_audio_recode);
        mAnimation = (LinearLayout) findViewById(R.id.ll_audio_animation);
        mButton = (AudioRecordButton) findViewById(R.id.btn_voice_recode);

        mDelete.setOnClickListener(this);
        mLenth.setOnClickListener(this);
        mButton.setAudioFinishRecorderListener(this);


        // The animation row's background must be an AnimationDrawable, or this cast fails; play
        // and stop start and stop it.
        animationDrawable = (AnimationDrawable) mAnimation.getBackground();

    }


    //录音结束回调
    @Override
    public void onFinish(float seconds, String filePath) {
        listener.onFinish(seconds, filePath);
        this.filePath = filePath;
        mButton.setVisibility(GONE);
        mRecorder.setVisibility(VISIBLE);
        // The cast requires the play bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLenth.getLayoutParams();
        // The width comes from whole seconds, because the cast truncates: a 3.7 s clip is sized as
        // 3 s.
        params.width = CommonsUtils.getVoiceLineWight(context, (int) seconds);
        mLenth.setLayoutParams(params);
        // The label rounds up instead, so the same 3.7 s clip shows "4".
        mDuration.setText("" + (int) Math.ceil(seconds));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_play:
                // The toggle does nothing until a recording has set filePath, and again after
                // reset clears it.
                if (!IsEmpty.string(filePath)) {
                    if (isPlaying) {
                        stop();
                    } else {
                        play();
                    }
                }

                break;
            case R.id.tv_audio_delete:
                reset();
                break;
        }
    }

    /**
     * 语音播放
     */
    private void play() {
        isPlaying = true;
        // A new player is made for each play, and stop releases it and sets the field to null, so
        // at most one player is live.
        mediaPlayer = new MediaPlayer();
        animationDrawable.start();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A natural end of playback goes through stop too, so isPlaying and the animation are
        // reset just as with a second tap.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
    }

    /**
     * 播放停止
     */
    private void stop() {
        isPlaying = false;
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        animationDrawable.stop();
    }

    private String filePath;

    public boolean isPlaying;

    private MediaPlayer mediaPlayer;


    /**
     * 重置
     */
    public void reset() {
        // With the path cleared, the play toggle stays inert until the next onFinish.
        filePath = null;
        mButton.setVisibility(VISIBLE);
        mRecorder.setVisibility(GONE);
    }

    public void setListener(AudioRecordButton.AudioFinishRecorderListener listener) {
        this.listener = listener;
    }
}
