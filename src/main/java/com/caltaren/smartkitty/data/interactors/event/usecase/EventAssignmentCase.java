/*
 * Holds an assignment request and sends it through EventApi.eventAssignment, a POST of query
 * parameters to actions/handleAction.
 */
package com.caltaren.smartkitty.data.interactors.event.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.event.EventApi;

import rx.Observable;

public class EventAssignmentCase extends BaseUseCase<EventApi> {
    private String actionId;
    private String createrId;
    private String recevierId;
    private String statusId;
    private String fileId;

    public EventAssignmentCase(String actionId, String createrId, String recevierId, String statusId, String fileId) {
        this.actionId = actionId;
        this.createrId = createrId;
        this.recevierId = recevierId;
        this.statusId = statusId;
        this.fileId = fileId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The constructor takes statusId before fileId, but eventAssignment expects fileId first,
        // so this call reorders them. Because all of them are Strings, a swap here would compile
        // and send each value under the other's key.
        return userApiClient().eventAssignment(actionId, createrId, recevierId, fileId, statusId);
    }
}
