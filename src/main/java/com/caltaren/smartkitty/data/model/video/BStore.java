/*
 * Describes one store: its name, id, code, three manager phone numbers and the devices it owns.
 * Each BDevice in dList carries its own storeId, which callers can match against this store's id.
 */
package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;
import java.util.List;

public class BStore implements Serializable {
    private String haseeTel;  //总经理电话
    private String marketTel; //维修经理电话
    private String sName;   //门店名称
    private String salesTel;  //销售经理电话
    private String storeId;  //门店id
    /**
     * The device list is returned by reference, so edits made through getdList change this store,
     * and it is null until it is set.
     */
    private List<BDevice> dList;  //设备列表

    private String storeCode;

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public List<BDevice> getdList() {
        return dList;
    }

    public void setdList(List<BDevice> dList) {
        this.dList = dList;
    }

    public String getHaseeTel() {
        return haseeTel;
    }

    public void setHaseeTel(String haseeTel) {
        this.haseeTel = haseeTel;
    }

    public String getMarketTel() {
        return marketTel;
    }

    public void setMarketTel(String marketTel) {
        this.marketTel = marketTel;
    }


    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getSalesTel() {
        return salesTel;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
