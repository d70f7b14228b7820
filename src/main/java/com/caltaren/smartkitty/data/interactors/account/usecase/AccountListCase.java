/*
 * Requests the account list from sys/getUserList for the userId given at construction, typed as
 * BAccountResult.
 */
package com.caltaren.smartkitty.data.interactors.account.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.account.AccountApi;

import rx.Observable;

public class AccountListCase extends BaseUseCase<AccountApi> {

    private String userId;

    public AccountListCase(String userId) {
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The request is deferred until subscription.
        return userApiClient().accountList(userId);
    }
}
