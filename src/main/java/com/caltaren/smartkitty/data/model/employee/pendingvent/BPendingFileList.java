/*
 * One pending file task: an id and file id, a file URL, a store name, a source, a sort value, an
 * end time and a status.
 */
package com.caltaren.smartkitty.data.model.employee.pendingvent;

import java.io.Serializable;

public class BPendingFileList implements Serializable {
    private String id;
    /**
     * id and fileId are strings here, while BEventList holds the same-named fields as ints, so a
     * value doesn't pass between the two classes without conversion.
     */
    private String fileId;
    private String fileUrl;
    private String storeName;
    private String source;
    /**
     * sort and endTime are text, so ordering entries by either one needs parsing first.
     */
    private String sort;
    private String endTime;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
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
