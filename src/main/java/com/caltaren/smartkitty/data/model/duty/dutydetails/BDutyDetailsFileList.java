/*
 * Groups a list of BFile records, taken from the guard details package, with one time string; both
 * are stored and returned as the same references, and either reads null until set.
 */
package com.caltaren.smartkitty.data.model.duty.dutydetails;

import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;

import java.io.Serializable;
import java.util.List;

public class BDutyDetailsFileList implements Serializable {
    private List<BFile> fList;
    private String time;

    public List<BFile> getfList() {
        return fList;
    }

    public void setfList(List<BFile> fList) {
        this.fList = fList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
