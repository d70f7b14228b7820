/*
 * Serializable holder for a list of MissStoreList entries, stored by reference and returned as is
 * by the getter.
 */
package com.caltaren.smartkitty.data.model.consultant.area;

import java.io.Serializable;
import java.util.List;

public class MissStoreResult implements Serializable{
    private List<MissStoreList> missStoreList;

    public void setMissStoreList(List<MissStoreList> missStoreList) {
        this.missStoreList = missStoreList;
    }

    public List<MissStoreList> getMissStoreList() {
        return missStoreList;
    }
}
