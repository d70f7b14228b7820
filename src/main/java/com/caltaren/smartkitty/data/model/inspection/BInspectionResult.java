/*
 * Wraps a list of BInspectionList rows; the setter keeps the caller's list itself and the getter
 * hands back that same reference.
 */
package com.caltaren.smartkitty.data.model.inspection;

import java.io.Serializable;
import java.util.List;

public class BInspectionResult implements Serializable{
    private List<BInspectionList> pList;

    public void setPList(List<BInspectionList> pList) {
        this.pList = pList;
    }
    public List<BInspectionList> getPList() {
        return pList;
    }

}
