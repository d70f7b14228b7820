/*
 * An immutable pair of upload and download speeds, set once in the constructor. TrafficInfo fills
 * them as whole KB per sampling interval.
 */
package com.caltaren.smartkitty.utils.netquality;

/**
 * 网速：上行、下行（kb/s）
 */
public class BNetInfo {

    private long uploadSpeed;
    private long downSpeed;

    public BNetInfo(long uploadSpeed, long downSpeed) {
        this.uploadSpeed = uploadSpeed;
        this.downSpeed = downSpeed;
    }

    public long getUploadSpeed() {
        return uploadSpeed;
    }

    public long getDownSpeed() {
        return downSpeed;
    }
}
