/*
 * Wraps one list of BList members. The setter keeps the given list itself, so later changes to
 * that list show through getMemberList.
 */
package com.caltaren.smartkitty.data.model.consultant.cartype;

import java.io.Serializable;
import java.util.List;

public class BCarResult implements Serializable{
    private List<BList> memberList;

    public List<BList> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<BList> memberList) {
        this.memberList = memberList;
    }
}
