/*
 * Account detail: role id, mobile, nickname, password and system type as strings, plus the linked
 * stores as a list of BStoreList. Every field starts null.
 */
package com.caltaren.smartkitty.data.model.account.accountdetails;

import java.io.Serializable;
import java.util.List;

public class BAccountDetailsResult implements Serializable {
    private String roleId;
    private String mobile;
    private String nickname;
    private String password;
    /**
     * getStoreList returns this same list reference, so changes a caller makes to it show up in
     * this object.
     */
    private List<BStoreList> storeList;
    private String sysType;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<BStoreList> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<BStoreList> storeList) {
        this.storeList = storeList;
    }

    public String getSysType() {
        return sysType;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }
}
