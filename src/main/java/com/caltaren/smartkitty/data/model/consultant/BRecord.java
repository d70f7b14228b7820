/*
 * Serializable record of one entry: six stage strings, an Integer precheckId, owner name and
 * phone, plate number, and the open and delivery times, all exposed through plain getter and
 * setter pairs.
 */
package com.caltaren.smartkitty.data.model.consultant;

import java.io.Serializable;

public class BRecord implements Serializable{
    /**
     * The six stage fields are plain strings with no ordering or state rule enforced here; each
     * setter overwrites its field independently of the others.
     */
    private String enter;
    private String precheck;
    private String dispatch;
    private String work;
    private String finish;
    private String deliver;
    /**
     * An Integer, not an int, so it is null when unset, and unboxing it into an int without a null
     * check throws NullPointerException.
     */
    private Integer precheckId;
    private String ownerName;
    private String enterTime;//开单时间
    private String deliverTime; //交车时间

    public Integer getPrecheckId() {
        return precheckId;
    }

    public void setPrecheckId(Integer precheckId) {
        this.precheckId = precheckId;
    }

    /**
     * plateNumber and ownerPhone are declared further down the class; Java allows instance methods
     * to use fields declared after them.
     */
    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getEnterTime() {
        return enterTime;
    }

    /**
     * Both times are stored as given strings, with no parsing, and nothing checks that delivery
     * comes after opening.
     */
    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    private String ownerPhone; //车主电话
    private String  plateNumber;


    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getPrecheck() {
        return precheck;
    }

    public void setPrecheck(String precheck) {
        this.precheck = precheck;
    }

    public String getDispatch() {
        return dispatch;
    }

    public void setDispatch(String dispatch) {
        this.dispatch = dispatch;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }
}
