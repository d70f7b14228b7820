/*
 * Wraps a list of BGuardList rows behind one getter and setter; the list reads null until set and
 * is never copied.
 */
package com.caltaren.smartkitty.data.model.guard;

import java.io.Serializable;
import java.util.List;

public class BGuardResult implements Serializable{

    private List<BGuardList> pList;

    public void setPList(List<BGuardList> pList){
        this.pList = pList;
    }
    public List<BGuardList> getPList(){
        return this.pList;
    }
}
