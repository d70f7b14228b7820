/*
 * Pairs a time string with a list of BFile records from this package; both are held by reference
 * and read null until set.
 */
package com.caltaren.smartkitty.data.model.guard.guarddetails;

import java.io.Serializable;
import java.util.List;

public class BGuardDetailsFileList implements Serializable{
    private List<BFile> fList;
    private String time;		//时间

    public List<BFile> getfList() {
        return fList;
    }

    public void setfList(List<BFile> fList) {
        this.fList = fList;
    }

    public void setTime(String time){
        this.time = time;
    }
    public String getTime(){
        return this.time;
    }
}
