/*
 * Wraps a single BPhone; phoneInfo stays null until it is set, so readers must check it.
 */
package com.caltaren.smartkitty.data.model.video;

import java.io.Serializable;

public class BPhoneResult implements Serializable {
    private BPhone phoneInfo;

    public BPhone getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(BPhone phoneInfo) {
        this.phoneInfo = phoneInfo;
    }
}
