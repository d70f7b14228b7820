/*
 * Plain holder for a login name, a pwd and a customcode, filled by the constructor and read or
 * replaced through getters and setters; unlike BaseEntity it is not Serializable.
 */
package com.caltaren.smartkitty.data.entity;

public class User {
    private String loginName;
    private String pwd;
    private String customcode;

    /**
     * Prints all three fields in declaration order, each in single quotes; a null field appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "User{" +
                "loginName='" + loginName + '\'' +
                ", pwd='" + pwd + '\'' +
                ", customcode='" + customcode + '\'' +
                '}';
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCustomcode() {
        return customcode;
    }

    public void setCustomcode(String customcode) {
        this.customcode = customcode;
    }

    /**
     * This is the only constructor, so a User is always built with all three values, any of which
     * may be null.
     */
    public User(String loginName, String pwd, String customcode) {
        super();
        this.loginName = loginName;
        this.pwd = pwd;
        this.customcode = customcode;
    }
}
