/*
 * Holds userAction and actionParam as plain string properties; neither is parsed or checked, so
 * any pairing of the two is stored as is.
 */
package com.caltaren.smartkitty.data.model.training;

import java.io.Serializable;

public class BCmd implements Serializable{
    private String actionParam;
    private String userAction;

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }
}
