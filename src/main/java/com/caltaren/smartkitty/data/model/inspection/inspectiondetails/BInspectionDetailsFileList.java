/*
 * Groups a list of BFile entries under a time string. The list is stored and returned by
 * reference, so changes made through either side show up in the other.
 */
package com.caltaren.smartkitty.data.model.inspection.inspectiondetails;

import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;

import java.io.Serializable;
import java.util.List;

public class BInspectionDetailsFileList implements Serializable{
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
