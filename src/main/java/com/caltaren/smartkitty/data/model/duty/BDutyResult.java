/*
 * Serializable wrapper for a list of BDutyList rows; the list is null until setpList is called and
 * is returned as stored.
 */
package com.caltaren.smartkitty.data.model.duty;

import java.io.Serializable;
import java.util.List;

public class BDutyResult implements Serializable {
    private List<BDutyList> pList;

    public List<BDutyList> getpList() {
        return pList;
    }

    public void setpList(List<BDutyList> pList) {
        this.pList = pList;
    }
}
