/*
 * Groups BGroupList entries under one groupName; the list is null until set.
 */
package com.caltaren.smartkitty.data.model.consultant.cartype;

import java.io.Serializable;
import java.util.List;

public class BList implements Serializable {
    private String groupName;
    private List<BGroupList> groupList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<BGroupList> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<BGroupList> groupList) {
        this.groupList = groupList;
    }
}
