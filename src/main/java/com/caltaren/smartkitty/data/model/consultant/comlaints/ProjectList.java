/*
 * One complaint project row: names, an appeal window, a status, and ids for the project and store.
 */
package com.caltaren.smartkitty.data.model.consultant.comlaints;

import java.io.Serializable;

public class ProjectList implements Serializable {
    private String projectName;
    private String numberName;
    /**
     * The appeal start and end times are plain strings, so checking whether now falls inside the
     * window needs parsing them first.
     */
    private String appealStartTime;
    private String appealEndTime;
    private String projectStatus;
    /**
     * projectId is an int while storeId is a String, so the two ids are compared and passed on
     * differently.
     */
    private int projectId;
    /**
     * storeId is text, so it arrives and leaves unconverted, while projectId defaults to 0 when
     * unset.
     */
    private String storeId;
    private String brandName;
    private String storeName;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public String getAppealStartTime() {
        return appealStartTime;
    }

    public void setAppealStartTime(String appealStartTime) {
        this.appealStartTime = appealStartTime;
    }

    public String getAppealEndTime() {
        return appealEndTime;
    }

    public void setAppealEndTime(String appealEndTime) {
        this.appealEndTime = appealEndTime;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
