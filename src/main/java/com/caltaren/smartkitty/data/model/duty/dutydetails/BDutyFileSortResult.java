/*
 * Wraps a list of BDutyDetailsFileList groups, each pairing a time with its files, plus an int
 * status that reads 0 until set; the list is held by reference and not copied.
 */
package com.caltaren.smartkitty.data.model.duty.dutydetails;

import java.io.Serializable;
import java.util.List;

public class BDutyFileSortResult implements Serializable {
    private List<BDutyDetailsFileList> fileSort;
    private int fstatus;

    public List<BDutyDetailsFileList> getFileSort() {
        return fileSort;
    }

    public void setFileSort(List<BDutyDetailsFileList> fileSort) {
        this.fileSort = fileSort;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }
}
