/*
 * Holds one row of an inspection plan listing as nine private fields, each read or written
 * directly by a getter and setter with no checks or conversion. String fields read back as null
 * and int fields as 0 until set. The class implements Serializable, so instances can be written
 * with Java serialization.
 */
package com.caltaren.smartkitty.data.model.inspection;

import java.io.Serializable;

public class BInspectionList implements Serializable{
    private String createRoleName;
    private String createrName;
    private String firstPic;
    /**
     * Kept as a raw int, with no range limit and no meaning given to any value in this class.
     */
    private int fstatus;
    /**
     * Held as text exactly as given, so any date format or parsing is left to the code that sets
     * and reads it.
     */
    private String patrolTime;
    private int planId;
    private String planName;
    private int storeCount;
    private String storeName;

    public String getCreateRoleName() {
        return createRoleName;
    }

    public void setCreateRoleName(String createRoleName) {
        this.createRoleName = createRoleName;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }
    public String getFirstPic() {
        return firstPic;
    }

    public void setFstatus(int fstatus) {
        this.fstatus = fstatus;
    }
    public int getFstatus() {
        return fstatus;
    }

    public void setPatrolTime(String patrolTime) {
        this.patrolTime = patrolTime;
    }
    public String getPatrolTime() {
        return patrolTime;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
    public int getPlanId() {
        return planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
    public String getPlanName() {
        return planName;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }
    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
    public String getStoreName() {
        return storeName;
    }
}
