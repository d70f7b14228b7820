/*
 * Fetches the action report for one user across the given stores and time window; the four
 * constructor values are stored and forwarded in the same order to ManagerApi.actionReport when
 * buildUseCaseObservable runs.
 */
package com.caltaren.smartkitty.data.interactors.manager.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.manager.ManagerApi;

import rx.Observable;

public class EventCountCase extends BaseUseCase<ManagerApi> {
    private String userId;
    private String storeIds;
    private String startTime;
    private String endTime;
    public EventCountCase(String userId,String storeIds,String startTime,String endTime) {
        this.userId=userId;
        this.storeIds=storeIds;
        this.startTime=startTime;
        this.endTime=endTime;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().actionReport(userId,storeIds,startTime,endTime);
    }
}
