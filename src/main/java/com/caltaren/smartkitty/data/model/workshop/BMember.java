/*
 * Groups BGroup rows under one groupName. The list is stored and returned by reference, so a
 * caller's changes to it show in this object, and it is null until set.
 */
package com.caltaren.smartkitty.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BMember implements Serializable {
    private String groupName;
    private List<BGroup> groupList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<BGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<BGroup> groupList) {
        this.groupList = groupList;
    }
}
