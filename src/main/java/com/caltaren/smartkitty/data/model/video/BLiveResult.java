/*
 * Wraps a list of BLive entries; getuList hands back the stored list itself, not a copy.
 */
package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;
import java.util.List;

public class BLiveResult implements Serializable {
    private List<BLive> uList;

    public List<BLive> getuList() {
        return uList;
    }

    public void setuList(List<BLive> uList) {
        this.uList = uList;
    }
}
