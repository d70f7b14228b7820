/*
 * Requests customer flow figures for the given stores between a start and end time, storing the
 * three strings at construction and handing them unchanged to ManagerApi.customerflowInfo in
 * buildUseCaseObservable.
 */
package com.caltaren.smartkitty.data.interactors.manager.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.manager.ManagerApi;

import rx.Observable;

public class PassengerFlowCase extends BaseUseCase<ManagerApi> {
    private String stores;
    private String startTime;
    private String endTime;
    public PassengerFlowCase(String stores,String startTime,String endTime) {
     this.stores=stores;
     this.startTime=startTime;
     this.endTime=endTime;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().customerflowInfo(stores,startTime,endTime);
    }
}
