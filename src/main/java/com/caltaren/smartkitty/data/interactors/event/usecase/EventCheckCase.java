/*
 * Holds the fields of a review request and sends them through EventApi.eventCheck, which POSTs
 * them as query parameters to actions/handleAction, the same path used for assignment and
 * processing.
 */
package com.caltaren.smartkitty.data.interactors.event.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.event.EventApi;

import rx.Observable;

public class EventCheckCase extends BaseUseCase<EventApi> {
    private String actionId;
    private String statusId;
    private String createrId;
    private String fileId;
    private String recevierId;
    private String explanation;

    public EventCheckCase(String actionId, String statusId, String createrId, String fileId, String recevierId, String explanation) {
        this.actionId = actionId;
        this.statusId = statusId;
        this.createrId = createrId;
        this.fileId = fileId;
        this.recevierId = recevierId;
        this.explanation = explanation;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // The order matches eventCheck's parameters exactly; Retrofit leaves a null explanation or
        // fileId out of the query rather than sending it empty.
        return userApiClient().eventCheck(actionId, statusId, createrId, fileId, recevierId, explanation);
    }
}
