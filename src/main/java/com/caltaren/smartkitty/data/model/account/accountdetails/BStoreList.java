/*
 * Serializable pair of a store name and an integer store id.
 */
package com.caltaren.smartkitty.data.model.account.accountdetails;

import java.io.Serializable;

public class BStoreList implements Serializable{
    private String storeName;
    /**
     * An int rather than an Integer, so an unset id reads as 0, not null.
     */
    private int stroeId;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getStroeId() {
        return stroeId;
    }

    public void setStroeId(int stroeId) {
        this.stroeId = stroeId;
    }
}
