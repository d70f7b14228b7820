/*
 * Complaints-side violation entry, separate from the area review class of the same name. It adds
 * an appeal status, a numeric store id and a list of appeal results, and it is the element type
 * that QuotaList groups.
 */
package com.caltaren.smartkitty.data.model.consultant.comlaints;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MissList implements Serializable{

    private String hasRead;
    private String missFiles;
    private String missName;
    private String missRemark;
    private String missStatus;//0:违规,1:处理中,2:处理完毕,3:无可申述项目
    /**
     * Like missStatus, this code is a String. Compare with "5".equals(getMissAppealStatus()) so
     * that a null value yields false instead of throwing.
     */
    private String missAppealStatus;//是否已申述 0:未申述  1:已申述 2:申述有结果 5:申述失败
    /**
     * Primitive int, so an entry whose store id was never set reports 0.
     */
    private int missStoreId;

    /**
     * Starts as an empty list, so getAppealResult never returns null unless setAppealResult was
     * called with null. The setter replaces the list rather than copying into it.
     */
    private List<AppealResult> appealResult = new ArrayList<>();

    public List<AppealResult> getAppealResult() {
        return appealResult;
    }

    public void setAppealResult(List<AppealResult> appealResult) {
        this.appealResult = appealResult;
    }

    public String getMissAppealStatus() {
        return missAppealStatus;
    }

    public void setMissAppealStatus(String missAppealStatus) {
        this.missAppealStatus = missAppealStatus;
    }

    public String getHasRead() {
        return hasRead;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public String getMissFiles() {
        return missFiles;
    }

    public void setMissFiles(String missFiles) {
        this.missFiles = missFiles;
    }

    public String getMissName() {
        return missName;
    }

    public void setMissName(String missName) {
        this.missName = missName;
    }

    public String getMissRemark() {
        return missRemark;
    }

    public void setMissRemark(String missRemark) {
        this.missRemark = missRemark;
    }

    public String getMissStatus() {
        return missStatus;
    }

    public void setMissStatus(String missStatus) {
        this.missStatus = missStatus;
    }

    public int getMissStoreId() {
        return missStoreId;
    }

    public void setMissStoreId(int missStoreId) {
        this.missStoreId = missStoreId;
    }
}
