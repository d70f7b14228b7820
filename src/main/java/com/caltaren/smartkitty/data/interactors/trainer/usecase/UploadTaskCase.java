/*
 * Submits the files for a task by passing the task id, store id, hasOver flag, finish time and url
 * array to TrainerApi.uploadtaskFiles, which adds each array element as its own urls query
 * parameter.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class UploadTaskCase extends BaseUseCase<TrainerApi> {

    private String taskId;
    private String storeId;
    private String hasOver;
    private String finishTime;
    /**
     * Kept by reference, so changes the caller makes to the array before the observable is built
     * show up in the request.
     */
    private String[] urls;

    public UploadTaskCase(String taskId, String storeId, String hasOver, String finishTime, String[] urls) {
        this.taskId = taskId;
        this.storeId = storeId;
        this.hasOver = hasOver;
        this.finishTime = finishTime;
        this.urls = urls;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().uploadtaskFiles(taskId, storeId, hasOver, finishTime, urls);
    }
}
