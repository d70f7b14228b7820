/*
 * Wraps a single BUserInfo reference, which reads back as null until setUserInfo is called.
 */
package com.caltaren.smartkitty.data.model.login;

import java.io.Serializable;

public class BLoginResult implements Serializable {

    private BUserInfo userInfo;

    public BUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(BUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
