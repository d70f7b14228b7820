/*
 * Describes one plan for a store: int id, plan name and content, store id and name, two int
 * counters and an end time kept as text.
 */
package com.caltaren.smartkitty.data.model.trainer;

import java.io.Serializable;

public class BTrainer implements Serializable {
    private int id;
    private String planName;
    private String planContent;
    private String storeId;
    private String storeName;
    /**
     * count and iCount are independent ints, both 0 on a new instance, and nothing here keeps one
     * in step with or below the other.
     */
    private int count;
    private int iCount;
    /**
     * endTime is unparsed text, so date comparisons need the caller to parse it.
     */
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanContent() {
        return planContent;
    }

    public void setPlanContent(String planContent) {
        this.planContent = planContent;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The accessor pair is spelled getiCount/setiCount, so a lookup of this property by bean name
     * must use exactly that spelling.
     */
    public int getiCount() {
        return iCount;
    }

    public void setiCount(int iCount) {
        this.iCount = iCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
