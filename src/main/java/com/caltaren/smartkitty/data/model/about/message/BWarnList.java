/*
 * One warning-message entry. Every field is a String, including id, status and createTime.
 */
package com.caltaren.smartkitty.data.model.about.message;

import java.io.Serializable;

public class BWarnList implements Serializable {
    private String id;
    private String content;
    private String status;
    /**
     * createTime is kept as text, so sorting entries by time needs parsing first.
     */
    private String createTime;
    private String source;
    /**
     * sourceId and fileId are text as well, and nothing here checks that sourceId agrees with
     * source; each setter changes only its own field.
     */
    private String sourceId;
    private String fileId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
