/*
 * Serializable description of one project: brand name, number name, project id and name, review
 * start and end times, and a review default value, each set and read independently.
 */
package com.caltaren.smartkitty.data.model.consultant.area;

import java.io.Serializable;

public class AreaProjectList implements Serializable{
    private String brandName;
    private String numberName;
    /**
     * The review start and end times are kept as strings; nothing here parses them or checks that
     * the start comes before the end.
     */
    private String reviewStartTime;
    private String reviewEndTime;
    /**
     * projectId is an int, so an unset id reads as 0 rather than null, and 0 cannot be told apart
     * from a real id of 0.
     */
    private int projectId;
    private String projectName;
    private String reviewDefault;//审核默认值

    public String getReviewDefault() {
        return reviewDefault;
    }

    public void setReviewDefault(String reviewDefault) {
        this.reviewDefault = reviewDefault;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getReviewEndTime() {
        return reviewEndTime;
    }

    public void setReviewEndTime(String reviewEndTime) {
        this.reviewEndTime = reviewEndTime;
    }

    public String getReviewStartTime() {
        return reviewStartTime;
    }

    public void setReviewStartTime(String reviewStartTime) {
        this.reviewStartTime = reviewStartTime;
    }
}
