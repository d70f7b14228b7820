/*
 * Pairs two int counts with two lists: iCount beside iList, and pCount beside pList.
 */
package com.caltaren.smartkitty.data.model.manager.eventcount;

import java.io.Serializable;
import java.util.List;

public class BEventCountResult implements Serializable{
    /**
     * Nothing ties iCount to iList.size() or pCount to pList.size(). Each count is whatever its
     * setter was given, so a count of 5 beside a two-element list is accepted.
     */
    private int iCount;
    private List<BTotleCount> iList;
    private int pCount;
    private List<BPendingEvent> pList;

    public int getiCount() {
        return iCount;
    }

    public void setiCount(int iCount) {
        this.iCount = iCount;
    }

    public List<BTotleCount> getiList() {
        return iList;
    }

    public void setiList(List<BTotleCount> iList) {
        this.iList = iList;
    }

    public int getpCount() {
        return pCount;
    }

    public void setpCount(int pCount) {
        this.pCount = pCount;
    }

    public List<BPendingEvent> getpList() {
        return pList;
    }

    public void setpList(List<BPendingEvent> pList) {
        this.pList = pList;
    }
}
