/*
 * Holds the warning entries as a list of BWarnList. The list is null until set, so check it before
 * iterating.
 */
package com.caltaren.smartkitty.data.model.about.message;

import java.io.Serializable;
import java.util.List;

public class BWarnResult implements Serializable {
    private List<BWarnList> mList;

    public List<BWarnList> getMList() {
        return mList;
    }

    public void setMList(List<BWarnList> mList) {
        this.mList = mList;
    }
}
