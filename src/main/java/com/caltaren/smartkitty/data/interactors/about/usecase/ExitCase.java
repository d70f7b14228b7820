/*
 * Logs a user out by passing the String userId given to the constructor to AboutApi.Exit.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;

import rx.Observable;

public class ExitCase extends BaseUseCase<AboutApi> {
    private String userId ;

    public ExitCase(String userId){
        super();
        this.userId = userId;
    }
    /**
     * Returns a raw Observable, because Exit declares no result model.
     */
    @Override
    protected Observable buildUseCaseObservable(){
        return userApiClient().Exit(userId );
    }
}
