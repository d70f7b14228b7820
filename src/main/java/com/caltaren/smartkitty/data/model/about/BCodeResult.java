/*
 * Carries a verification code and a user id, both as strings that stay null until set.
 */
package com.caltaren.smartkitty.data.model.about;

import java.io.Serializable;

public class BCodeResult implements Serializable {
    private String verCode;
    private String userId;

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
