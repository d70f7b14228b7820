/*
 * Holds a brand list. Under JavaBeans naming, getOList names a property called OList, not oList.
 */
package com.caltaren.smartkitty.data.model.video.storecount;

import java.io.Serializable;
import java.util.List;

//品牌门店
public class BBrandList implements Serializable{
    private List<BBrand> oList;


    public void setOList(List<BBrand> oList){
        this.oList = oList;
    }
    public List<BBrand> getOList(){
        return this.oList;
    }
}
