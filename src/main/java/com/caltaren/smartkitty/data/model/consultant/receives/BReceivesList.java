/*
 * Groups BPhoneList entries under an ownerName. Each entry also has its own ownerName field, which
 * is set separately from this one.
 */
package com.caltaren.smartkitty.data.model.consultant.receives;

import java.io.Serializable;
import java.util.List;

public class BReceivesList implements Serializable {
    private String ownerName;
    private List<BPhoneList> phoneList;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public List<BPhoneList> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<BPhoneList> phoneList) {
        this.phoneList = phoneList;
    }
}
