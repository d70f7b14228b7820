/*
 * Immutable pair of a remembered login name and password, set once in the constructor and only
 * read afterwards.
 */
package com.caltaren.smartkitty.about.login;

/**
 * 记住的登录账号，密码为空表示未记住密码
 */
public class BRememberPsd {
    private String loginName;
    private String passWord;

    public BRememberPsd(String loginName, String passWord) {
        this.loginName = loginName;
        this.passWord = passWord;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassWord() {
        return passWord;
    }
}
