/*
 * Serializable holder whose plist carries BRecord entries, replaced as a whole by setPlist.
 */
package com.caltaren.smartkitty.data.model.consultant;

import java.io.Serializable;
import java.util.List;

public class BRecordList implements Serializable{
    private List<BRecord> plist;

    public List<BRecord> getPlist() {
        return plist;
    }

    public void setPlist(List<BRecord> plist) {
        this.plist = plist;
    }
}
