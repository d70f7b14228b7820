/*
 * Success and failure come through separate callbacks, and a failure carries only an int code.
 */
package com.dramerio.play.record;

/**
 * Result of a talk-back recording: the encoded audio, or a RecordRenderer.Error code.
 */
public interface OnRecordRendererListener {
    void onRecordSuccess(byte[] data);

    void onRecordFail(int errorType);
}
