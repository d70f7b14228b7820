/*
 * Serializable wrapper for a list of BFilesList file entries; getFileInfo returns the stored
 * reference, or null if setFileInfo was never called.
 */
package com.caltaren.smartkitty.data.model.consultant.uploadfile;

import java.io.Serializable;
import java.util.List;

public class BFilesResult implements Serializable {
    private List<BFilesList> fileInfo;

    public List<BFilesList> getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(List<BFilesList> fileInfo) {
        this.fileInfo = fileInfo;
    }
}
