/*
 * Captures the six event-list filters and, when BaseUseCase builds the Observable, passes them in
 * constructor order to EventApi.getEventList, a POST to actions/actionList that returns a Response
 * of BEventResult.
 */
package com.caltaren.smartkitty.data.interactors.event.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.event.EventApi;

import rx.Observable;

public class EventListCase extends BaseUseCase<EventApi> {
    /**
     * A String here, whereas EmployeeEventCase sends an int userId to the same actions/actionList
     * path; Retrofit omits a null userId from the query.
     */
    private String userId;
    private String storeIds;
    private String startTime;
    private String endTime;
    private String sortIds;
    private String type;

    public EventListCase(String userId, String storeIds, String startTime, String endTime, String sortIds, String type) {
        this.userId = userId;
        this.storeIds = storeIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sortIds = sortIds;
        this.type = type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getEventList(userId, storeIds, startTime, endTime, sortIds, type);
    }
}
