/*
 * Serializable wrapper whose only field carries one HandleInfo, set and read through a plain
 * accessor pair.
 */
package com.caltaren.smartkitty.data.model.consultant.area;

import java.io.Serializable;

public class HandleInfoResult implements Serializable{
    private HandleInfo handleInfo;

    public void setHandleInfo(HandleInfo handleInfo) {
        this.handleInfo = handleInfo;
    }

    public HandleInfo getHandleInfo() {
        return handleInfo;
    }
}
