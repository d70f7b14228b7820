package com.caltaren.smartkitty.data.model.consultant.wait;

import java.io.Serializable;

/**
 * Every field, preCheckId included, is held as a String and defaults to null.
 */
public class BWaitCarList implements Serializable {
    /**
     * carOwner (string, optional): 车主姓名 ,
     * enterTime: (string, optional): 进店时间 ,
     * plateNumber: (string, optional): 车牌号码 ,
     * preCheckId: (integer, optional): 预检编号 ,
     * storeId: (string, optional): 档口编号 ,
     * waitTime: (string, optional): 待接时间
     */
    private String carOwner;//车主姓名
    /**
     * enterTime and waitTime are raw text. Comparing them as Strings orders them by character, not
     * by time.
     */
    private String enterTime;//进店时间
    private String plateNumber;//车牌号码
    private String preCheckId;//预检编号
    private String storeId;//档口编号
    private String waitTime;//待接时间

    public String getPreCheckId() {
        return preCheckId;
    }

    public void setPreCheckId(String preCheckId) {
        this.preCheckId = preCheckId;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }
}
