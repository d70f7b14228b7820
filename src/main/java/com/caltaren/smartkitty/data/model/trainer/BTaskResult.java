/*
 * Pairs a currentTime string with a list of BTask entries. Neither setter checks its argument, so
 * null is accepted and returned as null.
 */
package com.caltaren.smartkitty.data.model.trainer;

import java.io.Serializable;
import java.util.List;

public class BTaskResult implements Serializable{
    private String currentTime;
    private List<BTask> tList;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<BTask> gettList() {
        return tList;
    }

    public void settList(List<BTask> tList) {
        this.tList = tList;
    }
}
