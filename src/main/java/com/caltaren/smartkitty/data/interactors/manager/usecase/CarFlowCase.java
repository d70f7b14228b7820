/*
 * Builds the car flow request for a set of stores over a time range, keeping the constructor's
 * three strings and passing them unchanged to ManagerApi.carFlowInfo when the base class asks for
 * the observable.
 */
package com.caltaren.smartkitty.data.interactors.manager.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.manager.ManagerApi;

import rx.Observable;

public class CarFlowCase extends BaseUseCase<ManagerApi> {
    private String stores;
    private String startTime;
    private String endTime;
    public CarFlowCase(String stores,String startTime,String endTime) {
     this.stores=stores;
     this.startTime=startTime;
     this.endTime=endTime;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().carFlowInfo(stores,startTime,endTime);
    }
}
