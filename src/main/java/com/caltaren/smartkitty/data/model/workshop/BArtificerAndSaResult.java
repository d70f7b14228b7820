/*
 * Wraps the technician member list, per the field note; it is stored and returned by reference and
 * is null until it is set.
 */
package com.caltaren.smartkitty.data.model.workshop;

import java.io.Serializable;
import java.util.List;

public class BArtificerAndSaResult implements Serializable {
    private List<BMember> memberList;//技师列表

    public List<BMember> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<BMember> memberList) {
        this.memberList = memberList;
    }
}
