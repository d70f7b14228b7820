/*
 * Records 8 kHz 16-bit mono microphone audio on its own thread and encodes each read block to AAC,
 * accumulating the encoded bytes. The constructor sets up the AudioRecord and encoder and arms
 * mIsRecord. run loops until stopThread clears the flag or a read fails, then stops and releases
 * the recorder, closes the encoder and hands the last read code and all the AAC bytes to the
 * listener. Since the recorder is released after one run, each instance records once.
 */
package com.dramerio.play.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dramerio.play.base.CAACEncoder;
import com.dramerio.play.support.DataUtils;
import com.dramerio.play.support.L;

import java.util.Arrays;

public class RecordThread extends Thread
{
    private static final int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private static final int mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
    private static final int mSampleRate = 8000;
    /**
     * 2048 bytes of 16-bit mono PCM is 1024 samples, which is 128 ms at 8000 Hz, for each read and
     * encoder call.
     */
    private static final int ENCODER_LENGTH = 2048;

    private OnAudioRecordListener mListener;
    /**
     * volatile so that the clear done by stopThread on the caller's thread is seen by the loop in
     * run.
     */
    private volatile boolean mIsRecord = false;
    private int mChannelCount = 1;
    private AudioRecord mAudioRecord;
    private CAACEncoder mAacEncoder;

    public RecordThread(OnAudioRecordListener listener)
    {
        mIsRecord = true;
        // mChannelConfig is fixed to DEFAULT, so this always yields 1; the other branches matter
        // only if that constant changes.
        switch (mChannelConfig)
        {
            case AudioFormat.CHANNEL_CONFIGURATION_DEFAULT:
            case AudioFormat.CHANNEL_CONFIGURATION_MONO:
                mChannelCount = 1;
                break;
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
                mChannelCount = 2;
                break;
            default:
                L.e("_fanlin", "Invalid channel configuration.");
                break;
        }

        final int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                mChannelConfig, mAudioFormat);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                mSampleRate, mChannelConfig, mAudioFormat, minBufferSize);
        mAacEncoder = new CAACEncoder();

        mListener = listener;

    }

    public void stopThread()
    {
        mIsRecord = false;
        return;
    }

    @Override
    public void run()
    {
        super.run();

        // new一个byte数组用来存一些字节数据
        byte[] bytes_pkg = new byte[2048];

        // Stays null if no read returned data, and the renderer treats that as too short.
        byte[] aacData = null;

        // Recording is enabled in the constructor, so a stopThread before run has begun holds.
        mAacEncoder.Init(mSampleRate, mChannelCount);
        mAudioRecord.startRecording();

        int read = 0;

        while (true)
        {
            // a normal stop reports 0 to the listener
            read = 0;
            if (!mIsRecord)
            {
                break;
            }
            // Zeroing each pass means a short read leaves zeros rather than stale samples in the
            // tail, since the whole 2048-byte block goes to the encoder regardless of read.
            Arrays.fill(bytes_pkg, (byte)0);
            read = mAudioRecord.read(bytes_pkg, 0, ENCODER_LENGTH);
            if (read > 0)
            {
            	byte[] buff = mAacEncoder.Encoder(bytes_pkg);
            	// Appends this block's AAC output to the running total, which grows with recording
            	// time.
            	aacData = DataUtils.concat(aacData, buff);
            } 
            else if(read < 0)
            {
            	L.e("_fanlin", "read error :" + read);
            	// A negative read ends the loop, and that value is passed to the listener as its
            	// code.
            	break;
            }
            else
            {
                L.d("_fanlin", "read size 0");
            }
        }
        // Stop and release happen only after the loop, and the recorder is set to null, so this
        // object cannot record again.
        mAudioRecord.stop();
        mAudioRecord.release();
        mAudioRecord = null;
        mAacEncoder.Close();

        if (mListener != null)
        {
            mListener.onRecord(read, aacData);
        }
    }
}
