/*
 * One account row: an int id that defaults to 0, plus nickname, mobile and role-name strings that
 * stay null until set.
 */
package com.caltaren.smartkitty.data.model.account;

import java.io.Serializable;

public class BAccountList implements Serializable {
    /**
     * Because id is primitive, an unset id reads 0, so 0 can't tell "missing" from a real id of 0.
     */
    private int id;
    private String nickName;
    private String mobile;
    private String roleName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
