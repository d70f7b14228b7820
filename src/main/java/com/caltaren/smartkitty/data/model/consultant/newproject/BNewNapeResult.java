/*
 * Response holding a list of BNapeList items, the latest time and an unfinished flag kept as a
 * String. Like BNapeList it does not implement Serializable, so it cannot go through Java
 * serialization.
 */
package com.caltaren.smartkitty.data.model.consultant.newproject;

import java.util.List;

public class BNewNapeResult {
    private List<BNapeList> eList;
    private String latestTime;
    private String hasUnfinish;

    public void setEList(List<BNapeList> eList) {
        this.eList = eList;
    }
    public List<BNapeList> getEList() {
        return eList;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }
    public String getLatestTime() {
        return latestTime;
    }

    public String getHasUnfinish() {
        return hasUnfinish;
    }

    public void setHasUnfinish(String hasUnfinish) {
        this.hasUnfinish = hasUnfinish;
    }
}
