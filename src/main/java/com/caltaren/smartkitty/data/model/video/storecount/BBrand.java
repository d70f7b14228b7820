/*
 * Pairs a brand name with an int store count, which reads 0 on a new instance until it is set.
 */
package com.caltaren.smartkitty.data.model.video.storecount;

import java.io.Serializable;

public class BBrand implements Serializable {
    private String name;
    private int storeCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }
}
