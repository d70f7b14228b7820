/*
 * Serializable item pairing composite content with its result text, a handle id and a sort value;
 * HandleInfo holds a list of these.
 */
package com.caltaren.smartkitty.data.model.consultant.area;

import java.io.Serializable;

public class CompositeList implements Serializable{
    private String compositeContent;
    private String compositeResult;
    private int handleId;
    /**
     * sort is a plain int stored as given; nothing in this class orders a list by it, and an unset
     * value reads as 0.
     */
    private int sort;

    public String getCompositeContent() {
        return compositeContent;
    }

    public void setCompositeContent(String compositeContent) {
        this.compositeContent = compositeContent;
    }

    public String getCompositeResult() {
        return compositeResult;
    }

    public void setCompositeResult(String compositeResult) {
        this.compositeResult = compositeResult;
    }

    public int getHandleId() {
        return handleId;
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
