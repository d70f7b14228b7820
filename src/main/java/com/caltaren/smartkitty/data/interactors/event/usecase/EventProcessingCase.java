/*
 * Carries the fields of a processing step and sends them through EventApi.eventProcessing, a POST
 * to actions/handleAction; compared with a review request it adds one more value, the picture
 * reference.
 */
package com.caltaren.smartkitty.data.interactors.event.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.event.EventApi;

import rx.Observable;

public class EventProcessingCase extends BaseUseCase<EventApi> {
    private String actionId;
    private String statusId;
    private String createrId;
    private String fileId;
    private String recevierId;
    private String objectKey; // sent as picUrl
    private String explanation;

    public EventProcessingCase(String actionId, String statusId, String createrId, String fileId, String recevierId, String objectKey, String explanation) {
        this.actionId = actionId;
        this.statusId = statusId;
        this.createrId = createrId;
        this.fileId = fileId;
        this.recevierId = recevierId;
        this.objectKey = objectKey;
        this.explanation = explanation;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // objectKey fills the sixth parameter of eventProcessing, so the server receives it under
        // the picUrl key; the other arguments keep the constructor's order.
        return userApiClient().eventProcessing(actionId, statusId, createrId, fileId, recevierId, objectKey, explanation);
    }
}
