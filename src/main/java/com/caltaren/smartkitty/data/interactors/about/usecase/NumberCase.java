/*
 * Asks AboutApi.MessageCount for a user's message count, using the userId fixed when the case is
 * built.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;

import rx.Observable;

public class NumberCase extends BaseUseCase<AboutApi> {

    int userId ;

    public NumberCase(int userId){
        super();
        this.userId = userId;
    }

    /**
     * Declared raw, although MessageCount emits Response<BMessageNumberResult>.
     */
    @Override
    protected Observable buildUseCaseObservable(){
        return userApiClient().MessageCount(userId);
    }
}
