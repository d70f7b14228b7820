/*
 * Returns orders awaiting completion as BWaitFinish entries, plus the same three queue counts that
 * BDispatchingResult carries.
 */
package com.caltaren.smartkitty.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BWaitFinishResult implements Serializable {
    /**
     * wList is null until it is set and is returned by reference, so iterating it needs a null
     * check.
     */
    private List<BWaitFinish> wList;
    private String waitDispatchCount;  //待进场
    private String waitExtraCount;     //待加项单数
    /**
     * An unset count reads null rather than "0", so parse it only after a null check.
     */
    private String waitFinishCount;    //待完工单数

    public List<BWaitFinish> getwList() {
        return wList;
    }

    public void setwList(List<BWaitFinish> wList) {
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
