/*
 * Serializable holder for one owner entry: a car-type code, an owner name and a list of
 * BHandPhoneList phone entries. Each getter returns exactly what its setter last stored, with no
 * checks, and every field is null until set.
 */
package com.caltaren.smartkitty.data.model.consultant.orthogonalturn;

import java.io.Serializable;
import java.util.List;

public class BHandOwnerList implements Serializable {

    /**
     * phoneList (array, optional): 车主电话 ,
     * ownerName (string, optional): 车主姓名 ,
     * carType (string, optional): 车主类型(A-新车主， B-,潜在车主，C-老车主)
     */

    private String carType;//车主类型

    /**
     * The list reference is stored as passed in, so later changes a caller makes to that list show
     * through getPhoneList.
     */
    private List<BHandPhoneList> phoneList;//车主电话列表

    private String ownerName;//车主姓名

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public List<BHandPhoneList> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<BHandPhoneList> phoneList) {
        this.phoneList = phoneList;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
