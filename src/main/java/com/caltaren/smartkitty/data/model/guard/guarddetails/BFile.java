/*
 * Holds one guard-detail file record as a plain serializable bean. It carries a file id and URL, a
 * status, the store and device it came from, creation and current time, and the chennelNo, nvrSn,
 * nvrChannelId, defalutStream and videoSn values. Each accessor reads or writes only its own
 * field, and no method relates one field to another.
 */
package com.caltaren.smartkitty.data.model.guard.guarddetails;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding, removing or retyping a field changes
 * the computed stream version, and copies serialized before the change stop reading back.
 */
public class BFile implements Serializable {
    /**
     * An int here, unlike the String fileId of BPendingEvent, so a value carried between the two
     * has to be converted.
     */
    private int fileId;
    private String fileUrl;
    private String status;
    private String storeId;
    private String storeName;
    private String deviceName;
    /**
     * Both times are kept as unparsed text, so ordering or arithmetic on them needs the caller to
     * parse first.
     */
    private String createTime;
    private String currentTime;
    private String deviceId;
    /**
     * Primitive int, so a new instance reads 0 until it is set, and an unset value looks the same
     * as a real 0.
     */
    private int chennelNo;
    private String nvrSn;
    private String nvrChannelId;
    private String defalutStream;
    private String videoSn;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChennelNo() {
        return chennelNo;
    }

    public void setChennelNo(int chennelNo) {
        this.chennelNo = chennelNo;
    }

    public String getNvrSn() {
        return nvrSn;
    }

    public void setNvrSn(String nvrSn) {
        this.nvrSn = nvrSn;
    }

    public String getNvrChannelId() {
        return nvrChannelId;
    }

    public void setNvrChannelId(String nvrChannelId) {
        this.nvrChannelId = nvrChannelId;
    }

    public String getDefalutStream() {
        return defalutStream;
    }

    public void setDefalutStream(String defalutStream) {
        this.defalutStream = defalutStream;
    }

    public String getVideoSn() {
        return videoSn;
    }

    public void setVideoSn(String videoSn) {
        this.videoSn = videoSn;
    }
}
