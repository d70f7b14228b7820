/*
 * Wraps sys/deleteUser for one account: the constructor keeps the userId until
 * buildUseCaseObservable needs it.
 */
package com.caltaren.smartkitty.data.interactors.account.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.account.AccountApi;

import rx.Observable;

public class AccountDeleteCase extends BaseUseCase<AccountApi> {

    private String userId;

    public AccountDeleteCase(String userId) {
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Retrofit sends nothing until the Observable is subscribed, and it leaves out the userId
        // query parameter if the value is null.
        return userApiClient().accountDelete(userId);
    }
}
