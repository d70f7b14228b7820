/*
 * Wraps a list of BGuardDetailsFileList groups with an int status that reads 0 until set. It has
 * the same shape as BDutyFileSortResult, but the two classes share no type.
 */
package com.caltaren.smartkitty.data.model.guard.guarddetails;

import java.io.Serializable;
import java.util.List;

/**
 * 图片排序
 */
public class BGuardFileSortResult implements Serializable{
    private List<BGuardDetailsFileList> fileSort;	//整体排序实体
    private int fstatus;	//状态码


    public List<BGuardDetailsFileList> getFileSort() {
        return fileSort;
    }

    public void setFileSort(List<BGuardDetailsFileList> fileSort) {
        this.fileSort = fileSort;
    }

    public int getFstatus() {
        return fstatus;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }
}
