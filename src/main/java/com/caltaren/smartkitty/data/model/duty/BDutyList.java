/*
 * Serializable record for one patrol or duty plan: an int plan id, the creator and the receiver
 * with their role names, and the patrol area, store, time and first picture. All text is stored as
 * given with no checks, and every String field is null until set.
 */
package com.caltaren.smartkitty.data.model.duty;

import java.io.Serializable;

public class BDutyList implements Serializable {
    /**
     * The only numeric field; it reads 0 when unset, which can't be told apart from a real id of
     * 0.
     */
    private int planId;
    //创建者名称
    private String createrName;
    //接收者名字
    private String receiverName;
    //巡检地点
    private String patrolArea;
    //店面名字
    private String storeName;
    //完工时间
    private String patrolTime;
    //巡检图片
    private String fisrtPic;
    /**
     * Role names are set apart from createrName and receiverName, so a person's name and role can
     * fall out of step if only one of them is updated.
     */
    private String createRoleName;//创建者的角色名
    private String receiverRoleName;//责任人的角色名

    public String getCreateRoleName() {
        return createRoleName;
    }

    public void setCreateRoleName(String createRoleName) {
        this.createRoleName = createRoleName;
    }

    public String getReceiverRoleName() {
        return receiverRoleName;
    }

    public void setReceiverRoleName(String receiverRoleName) {
        this.receiverRoleName = receiverRoleName;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    /**
     * A single String picture reference rather than a list, so each row carries at most one image.
     */
    public void setFisrtPic(String fisrtPic) {
        this.fisrtPic = fisrtPic;
    }
    public String getFisrtPic() {
        return fisrtPic;
    }

    public void setPatrolArea(String patrolArea) {
        this.patrolArea = patrolArea;
    }
    public String getPatrolArea() {
        return patrolArea;
    }

    /**
     * Free text with no format check, so any parsing or ordering by time is left to the caller.
     */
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

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
    public String getReceiverName() {
        return receiverName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
    public String getStoreName() {
        return storeName;
    }
}
