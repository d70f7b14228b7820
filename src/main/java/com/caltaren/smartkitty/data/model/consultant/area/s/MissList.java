/*
 * Holds one violation entry of the store review area as seven String fields, each with a plain
 * getter and setter. MissStoreList groups these entries under a quota, and MissStoreListResult
 * wraps those groups, so this class is the leaf of that tree.
 */
package com.caltaren.smartkitty.data.model.consultant.area.s;

import java.io.Serializable;

public class MissList implements Serializable {
    private String hasRead;//是否已查看
    private String missFiles;
    private String missName;
    private String missRemark;
    /**
     * Status is a String, not a number, so checks against the codes listed here need string
     * equality such as "2".equals(getMissStatus()). Written that way, the check returns false
     * rather than throwing when the value is null.
     */
    private String missStatus; // 0:违规,1:处理中 2:处理完毕 3:没有可申述项目
    private String reviewMissId;
    private String sort;


    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public String getHasRead() {
        return hasRead;
    }

    public void setMissFiles(String missFiles) {
        this.missFiles = missFiles;
    }

    public String getMissFiles() {
        return missFiles;
    }

    public void setMissName(String missName) {
        this.missName = missName;
    }

    public String getMissName() {
        return missName;
    }

    public void setMissRemark(String missRemark) {
        this.missRemark = missRemark;
    }

    public String getMissRemark() {
        return missRemark;
    }

    public void setMissStatus(String missStatus) {
        this.missStatus = missStatus;
    }

    public String getMissStatus() {
        return missStatus;
    }

    public void setReviewMissId(String reviewMissId) {
        this.reviewMissId = reviewMissId;
    }

    public String getReviewMissId() {
        return reviewMissId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

}
