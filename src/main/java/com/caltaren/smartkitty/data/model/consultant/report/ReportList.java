/*
 * Serializable entry for one report file: name, path, read and PDF markers as Strings, an int
 * report id, plus a status string and an active flag.
 */
package com.caltaren.smartkitty.data.model.consultant.report;

import java.io.Serializable;

public class ReportList implements Serializable {
    /**
     * The accessors drop the m prefix (isActive, getStatus), so bean-style tools see the
     * properties active and status, while field-based tools see mActive and mStatus. Reads false
     * until setActive is called.
     */
    private boolean mActive;
    private String mStatus;
    private String fileName;
    private String filePath;
    /**
     * hasRead and isPdf are Strings, not booleans, so callers test them by text value; null means
     * the value was never set.
     */
    private String hasRead;
    private String isPdf;
    /**
     * An int, so it reads 0 when never set, which can't be told apart from a real id of 0.
     */
    private int userReportId;

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getFileName() {
        return fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getFilePath() {
        return filePath;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }
    public String getHasRead() {
        return hasRead;
    }

    public void setIsPdf(String isPdf) {
        this.isPdf = isPdf;
    }
    public String getIsPdf() {
        return isPdf;
    }

    public void setUserReportId(int userReportId) {
        this.userReportId = userReportId;
    }
    public int getUserReportId() {
        return userReportId;
    }
}
