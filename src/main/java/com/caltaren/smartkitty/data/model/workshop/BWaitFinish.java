/*
 * Describes one order awaiting completion, holding its pre-check, dispatch, entry and finish
 * times, the predicted finish, its job type and its service adviser. Every field, time or id, is a
 * plain string, and nothing checks that the times run in sequence, so any stage may be filled
 * while an earlier one stays null.
 */
package com.caltaren.smartkitty.data.model.workshop;

import java.io.Serializable;

public class BWaitFinish implements Serializable {
    private String dispatchTime;  //派单时间
    private String enterTime;     //进场时间
    private String finishTime;    //完成时间
    private String jobType;       //业务类别
    private String plateNumber;   //车牌号
    /**
     * In BDispatching, preCheckId is a zero-or-greater marker, while the note here calls it the
     * pre-check form id; both are held as strings.
     */
    private String preCheckId;    //预检单id
    private String preCheckTime;  //预检时间
    private String predictTime;   //预计完工时间
    private String saName;        //服务顾问
    /**
     * waitTime and workingTime are stored as given, not computed from the time fields, so they can
     * disagree with enterTime or finishTime whenever the source values do.
     */
    private String waitTime;      //等待时间
    private String workingTime;   //施工时间

    public String getSaName() {
        return saName;
    }

    public void setSaName(String saName) {
        this.saName = saName;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getPreCheckTime() {
        return preCheckTime;
    }

    public void setPreCheckTime(String preCheckTime) {
        this.preCheckTime = preCheckTime;
    }

    public String getDispatchTime() {
        return dispatchTime;
    }

    public void setDispatchTime(String dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getPreCheckId() {
        return preCheckId;
    }

    public void setPreCheckId(String preCheckId) {
        this.preCheckId = preCheckId;
    }

    public String getPredictTime() {
        return predictTime;
    }

    public void setPredictTime(String predictTime) {
        this.predictTime = predictTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }
}
