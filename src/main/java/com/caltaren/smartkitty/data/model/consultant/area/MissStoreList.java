/*
 * One store in a missing-work list, with an int store id, a name and two counts.
 */
package com.caltaren.smartkitty.data.model.consultant.area;

import java.io.Serializable;

public class MissStoreList implements Serializable {
    private int storeId;
    private String storeName;
    /**
     * unFinishCount and totalCount are independent ints that default to 0; nothing here keeps
     * unFinishCount at or below totalCount.
     */
    private int unFinishCount;
    /**
     * A ratio such as 3 of 10 divides by totalCount, which is 0 when unset.
     */
    private int totalCount;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getUnFinishCount() {
        return unFinishCount;
    }

    public void setUnFinishCount(int unFinishCount) {
        this.unFinishCount = unFinishCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
