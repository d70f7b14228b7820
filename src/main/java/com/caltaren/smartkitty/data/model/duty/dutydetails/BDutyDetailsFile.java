/*
 * Holds one file record as thirteen private fields, each read and written only through its own
 * public getter and setter, with no checks or conversions. Six fields are ints that read 0 until
 * set, and the other seven are Strings that read null until set. The class is Serializable but
 * declares no serialVersionUID, so Java computes one from the class shape, and adding, removing or
 * retyping a field changes that value.
 */
package com.caltaren.smartkitty.data.model.duty.dutydetails;

import java.io.Serializable;

public class BDutyDetailsFile implements Serializable {

    private int chennelNo;
    /**
     * Kept as the String it was given; no parsing or format check happens here.
     */
    private String createTime;
    private String defalutStream;
    private int deviceId;
    private String deviceName;
    /**
     * Reads 0 until set, so at this level a zero id cannot be told apart from an id that was never
     * assigned.
     */
    private int fileId;
    private String fileUrl;
    private String nvrChannelId;
    private String nvrSn;
    /**
     * Kept separate from videoStatus below; each has its own accessor pair, and writing one never
     * changes the other.
     */
    private int vStatus;
    private String videoSn;
    private int videoStatus;
    private int videoType;

    public void setChennelNo(int chennelNo){
        this.chennelNo = chennelNo;
    }
    public int getChennelNo(){
        return this.chennelNo;
    }
    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public String getCreateTime(){
        return this.createTime;
    }
    public void setDefalutStream(String defalutStream){
        this.defalutStream = defalutStream;
    }
    public String getDefalutStream(){
        return this.defalutStream;
    }
    public void setDeviceId(int deviceId){
        this.deviceId = deviceId;
    }
    public int getDeviceId(){
        return this.deviceId;
    }
    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
    }
    public String getDeviceName(){
        return this.deviceName;
    }
    public void setFileId(int fileId){
        this.fileId = fileId;
    }
    public int getFileId(){
        return this.fileId;
    }
    public void setFileUrl(String fileUrl){
        this.fileUrl = fileUrl;
    }
    public String getFileUrl(){
        return this.fileUrl;
    }
    public void setNvrChannelId(String nvrChannelId){
        this.nvrChannelId = nvrChannelId;
    }
    public String getNvrChannelId(){
        return this.nvrChannelId;
    }
    public void setNvrSn(String nvrSn){
        this.nvrSn = nvrSn;
    }
    public String getNvrSn(){
        return this.nvrSn;
    }
    public void setVStatus(int vStatus){
        this.vStatus = vStatus;
    }
    public int getVStatus(){
        return this.vStatus;
    }
    public void setVideoSn(String videoSn){
        this.videoSn = videoSn;
    }
    public String getVideoSn(){
        return this.videoSn;
    }
    public void setVideoStatus(int videoStatus){
        this.videoStatus = videoStatus;
    }
    public int getVideoStatus(){
        return this.videoStatus;
    }
    public void setVideoType(int videoType){
        this.videoType = videoType;
    }
    public int getVideoType(){
        return this.videoType;
    }
}
