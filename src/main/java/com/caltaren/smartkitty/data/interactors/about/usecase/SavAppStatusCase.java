/*
 * Sends a statusTime String to AboutApi.savAppStatus; the value is stored at construction and
 * passed on unchanged.
 */
package com.caltaren.smartkitty.data.interactors.about.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.about.AboutApi;

import rx.Observable;

public class SavAppStatusCase extends BaseUseCase<AboutApi> {
    private String statusTime ;

    public SavAppStatusCase(String statusTime ){
        super();
        this.statusTime = statusTime;
    }
    /**
     * Returns a raw Observable, because savAppStatus declares no result model.
     */
    @Override
    protected Observable buildUseCaseObservable(){
        return userApiClient().savAppStatus(statusTime);
    }
}
