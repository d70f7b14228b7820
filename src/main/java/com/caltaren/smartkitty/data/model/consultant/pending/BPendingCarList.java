/*
 * Serializable record for one car in a pending list: its ids, service adviser, store, plate, last
 * owner and a date and time for each stage (entry, dispatch, work, pre-check, finish). Every value
 * is kept as a String exactly as set, with no parsing, formatting or cross-field checks. Any
 * ordering between stages or any date format is left to whoever fills and reads the record. Every
 * field is null until set.
 */
package com.caltaren.smartkitty.data.model.consultant.pending;

import java.io.Serializable;

public class BPendingCarList implements Serializable {

    /**
     * The id is a String, so comparing or sorting ids is textual: "10" sorts before "9".
     */
    private String id;
    private String saName;//SA名字
    /**
     * Each stage keeps its date and its time in two separate fields; nothing here joins them or
     * checks that one matches the other.
     */
    private String enterDate;//进店日期
    private String enterTime;//进店时间
    private String finishDate;//完工日期
    private String finishTime;//完工时间
    private String workDate;//施工日期
    /**
     * Paired by name with workDate, yet its label marks it as a length of use, so it should not be
     * joined with workDate into a single timestamp.
     */
    private String workTime;//使用时长
    private String dispatchDate;//派工日期
    private String dispatchTime;//派工时间
    private String preCheckDate;//预检日期
    private String preCheckTime;//预检时间
    private String checkUrl;//多点档口三方预检h5界面的url地址
    /**
     * A text flag rather than a boolean, so test it by string value; null or any text other than
     * the two listed codes matches neither state.
     */
    private String isOverdue;//预检列表弹窗是否过期：0，否 1，是
    private String lastOwner;//最后的车主名字
    private String plateNumber;//车牌号码
    /**
     * Free text like the other times; nothing here ties it to finishDate or finishTime.
     */
    private String predictTime;//预计时间
    private String storeId;//档口ID
    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public void setDispatchTime(String dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public String getDispatchTime() {
        return dispatchTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIsOverdue(String isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getIsOverdue() {
        return isOverdue;
    }

    public void setLastOwner(String lastOwner) {
        this.lastOwner = lastOwner;
    }

    public String getLastOwner() {
        return lastOwner;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPreCheckTime(String preCheckTime) {
        this.preCheckTime = preCheckTime;
    }

    public String getPreCheckTime() {
        return preCheckTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getSaName() {
        return saName;
    }

    public void setSaName(String saName) {
        this.saName = saName;
    }

    public String getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getDispatchDate() {
        return dispatchDate;
    }

    public void setDispatchDate(String dispatchDate) {
        this.dispatchDate = dispatchDate;
    }

    public String getPreCheckDate() {
        return preCheckDate;
    }

    public void setPreCheckDate(String preCheckDate) {
        this.preCheckDate = preCheckDate;
    }
}
