/*
 * Top of the area review response: a single list of MissStoreList groups. It is null until set,
 * and the setter keeps the given list by reference.
 */
package com.caltaren.smartkitty.data.model.consultant.area.s;

import java.io.Serializable;
import java.util.List;

public class MissStoreListResult implements Serializable{

    private List<MissStoreList> missStoreList;

    public void setMissStoreList(List<MissStoreList> missStoreList) {
        this.missStoreList = missStoreList;
    }

    public List<MissStoreList> getMissStoreList() {
        return missStoreList;
    }

}
