/*
 * Fetches one account's details from sys/getUserInfo, typed as BAccountDetailsResult, using the
 * userId given at construction.
 */
package com.caltaren.smartkitty.data.interactors.account.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.account.AccountApi;

import rx.Observable;

public class AccountDetailsCase extends BaseUseCase<AccountApi> {

    private String userId;

    public AccountDetailsCase(String userId) {
        this.userId = userId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // No request goes out until the returned Observable is subscribed.
        return userApiClient().accountDetails(userId);
    }
}
