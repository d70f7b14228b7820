/*
 * Pairs dispatch entries with workstation entries, per the notes, in two ArrayLists. Both getters
 * return the stored lists themselves, so changes made through them reach this object.
 */
package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;
import java.util.ArrayList;

public class BViewerListResult implements Serializable {
    private ArrayList<BIList> iList;      //派单信息
    private ArrayList<BViewer> vList;     //工位信息

    public ArrayList<BIList> getiList() {
        return iList;
    }

    public void setiList(ArrayList<BIList> iList) {
        this.iList = iList;
    }

    public ArrayList<BViewer> getvList() {
        return vList;
    }

    public void setvList(ArrayList<BViewer> vList) {
        this.vList = vList;
    }
}
