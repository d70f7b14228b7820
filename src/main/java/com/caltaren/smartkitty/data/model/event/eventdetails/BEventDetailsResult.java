/*
 * Pairs a single BFile with a list of BEventDetailsList entries. The two fields are independent,
 * each reads null until set, and the accessors hand back the same references they were given.
 */
package com.caltaren.smartkitty.data.model.event.eventdetails;

import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;

import java.io.Serializable;
import java.util.List;

/**
 * 事件详情
 */

public class BEventDetailsResult implements Serializable{

    private BFile fille;
    private List<BEventDetailsList> aList;

    public List<BEventDetailsList> getaList() {
        return aList;
    }

    public void setaList(List<BEventDetailsList> aList) {
        this.aList = aList;
    }

    public BFile getFille() {
        return fille;
    }

    public void setFille(BFile fille) {
        this.fille = fille;
    }
}
