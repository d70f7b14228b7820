/*
 * Holds one user's account profile as a serializable bean: numeric id and level, nickname and
 * login name, role name and id, password text, a test-role value, mobile and email. Each value is
 * reached only through its own getter and setter.
 */
package com.caltaren.smartkitty.data.model.login;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the computed serialization version.
 */
public class BUserInfo implements Serializable {
    /**
     * Primitive int, so a fresh instance reports 0 for id, and likewise for level, until a setter
     * runs.
     */
    private int id;
    private String nickname;
    private String loginName;
    private String roleName;
    private String roleId;
    private int level;
    private String passWord;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text instead of testing
     * it directly.
     */
    private String isTestRole;
    private String mobile;
    private String email;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getIsTestRole() {
        return isTestRole;
    }

    public void setIsTestRole(String isTestRole) {
        this.isTestRole = isTestRole;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
