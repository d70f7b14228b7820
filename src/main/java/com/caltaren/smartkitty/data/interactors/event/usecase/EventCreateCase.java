/*
 * Collects the six fields of a new event and, when BaseUseCase builds the Observable, passes them
 * to EventApi.eventCreate, which POSTs them as query parameters to actions/addAction and yields a
 * bare Response.
 */
package com.caltaren.smartkitty.data.interactors.event.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.event.EventApi;

import rx.Observable;

public class EventCreateCase extends BaseUseCase<EventApi> {
    private String createrId;
    private String executorId;
    private String remark;
    private String sortId;
    /**
     * Passed through as text, so the server decides what unit or format limitTime uses.
     */
    private String limitTime;
    private String fileId;

    public EventCreateCase(String createrId, String executorId, String remark, String sortId, String limitTime, String fileId) {
        this.createrId = createrId;
        this.executorId = executorId;
        this.remark = remark;
        this.sortId = sortId;
        this.limitTime = limitTime;
        this.fileId = fileId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().eventCreate(createrId, executorId, remark, sortId, limitTime, fileId);
    }
}
