/*
 * Bundles a list of BEventTpeList and a list of BBelongStore, each stored by reference and null
 * until set. Serializing it requires both element types to be Serializable too.
 */
package com.caltaren.smartkitty.data.model.login;

import java.io.Serializable;
import java.util.List;

public class BLoginInfoResult implements Serializable{
    private List<BEventTpeList> iList;
    private List<BBelongStore> sList;

    public List<BEventTpeList> getiList() {
        return iList;
    }

    public void setiList(List<BEventTpeList> iList) {
        this.iList = iList;
    }

    public List<BBelongStore> getsList() {
        return sList;
    }

    public void setsList(List<BBelongStore> sList) {
        this.sList = sList;
    }
}
