/*
 * Carries a list of BInspectionDetailsFileList groups plus an int fstatus. The two fields are
 * independent, and fstatus reads as 0 and fileSort as null until their setters run.
 */
package com.caltaren.smartkitty.data.model.inspection.inspectiondetails;

import java.io.Serializable;
import java.util.List;

public class BInspectionFileSortResult implements Serializable{
    private List<BInspectionDetailsFileList> fileSort;
    private int fstatus;

    public List<BInspectionDetailsFileList> getFileSort() {
        return fileSort;
    }

    public void setFileSort(List<BInspectionDetailsFileList> fileSort) {
        this.fileSort = fileSort;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }

}
