/*
 * Serializable group of BFile entries that share one time string; BAlbumResult holds a list of
 * these groups.
 */
package com.caltaren.smartkitty.data.model.about.picture;

import com.caltaren.smartkitty.data.model.guard.guarddetails.BFile;

import java.io.Serializable;
import java.util.List;

public class BAlbumFileList implements Serializable{
    private List<BFile> fList;
    /**
     * time is kept as text, and nothing here parses it or checks its format.
     */
    private String time;

    public void setFList(List<BFile> fList) {
        this.fList = fList;
    }

    public List<BFile> getFList() {
        return fList;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
