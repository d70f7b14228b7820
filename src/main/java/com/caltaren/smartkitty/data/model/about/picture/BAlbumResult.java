/*
 * Serializable top-level holder whose fileList carries BAlbumFileList groups, each pairing a time
 * string with its files.
 */
package com.caltaren.smartkitty.data.model.about.picture;

import java.io.Serializable;
import java.util.List;

public class BAlbumResult implements Serializable{
    private List<BAlbumFileList> fileList;

    public void setFileList(List<BAlbumFileList> fileList) {
        this.fileList = fileList;
    }

    public List<BAlbumFileList> getFileList() {
        return fileList;
    }
}
