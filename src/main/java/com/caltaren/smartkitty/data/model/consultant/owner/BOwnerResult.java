/*
 * Serializable wrapper around a list of BOwnerList records. The list is null until setOwnerList is
 * called and is returned as the same reference.
 */
package com.caltaren.smartkitty.data.model.consultant.owner;

import java.io.Serializable;
import java.util.List;

public class BOwnerResult implements Serializable {
    private List<BOwnerList> ownerList;

    public void setOwnerList(List<BOwnerList> ownerList) {
        this.ownerList = ownerList;
    }

    public List<BOwnerList> getOwnerList() {
        return ownerList;
    }

}
