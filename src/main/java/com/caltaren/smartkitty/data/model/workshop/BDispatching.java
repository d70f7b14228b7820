/*
 * Describes one order on the start-work dispatch list: plate, entry time, predicted time, process
 * name, saName and a pre-check marker. Every value is a string, and nothing is parsed here.
 */
package com.caltaren.smartkitty.data.model.workshop;

import java.io.Serializable;

public class BDispatching implements Serializable {
    private String enterTime;  //进场时间
    private String plateNumber;
    /**
     * Test this by parsing it: "0" means no pre-check was taken and "12" means one was, while a
     * null or non-numeric value makes Integer.parseInt throw.
     */
    private String preCheckId;  //是否抽过预检  0：没抽 大于0抽过
    private String predictTime;
    private String projectName;  //流程名称
    private String saName;

    public String getSaName() {
        return saName;
    }

    public void setSaName(String saName) {
        this.saName = saName;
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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }
}
