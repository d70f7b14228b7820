/*
 * Serializable result for a received car: a car-type code, a finished flag, a pre-check id and a
 * list of BReceivesList entries with owner and car details. All values are stored as given, and
 * the codes stay Strings, so callers compare them as text, for example "1" for finished. Unset
 * fields are null.
 */
package com.caltaren.smartkitty.data.model.consultant.receives;

import java.io.Serializable;
import java.util.List;

public class BReceivesResult implements Serializable {

    private String carType;//车辆类型(A-新车,B-已接车,C-成为新车主但是车仍为老车)

    private String hasFinish;//车辆是否完工，0为否，1为是

    private List<BReceivesList> ownerCarInfo;

    private String preCheckId;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getHasFinish() {
        return hasFinish;
    }

    public void setHasFinish(String hasFinish) {
        this.hasFinish = hasFinish;
    }

    public List<BReceivesList> getOwnerCarInfo() {
        return ownerCarInfo;
    }

    public void setOwnerCarInfo(List<BReceivesList> ownerCarInfo) {
        this.ownerCarInfo = ownerCarInfo;
    }

    public String getPreCheckId() {
        return preCheckId;
    }

    public void setPreCheckId(String preCheckId) {
        this.preCheckId = preCheckId;
    }
}
