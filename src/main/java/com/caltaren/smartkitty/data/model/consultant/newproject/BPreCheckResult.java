/*
 * Pre-check record of one vehicle intake, made of thirty-two String fields, each with a plain
 * getter and setter and no checks, conversion or defaults. Ids, mileage, times and flags all
 * arrive and stay as text, so any arithmetic, date handling or flag test happens in the caller
 * after parsing. The class implements Serializable, so a record can be passed whole through Java
 * serialization. Every field is null until its setter runs.
 */
package com.caltaren.smartkitty.data.model.consultant.newproject;

import java.io.Serializable;

public class BPreCheckResult implements Serializable {

    /**
     * autographUrl : 手写签名
     * carId : 1
     * carType : 大众
     * checkUrl : 车损情况
     * createTime : 1471597982000
     * deliverId : 1
     * deliverTime : 1471597982000
     * facadeUrls : 25个外观项
     * hasClear : 0,有无个人物品 0: 无 1:有
     * hasOld : 0,有无旧件 0: 无 1:有
     * hasVideo : 0,有无录像 0: 无 1:有
     * hasVip : 1,0: 普通客户 1:VIP客户
     * isFinish : 1,是否流程完成 0:未完成 1:完成
     * isIgnore : 0,0: 未忽略 1:已忽略
     * lastOwner : 0,是否转手 0: 非二手车 1:二手车
     * mileage : 行驶里程
     * ownerName : 车主姓名
     * ownerPhone : 车主电话
     * ownerRemark : 客户描述
     * ownerSpeech : 客户意见
     * plateNumber : 车牌号
     * precheckId : 1
     * predictTime : 1471597982000
     * projectTypes : 套餐类型
     * saId : 1
     * saRemark : SA评价
     * saSpeech : SA意见
     * shuttleTime : 1471597982000
     * status : 预检编辑状态 0:未编辑过 1:编辑过
     * storeId : 1
     * trimUrls : 内饰
     * vipUrls : VIP相关
     */

    private String autographUrl;
    /**
     * Id fields such as carId, deliverId, precheckId, saId and storeId are Strings. Comparing two
     * ids needs equals, not ==, and sorting them as text puts "10" before "9".
     */
    private String carId;
    private String carType;
    private String checkUrl;
    /**
     * The time fields createTime, deliverTime, predictTime and shuttleTime are kept exactly as
     * received. Parse them with Long.parseLong before comparing, because string comparison of
     * values with different digit counts gives the wrong order.
     */
    private String createTime;
    private String deliverId;
    private String deliverTime;
    /**
     * facadeUrls, trimUrls and vipUrls are each a single String, and nothing here splits them into
     * separate URLs.
     */
    private String facadeUrls;
    /**
     * The has*, is* and lastOwner flags take the values "0" and "1" listed above. Test them with
     * "1".equals(getHasVip()) so that an unset, null flag reads as false instead of throwing.
     */
    private String hasClear;
    private String hasOld;
    private String hasVideo;
    private String hasVip;
    /**
     * isFinish and isIgnore are independent fields, and nothing here stops a record from being
     * both finished and ignored, so callers decide which one wins.
     */
    private String isFinish;
    private String isIgnore;
    private String lastOwner;
    /**
     * Mileage is text as well. Parse it before summing or comparing, since "900" sorts after
     * "1200" as a string.
     */
    private String mileage;
    /**
     * The owner contact fields hold the customer's personal data. They pass through unchanged and
     * are included when the record is serialized.
     */
    private String ownerName;
    private String ownerPhone;
    /**
     * The four remark and speech fields are free text. Their setters accept any value, including
     * null or empty, without trimming.
     */
    private String ownerRemark;
    private String ownerSpeech;
    private String plateNumber;
    private String precheckId;
    private String predictTime;
    /**
     * projectTypes is a single String that this class neither splits nor validates.
     */
    private String projectTypes;
    private String saId;
    private String saRemark;
    private String saSpeech;
    private String shuttleTime;
    /**
     * No setter updates status when other fields change, so code that edits a record must call
     * setStatus itself.
     */
    private String status;
    private String storeId;
    private String trimUrls;
    private String vipUrls;

    public String getAutographUrl() {
        return autographUrl;
    }

    public void setAutographUrl(String autographUrl) {
        this.autographUrl = autographUrl;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getFacadeUrls() {
        return facadeUrls;
    }

    public void setFacadeUrls(String facadeUrls) {
        this.facadeUrls = facadeUrls;
    }

    public String getHasClear() {
        return hasClear;
    }

    public void setHasClear(String hasClear) {
        this.hasClear = hasClear;
    }

    public String getHasOld() {
        return hasOld;
    }

    public void setHasOld(String hasOld) {
        this.hasOld = hasOld;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getHasVip() {
        return hasVip;
    }

    public void setHasVip(String hasVip) {
        this.hasVip = hasVip;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getIsIgnore() {
        return isIgnore;
    }

    public void setIsIgnore(String isIgnore) {
        this.isIgnore = isIgnore;
    }

    public String getLastOwner() {
        return lastOwner;
    }

    public void setLastOwner(String lastOwner) {
        this.lastOwner = lastOwner;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerRemark() {
        return ownerRemark;
    }

    public void setOwnerRemark(String ownerRemark) {
        this.ownerRemark = ownerRemark;
    }

    public String getOwnerSpeech() {
        return ownerSpeech;
    }

    public void setOwnerSpeech(String ownerSpeech) {
        this.ownerSpeech = ownerSpeech;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPrecheckId() {
        return precheckId;
    }

    public void setPrecheckId(String precheckId) {
        this.precheckId = precheckId;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public String getProjectTypes() {
        return projectTypes;
    }

    public void setProjectTypes(String projectTypes) {
        this.projectTypes = projectTypes;
    }

    public String getSaId() {
        return saId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }

    public String getSaRemark() {
        return saRemark;
    }

    public void setSaRemark(String saRemark) {
        this.saRemark = saRemark;
    }

    public String getSaSpeech() {
        return saSpeech;
    }

    public void setSaSpeech(String saSpeech) {
        this.saSpeech = saSpeech;
    }

    public String getShuttleTime() {
        return shuttleTime;
    }

    public void setShuttleTime(String shuttleTime) {
        this.shuttleTime = shuttleTime;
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

    public String getTrimUrls() {
        return trimUrls;
    }

    public void setTrimUrls(String trimUrls) {
        this.trimUrls = trimUrls;
    }

    public String getVipUrls() {
        return vipUrls;
    }

    /**
     * Like every setter here, setVipUrls overwrites the previous value and keeps no history, and a
     * null argument clears the field.
     */
    public void setVipUrls(String vipUrls) {
        this.vipUrls = vipUrls;
    }

}
