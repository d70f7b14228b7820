/*
 * Serializable holder for one list of BLevelList entries, read and replaced only through its
 * getter and setter.
 */
package com.caltaren.smartkitty.data.model.about.peoplelist;

import java.io.Serializable;
import java.util.List;

public class BPeopleListResult implements Serializable{
    private List<BLevelList> uList;

    public List<BLevelList> getUList() {
        return uList;
    }

    public void setUList(List<BLevelList> uList) {
        this.uList = uList;
    }
}
