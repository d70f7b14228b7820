/*
 * Mutable value object for one stream. SDK callbacks name a camera by serial, channel and rate,
 * and equalsCameraInfo compares those three against this object.
 */
package com.dramerio.play.struct;

/**
 * One camera stream: device serial, channel, rate (stream; 0 for device playback), owner (login
 * user), token, and the link URL for cloud playback.
 */
public class UluCamera {
    private String mDeviceId;
    private int mChannel;
    private int mRate;
    private String mOwner;
    private String mToken;
    private String mUrl;

    /**
     * Leaves every field null or zero until setCamera and the setters fill them.
     */
    public UluCamera() {
    }

    public UluCamera(String deviceId, int channel, int rate, String owner, String token) {
        setCamera(deviceId, channel, rate);
        mOwner = owner;
        mToken = token;
    }

    public void setCamera(String deviceId, int channel, int rate) {
        mDeviceId = deviceId;
        mChannel = channel;
        mRate = rate;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setOwner(String owner) {
        mOwner = owner;
    }

    public void setRate(int rate) {
        mRate = rate;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getChannel() {
        return mChannel;
    }

    public int getRate() {
        return mRate;
    }

    public String getOwner() {
        return mOwner;
    }

    public String getToken() {
        return mToken;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * True only when all three agree. A camera without a device id never matches, not even a null
     * deviceId, because mDeviceId is checked first. Owner, token and url are not compared.
     */
    public boolean equalsCameraInfo(String deviceId, int channel, int rate) {
        return mDeviceId != null && mDeviceId.equals(deviceId) && mChannel == channel && mRate == rate;
    }
}
