/*
 * Carries one event result: a list of BEventList entries, a current time string and three totals.
 * Unlike the pending-event result, the totals here are Strings, so they read null rather than 0
 * when unset. No parsing into numbers happens in this class, and the list is returned as the same
 * reference it was given.
 */
package com.caltaren.smartkitty.data.model.event;

import java.io.Serializable;
import java.util.List;

public class BEventResult implements Serializable {

    private String allTotal;
    private String currentTime;
    private List<BEventList> iList;
    private String myTotal;
    private String pendTotal;

    public String getAllTotal() {
        return allTotal;
    }

    public void setAllTotal(String allTotal) {
        this.allTotal = allTotal;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<BEventList> getiList() {
        return iList;
    }

    public void setiList(List<BEventList> iList) {
        this.iList = iList;
    }

    public String getMyTotal() {
        return myTotal;
    }

    public void setMyTotal(String myTotal) {
        this.myTotal = myTotal;
    }

    public String getPendTotal() {
        return pendTotal;
    }

    public void setPendTotal(String pendTotal) {
        this.pendTotal = pendTotal;
    }
}
