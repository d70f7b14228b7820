/*
 * Carries three manager contact numbers as plain strings, with the same field names BStore
 * declares. Nothing is validated, so any of them may be null or empty.
 */
package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;

public class BPhone implements Serializable {
    private String haseeTel;  //总经理电话
    private String marketTel; //维修经理电话
    private String salesTel;  //销售经理电话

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

    public String getSalesTel() {
        return salesTel;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }
}
