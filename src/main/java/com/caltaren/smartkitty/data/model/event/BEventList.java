/*
 * One event row with the same field names as BPendingFileList.
 */
package com.caltaren.smartkitty.data.model.event;

import java.io.Serializable;

public class BEventList implements Serializable {
    /**
     * id and fileId are ints that default to 0, unlike the strings in BPendingFileList, so an
     * unset id can't be told apart from 0.
     */
    private int id;
    private int fileId;
    private String storeName;
    private String fileUrl;
    private String source;
    /**
     * sort, endTime and status are strings, so ordering or comparing events by them needs parsing
     * first.
     */
    private String sort;
    private String endTime;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
