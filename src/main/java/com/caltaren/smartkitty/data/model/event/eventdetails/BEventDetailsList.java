/*
 * One step in an event's history: a status, who created the step and when, who received it, a
 * remark, an explanation, and a picture URL.
 */
package com.caltaren.smartkitty.data.model.event.eventdetails;

import java.io.Serializable;

public class BEventDetailsList implements Serializable {
    private String status;
    private String createrId;
    private String createrName;
    /**
     * createTime and the creator and receiver ids are all strings, so ordering steps by time or
     * looking up users by id needs conversion first.
     */
    private String createTime;
    private String recevierId;
    private String recevierName;
    private String remark;
    /**
     * remark and explanation are separate fields, and each setter changes only its own; either one
     * can stay null while the other is set.
     */
    private String explanation;
    /**
     * picUrl holds a single URL string, so a step carries at most one picture.
     */
    private String picUrl;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRecevierId() {
        return recevierId;
    }

    public void setRecevierId(String recevierId) {
        this.recevierId = recevierId;
    }

    public String getRecevierName() {
        return recevierName;
    }

    public void setRecevierName(String recevierName) {
        this.recevierName = recevierName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
