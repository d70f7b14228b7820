/*
 * Wraps a list of BTrainer entries, held and returned as the same reference the setter received.
 */
package com.caltaren.smartkitty.data.model.trainer;

import java.io.Serializable;
import java.util.List;

public class BTrainerResult implements Serializable{
    private List<BTrainer> pList;

    public List<BTrainer> getpList() {
        return pList;
    }

    public void setpList(List<BTrainer> pList) {
        this.pList = pList;
    }
}
