/*
 * Serializable holder for a list of BAccountList entries, exposed through a plain getter and
 * setter pair.
 */
package com.caltaren.smartkitty.data.model.account;

import java.io.Serializable;
import java.util.List;

public class BAccountResult implements Serializable{
    private List<BAccountList> userList;

    public void setUserList(List<BAccountList> userList) {
        this.userList = userList;
    }

    public List<BAccountList> getUserList() {
        return userList;
    }
}
