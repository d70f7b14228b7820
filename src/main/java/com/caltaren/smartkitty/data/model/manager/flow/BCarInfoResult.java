/*
 * Holds car flow figures as two int summaries and two lists of BCarFlow, each behind a plain
 * getter and setter.
 */
package com.caltaren.smartkitty.data.model.manager.flow;

import java.io.Serializable;
import java.util.List;

public class BCarInfoResult implements Serializable {

    /**
     * average and total are stored as given and never computed from hourCarFlow or totalCarFlow,
     * so they stay 0 unless set, even when the lists hold data.
     */
    private int average;
    private int total;
    private List<BCarFlow> hourCarFlow;
    private List<BCarFlow> totalCarFlow;

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public List<BCarFlow> getHourCarFlow() {
        return hourCarFlow;
    }

    public void setHourCarFlow(List<BCarFlow> hourCarFlow) {
        this.hourCarFlow = hourCarFlow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BCarFlow> getTotalCarFlow() {
        return totalCarFlow;
    }

    public void setTotalCarFlow(List<BCarFlow> totalCarFlow) {
        this.totalCarFlow = totalCarFlow;
    }


}
