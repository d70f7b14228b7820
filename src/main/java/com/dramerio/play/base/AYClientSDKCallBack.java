/*
 * Four events reach the app here: status messages with an error id, play-state changes, raw OEM
 * bytes with a length, and history lists as parallel start and end arrays of count entries.
 */
package com.dramerio.play.base;

/**
 * Callbacks of the SDK (JAYNetPlay.setCallBack), each naming the camera by serial and channel.
 */
public interface AYClientSDKCallBack {
    void OnStatusMsg(String serial, int channel, int errID, String strMsg);

    void OnPlayState(String serial, int channel, int rate, int state, String msg);

    void OnRecvOEMData(String serial, int channel, int dataType, byte[] data, int len);

    void OnHistoryList(String serial, int channel, int rate, int count, int[] startTimes, int[] endTimes);
}
