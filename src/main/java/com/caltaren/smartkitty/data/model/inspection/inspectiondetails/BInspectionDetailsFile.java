/*
 * Describes one file attached to an inspection, together with its device and video fields, as
 * thirteen private fields each behind a plain getter and setter. No method validates, converts or
 * links fields, so a device id and a device name can disagree without any error. Unset strings
 * read as null and unset ints as 0.
 */
package com.caltaren.smartkitty.data.model.inspection.inspectiondetails;

import java.io.Serializable;

public class BInspectionDetailsFile implements Serializable{
    /**
     * The channel number is an int here, while nvrChannelId is kept as a String; the two are
     * stored independently and nothing converts between them.
     */
    private int chennelNo;
    private String createTime;
    private String defalutStream;
    private int deviceId;
    private String deviceName;
    private int fileId;
    /**
     * Stored as given; nothing checks that it is a well-formed address.
     */
    private String fileUrl;
    private String nvrChannelId;
    private String nvrSn;
    /**
     * vStatus and videoStatus are separate fields, so setting one leaves the other unchanged.
     */
    private int vStatus;
    private String videoSn;
    private int videoStatus;
    /**
     * Raw int with no range enforced by this class.
     */
    private int videoType;

    public void setChennelNo(int chennelNo) {
        this.chennelNo = chennelNo;
    }
    public int getChennelNo() {
        return chennelNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getCreateTime() {
        return createTime;
    }

    public void setDefalutStream(String defalutStream) {
        this.defalutStream = defalutStream;
    }
    public String getDefalutStream() {
        return defalutStream;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public String getDeviceName() {
        return deviceName;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }
    public int getFileId() {
        return fileId;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
    public String getFileUrl() {
        return fileUrl;
    }

    public void setNvrChannelId(String nvrChannelId) {
        this.nvrChannelId = nvrChannelId;
    }
    public String getNvrChannelId() {
        return nvrChannelId;
    }

    public void setNvrSn(String nvrSn) {
        this.nvrSn = nvrSn;
    }
    public String getNvrSn() {
        return nvrSn;
    }

    public void setVStatus(int vStatus) {
        this.vStatus = vStatus;
    }
    public int getVStatus() {
        return vStatus;
    }

    public void setVideoSn(String videoSn) {
        this.videoSn = videoSn;
    }
    public String getVideoSn() {
        return videoSn;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }
    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
    public int getVideoType() {
        return videoType;
    }

}
