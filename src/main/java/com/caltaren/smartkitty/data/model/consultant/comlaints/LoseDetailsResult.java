/*
 * Details of one violation and its appeal as four Strings: the violation's remark and file paths
 * beside the appeal's reason and file paths.
 */
package com.caltaren.smartkitty.data.model.consultant.comlaints;

import java.io.Serializable;

public class LoseDetailsResult implements Serializable{
    /**
     * Each path field is one String, and nothing here splits it into single paths. A null means
     * the value was never set.
     */
    private String appealFilePaths;
    private String appealReason;
    private String missFilePaths;
    private String missRemark;

    public void setAppealFilePaths(String appealFilePaths) {
        this.appealFilePaths = appealFilePaths;
    }

    public String getAppealFilePaths() {
        return appealFilePaths;
    }

    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }

    public String getAppealReason() {
        return appealReason;
    }

    public void setMissFilePaths(String missFilePaths) {
        this.missFilePaths = missFilePaths;
    }

    public String getMissFilePaths() {
        return missFilePaths;
    }

    public void setMissRemark(String missRemark) {
        this.missRemark = missRemark;
    }

    public String getMissRemark() {
        return missRemark;
    }
}
