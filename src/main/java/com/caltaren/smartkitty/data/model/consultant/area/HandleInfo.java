/*
 * Serializable bundle for one handling entry: appeal files and reason as strings, a list of
 * CompositeList items and a store miss id; HandleInfoResult wraps one of these.
 */
package com.caltaren.smartkitty.data.model.consultant.area;

import java.io.Serializable;
import java.util.List;

public class HandleInfo implements Serializable{
    /**
     * appealFiles is a single string rather than a list, and this class does no splitting or
     * parsing of it.
     */
    private String appealFiles;
    private String appealReason;
    private List<CompositeList> compositeList;
    /**
     * storeMissId is a String, unlike the int handleId carried by each CompositeList item.
     */
    private String storeMissId;

    public void setAppealFiles(String appealFiles) {
        this.appealFiles = appealFiles;
    }

    public String getAppealFiles() {
        return appealFiles;
    }

    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }

    public String getAppealReason() {
        return appealReason;
    }

    public void setCompositeList(List<CompositeList> compositeList) {
        this.compositeList = compositeList;
    }

    public List<CompositeList> getCompositeList() {
        return compositeList;
    }

    public void setStoreMissId(String storeMissId) {
        this.storeMissId = storeMissId;
    }

    public String getStoreMissId() {
        return storeMissId;
    }
}
