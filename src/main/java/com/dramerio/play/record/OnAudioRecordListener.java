/*
 * One callback carries both the end code and a data buffer.
 */
package com.dramerio.play.record;

/**
 * Called once when a RecordThread ends: errCode 0 after a stop, a negative read error otherwise.
 */
public interface OnAudioRecordListener {
    void onRecord(int errCode, byte[] data);
}
