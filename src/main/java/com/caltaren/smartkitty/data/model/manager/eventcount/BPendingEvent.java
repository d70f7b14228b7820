/*
 * Carries one pending event as four strings: remark, creation time, action id and file id. Because
 * all are text, this fileId must be converted before it meets the int fileId of BFile, and
 * createTime stays unparsed.
 */
package com.caltaren.smartkitty.data.model.manager.eventcount;

import java.io.Serializable;

public class BPendingEvent implements Serializable {
    private String remark;
    private String createTime;
    private String actionId;
    private String fileId;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
