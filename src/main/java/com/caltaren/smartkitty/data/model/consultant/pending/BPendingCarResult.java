/*
 * Serializable page of pending-car data: two int counters plus a list of BPendingCarList rows. The
 * counters are set apart from the list, so receiveCarCount need not equal the list size. The
 * counters read 0 and the list is null until set.
 */
package com.caltaren.smartkitty.data.model.consultant.pending;

import java.io.Serializable;
import java.util.List;

public class BPendingCarResult implements Serializable {

    private int receiveCarCount;//待接车数量
    private int waitDeliveryCount;//待交车数量
    private List<BPendingCarList> cList;//待接车数组

    public void setCList(List<BPendingCarList> cList) {
        this.cList = cList;
    }

    public List<BPendingCarList> getCList() {
        return cList;
    }

    public void setReceiveCarCount(int receiveCarCount) {
        this.receiveCarCount = receiveCarCount;
    }

    public int getReceiveCarCount() {
        return receiveCarCount;
    }

    public void setWaitDeliveryCount(int waitDeliveryCount) {
        this.waitDeliveryCount = waitDeliveryCount;
    }

    public int getWaitDeliveryCount() {
        return waitDeliveryCount;
    }
}
