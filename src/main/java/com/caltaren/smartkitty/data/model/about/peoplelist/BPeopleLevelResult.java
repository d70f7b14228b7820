/*
 * Serializable holder pairing a type string with a list of BLevelList entries; both setters store
 * the given reference as is, with no copying.
 */
package com.caltaren.smartkitty.data.model.about.peoplelist;

import java.io.Serializable;
import java.util.List;

public class BPeopleLevelResult implements Serializable{
    /**
     * type has package access, so classes in this package can read it without calling getType.
     */
    String type;
    private List<BLevelList> uList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BLevelList> getuList() {
        return uList;
    }

    public void setuList(List<BLevelList> uList) {
        this.uList = uList;
    }
}
