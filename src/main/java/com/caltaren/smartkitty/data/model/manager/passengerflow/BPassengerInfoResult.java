/*
 * Holds passenger flow figures in the same shape as the car flow result: two int summaries and two
 * lists of BPassengerFlow, with no logic beyond plain accessors.
 */
package com.caltaren.smartkitty.data.model.manager.passengerflow;

import java.io.Serializable;
import java.util.List;

public class BPassengerInfoResult implements Serializable {

    /**
     * Being an int, average cannot carry a fraction. The class never derives it or total from the
     * lists, so both reflect only what a setter stored.
     */
    private int average;
    private int total;
    private List<BPassengerFlow> hourCustomerFlow;
    private List<BPassengerFlow> totalCustomerFlow;

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public List<BPassengerFlow> getHourCustomerFlow() {
        return hourCustomerFlow;
    }

    public void setHourCustomerFlow(List<BPassengerFlow> hourCustomerFlow) {
        this.hourCustomerFlow = hourCustomerFlow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BPassengerFlow> getTotalCustomerFlow() {
        return totalCustomerFlow;
    }

    public void setTotalCustomerFlow(List<BPassengerFlow> totalCustomerFlow) {
        this.totalCustomerFlow = totalCustomerFlow;
    }


}
