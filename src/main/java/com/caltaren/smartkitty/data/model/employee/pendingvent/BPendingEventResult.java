/*
 * Carries one result made of three int totals, a current time string and a list of
 * BPendingFileList entries, all set and read through plain accessors. Nothing here ties allTotal,
 * myTotal or pendTotal to the list's size or to each other, so any agreement between them is up to
 * whoever fills the object. Unset totals read 0 and an unset list reads null.
 */
package com.caltaren.smartkitty.data.model.employee.pendingvent;

import java.io.Serializable;
import java.util.List;

public class BPendingEventResult implements Serializable {

    private int allTotal;
    private String currentTime;
    private List<BPendingFileList> iList;
    private int myTotal;
    private int pendTotal;

    public int getAllTotal() {
        return allTotal;
    }

    public void setAllTotal(int allTotal) {
        this.allTotal = allTotal;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<BPendingFileList> getiList() {
        return iList;
    }

    public void setiList(List<BPendingFileList> iList) {
        this.iList = iList;
    }

    public int getMyTotal() {
        return myTotal;
    }

    public void setMyTotal(int myTotal) {
        this.myTotal = myTotal;
    }

    public int getPendTotal() {
        return pendTotal;
    }

    public void setPendTotal(int pendTotal) {
        this.pendTotal = pendTotal;
    }
}
