/*
 * Holds an event id and a file id and fetches that event's details through EventApi.eventDetails,
 * a POST to actionlogs/actionLogsList whose reply is parsed into a Response of
 * BEventDetailsResult.
 */
package com.caltaren.smartkitty.data.interactors.event.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.event.EventApi;

import rx.Observable;

public class EventDetailsCase extends BaseUseCase<EventApi> {
    private String actionId;
    private String fileId;

    public EventDetailsCase(String actionId, String fileId) {
        this.actionId = actionId;
        this.fileId = fileId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().eventDetails(actionId, fileId);
    }
}
