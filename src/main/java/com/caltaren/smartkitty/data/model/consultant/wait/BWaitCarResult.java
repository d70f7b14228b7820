/*
 * Serializable waiting-car summary: two counts and a list of BWaitCarList rows. Unlike
 * BPendingCarResult, the counts are Strings, so they are null rather than 0 when unset and must be
 * parsed before any arithmetic. Nothing here ties either count to the size of the list.
 */
package com.caltaren.smartkitty.data.model.consultant.wait;

import java.io.Serializable;
import java.util.List;

public class BWaitCarResult implements Serializable {
    /**
     * receiveCarCount: (string, optional): 待接车数量 ,
     * waitDeliveryCount: (string, optional): 待交车数量 ,
     * cList: (Array[WaitCarData], optional): 待接车数组
     */
    private String receiveCarCount;//待接车数量
    private String waitDeliveryCount;//待交车数量
    /**
     * Null until setcList is called; the getter hands back the same list reference that was
     * stored.
     */
    private List<BWaitCarList> cList;

    public String getReceiveCarCount() {
        return receiveCarCount;
    }

    public void setReceiveCarCount(String receiveCarCount) {
        this.receiveCarCount = receiveCarCount;
    }

    public String getWaitDeliveryCount() {
        return waitDeliveryCount;
    }

    public void setWaitDeliveryCount(String waitDeliveryCount) {
        this.waitDeliveryCount = waitDeliveryCount;
    }

    public List<BWaitCarList> getcList() {
        return cList;
    }

    public void setcList(List<BWaitCarList> cList) {
        this.cList = cList;
    }
}
