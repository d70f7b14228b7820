/*
 * Sends the user name and password to the login call of LoginApi through the business base URL.
 * The shared client's interceptor stores the token returned in the response header.
 */
package com.caltaren.smartkitty.data.interactors.login.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.login.LoginApi;

import rx.Observable;

/**
 * @Description: 登录case，密码为MD5
 */
public class LoginCase extends BaseUseCase<LoginApi> {
    private String username;
    private String password;

    public LoginCase(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().login(username, password);
    }
}
