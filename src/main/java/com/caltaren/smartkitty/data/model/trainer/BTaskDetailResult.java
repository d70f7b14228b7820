/*
 * Pairs a currentTime string with a list of BTaskDetail entries. Both are stored exactly as passed
 * in, and the time text is never parsed.
 */
package com.caltaren.smartkitty.data.model.trainer;

import java.io.Serializable;
import java.util.List;

public class BTaskDetailResult implements Serializable {
    private String currentTime;

    private List<BTaskDetail> pList;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<BTaskDetail> getpList() {
        return pList;
    }

    public void setpList(List<BTaskDetail> pList) {
        this.pList = pList;
    }
}
