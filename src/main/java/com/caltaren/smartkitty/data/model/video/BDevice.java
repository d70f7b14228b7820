/*
 * Holds one camera channel's identity for video playback: the channel on an NVR, the serial of the
 * device behind it, its store and the preferred stream. Every field is a plain value set and read
 * through paired accessors, with no checks or derived state.
 */
package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;

public class BDevice implements Serializable {
    private String channelNo;  //通道号
    private String dName;      //设备名称
    private String nvrChannelId;   //nvr id

    private String nvrSn;   //nvr sn
    private String videoSn; //视频通道对应设备sn
    /**
     * Being an int, deviceId reads 0 until it is set, whereas the String fields read null.
     */
    private int deviceId;   //设备id

    private String storeId;  //门店id
    /**
     * The stream choice is kept as text, "1" or "2" per the note, so callers compare strings
     * rather than numbers.
     */
    private String defaultStream;  //默认码流    1码流 2码流

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getNvrChannelId() {
        return nvrChannelId;
    }

    public void setNvrChannelId(String nvrChannelId) {
        this.nvrChannelId = nvrChannelId;
    }


    public String getNvrSn() {
        return nvrSn;
    }

    public void setNvrSn(String nvrSn) {
        this.nvrSn = nvrSn;
    }

    public String getVideoSn() {
        return videoSn;
    }

    public void setVideoSn(String videoSn) {
        this.videoSn = videoSn;
    }


    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getDefaultStream() {
        return defaultStream;
    }

    public void setDefaultStream(String defaultStream) {
        this.defaultStream = defaultStream;
    }
}
