/*
 * Holds one file record with the same thirteen fields and accessor names as BDutyDetailsFile in
 * the duty package. The two classes share no supertype, so neither can be passed where the other
 * is expected. Each field is read and written only through its own getter and setter, with no
 * checks. Six fields are ints that read 0 until set, and the other seven are Strings that read
 * null.
 */
package com.caltaren.smartkitty.data.model.guard.guarddetails;

import java.io.Serializable;

public class BGuardDetailsFile implements Serializable{

    private int chennelNo;	 //通道号
    private String createTime;	//创建时间
    private String defalutStream;	//默认码
    private int deviceId;		//ID
    private String deviceName;	//名称
    /**
     * Reads 0 until set, so a zero id is indistinguishable from no id at this level.
     */
    private int fileId;		//图片ID
    private String fileUrl;		//URL路径
    /**
     * Held as a String while chennelNo above is an int; the two are set separately and nothing
     * here keeps them in step.
     */
    private String nvrChannelId;	//通道号
    private String nvrSn;		//通道SN号
    /**
     * Separate from videoStatus below; writing one never changes the other.
     */
    private int vStatus;		//状态码
    private String videoSn;	//视频SN码
    private int videoStatus;	//状态码
    private int videoType;		//类型状态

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
