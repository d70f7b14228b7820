/*
 * Holds one row of a guard list as eight String fields and one int planId, each reached only
 * through its own getter and setter. No field is checked or derived from another; the Strings read
 * null and planId reads 0 until set. Because the class is Serializable, all nine fields travel
 * together when an instance is serialized.
 */
package com.caltaren.smartkitty.data.model.guard;

import java.io.Serializable;

public class BGuardList implements Serializable{

    private String createRoleName;		//String	发送人
    private String receiverRoleName;	//String	接收人
    private String createrName;	//String	姓名
    /**
     * A single String rather than a list, so one row carries at most one picture reference.
     */
    private String fisrtPic;		//String	首图片
    private String patrolArea;	//String	巡区
    /**
     * Kept as text; no date parsing or ordering is done in this class.
     */
    private String patrolTime;	//String	时间
    /**
     * The only int field in the row, so an unset id reads 0 where every other field reads null.
     */
    private int planId;		//Int	巡检编号
    private String receiverName;	//String	负责人
    private String storeName;		//String	门店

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

    public void setFisrtPic(String fisrtPic){
        this.fisrtPic = fisrtPic;
    }
    public String getFisrtPic(){
        return this.fisrtPic;
    }
    public void setPatrolArea(String patrolArea){
        this.patrolArea = patrolArea;
    }
    public String getPatrolArea(){
        return this.patrolArea;
    }
    public void setPatrolTime(String patrolTime){
        this.patrolTime = patrolTime;
    }
    public String getPatrolTime(){
        return this.patrolTime;
    }
    public void setPlanId(int planId){
        this.planId = planId;
    }
    public int getPlanId(){
        return this.planId;
    }
    public void setReceiverName(String receiverName){
        this.receiverName = receiverName;
    }
    public String getReceiverName(){
        return this.receiverName;
    }
    public void setStoreName(String storeName){
        this.storeName = storeName;
    }
    public String getStoreName(){
        return this.storeName;
    }
}
