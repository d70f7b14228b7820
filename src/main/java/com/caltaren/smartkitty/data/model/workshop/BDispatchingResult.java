/*
 * Returns the start-work dispatch list together with three queue counts: waiting to enter, waiting
 * for extra items and waiting to finish. BWaitFinishResult carries the same three counts with a
 * different list type.
 */
package com.caltaren.smartkitty.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BDispatchingResult implements Serializable {
    private List<BDispatching> wList;  //开工派单
    private String waitDispatchCount;  //待进场
    private String waitExtraCount;     //待加项单数
    /**
     * The counts are strings, so parse them before summing, since "2" + "3" concatenates to "23"
     * rather than giving 5.
     */
    private String waitFinishCount;    //待完工单数

    public List<BDispatching> getwList() {
        return wList;
    }

    public void setwList(List<BDispatching> wList) {
        this.wList = wList;
    }

    public String getWaitDispatchCount() {
        return waitDispatchCount;
    }

    public void setWaitDispatchCount(String waitDispatchCount) {
        this.waitDispatchCount = waitDispatchCount;
    }

    public String getWaitExtraCount() {
        return waitExtraCount;
    }

    public void setWaitExtraCount(String waitExtraCount) {
        this.waitExtraCount = waitExtraCount;
    }

    public String getWaitFinishCount() {
        return waitFinishCount;
    }

    public void setWaitFinishCount(String waitFinishCount) {
        this.waitFinishCount = waitFinishCount;
    }
}
