/*
 * Pairs the brand list with the region list, as the field notes say. Both lists are stored and
 * returned by reference, and either one stays null if it is never set.
 */
package com.caltaren.smartkitty.data.model.video;

import com.caltaren.smartkitty.data.model.city.BCity;
import com.caltaren.smartkitty.data.model.common.BBrand;

import java.io.Serializable;
import java.util.List;

public class BSiteProvinceResult implements Serializable {
    private List<BBrand> oList;   //品牌列表
    private List<BCity> rList;    //区域列表

    public List<BBrand> getoList() {
        return oList;
    }

    public void setoList(List<BBrand> oList) {
        this.oList = oList;
    }

    public List<BCity> getrList() {
        return rList;
    }

    public void setrList(List<BCity> rList) {
        this.rList = rList;
    }
}
