/*
 * Same signature as AYClientSDKCallBack.OnHistoryList, so an SDK answer can be passed on
 * unchanged.
 */
package com.dramerio.play.listener;

/**
 * Recorded spans of a camera: startTimes[i] to endTimes[i], count entries.
 */
public interface OnUluHistoryListener {
    void OnHistoryList(String serial, int channel, int rate, int count, int[] startTimes, int[] endTimes);
}
