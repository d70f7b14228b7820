/*
 * One uploaded file's url and fileId, both strings that stay null until set.
 */
package com.caltaren.smartkitty.data.model.consultant.uploadfile;

import java.io.Serializable;

public class BFilesList implements Serializable {
    private String url;
    private String fileId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
