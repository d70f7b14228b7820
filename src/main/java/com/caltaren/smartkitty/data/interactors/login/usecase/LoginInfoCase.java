/*
 * Fetches login info for a numeric user id through LoginApi.loginInfo. Retrofit turns the int into
 * query text, so 42 is posted to sys/loginInfo as userId=42.
 */
package com.caltaren.smartkitty.data.interactors.login.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.login.LoginApi;

import rx.Observable;

/**
 * @Description: 使用用户ID获取登录信息case
 */
public class LoginInfoCase extends BaseUseCase<LoginApi> {
    private int userId;

    public LoginInfoCase(int userId) {
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().loginInfo(userId);
    }
}
