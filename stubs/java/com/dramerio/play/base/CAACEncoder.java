// Stand-in for the camera SDK's native AAC encoder (libfaac can't be had): passes PCM frames through.
package com.dramerio.play.base;

import java.util.Arrays;

/**
 * STAND-IN: the real class wraps the native faac AAC encoder (libfaac), which can't be had. This
 * one keeps the Init/Encoder/Close calls and passes each PCM frame through unencoded.
 */
public class CAACEncoder {
    private boolean mOpen;

    public void Init(int sampleRate, int channels) {
        mOpen = true;
    }

    /**
     * The frame as given (a copy); null once closed.
     */
    public byte[] Encoder(byte[] pcm) {
        return mOpen && pcm != null ? Arrays.copyOf(pcm, pcm.length) : null;
    }

    public void Close() {
        mOpen = false;
    }
}
