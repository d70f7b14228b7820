/*
 * Serializable bundle of three lists (BCity, BBrand and BRoleList entries), a version string and
 * an integer showBox value; each setter replaces its field wholesale.
 */
package com.caltaren.smartkitty.data.model.common;

import com.caltaren.smartkitty.data.model.city.BCity;

import java.io.Serializable;
import java.util.List;

public class BAppInfoResult implements Serializable{
    private List<BCity> aList;
    private List<BBrand> bList;
    private List<BRoleList> rList;
    private String version;
    /**
     * showBox starts at 1 instead of int's default 0, so a freshly built instance reports 1 before
     * any setter runs.
     */
    private int showBox=1;





    public void setAList(List<BCity> aList) {
        this.aList = aList;
    }

    public List<BCity> getAList() {
        return aList;
    }

    public void setBList(List<BBrand> bList) {
        this.bList = bList;
    }

    public List<BBrand> getBList() {
        return bList;
    }

    public void setRList(List<BRoleList> rList) {
        this.rList = rList;
    }

    public List<BRoleList> getRList() {
        return rList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public int getShowBox() {
        return showBox;
    }

    public void setShowBox(int showBox) {
        this.showBox = showBox;
    }
}
