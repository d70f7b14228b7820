/*
 * Holds report entries as a list of ReportList, which stays null until set.
 */
package com.caltaren.smartkitty.data.model.consultant.report;

import java.io.Serializable;
import java.util.List;

public class ReportResult implements Serializable {
    private List<ReportList> reportList;

    public List<ReportList> getReportList() {
        return reportList;
    }

    public void setReportList(List<ReportList> reportList) {
        this.reportList = reportList;
    }
}
