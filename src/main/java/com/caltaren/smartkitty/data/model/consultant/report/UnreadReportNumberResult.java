/*
 * Serializable holder for a single unread-report count. The int reads 0 until setReportNumber is
 * called, and negative values are not rejected.
 */
package com.caltaren.smartkitty.data.model.consultant.report;

import java.io.Serializable;

public class UnreadReportNumberResult implements Serializable {
    private int reportNumber;

    public void setReportNumber(int reportNumber) {
        this.reportNumber = reportNumber;
    }
    public int getReportNumber() {
        return reportNumber;
    }
}
