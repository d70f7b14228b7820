/*
 * One phone entry: an owner phone and an owner name, both strings.
 */
package com.caltaren.smartkitty.data.model.consultant.receives;

import java.io.Serializable;

public class BPhoneList implements Serializable {
    private String ownerPhone;
    private String ownerName;

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
