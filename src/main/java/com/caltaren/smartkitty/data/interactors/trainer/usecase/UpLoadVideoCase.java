/*
 * Reports a finished video for a task by posting the five constructor values to
 * TrainerApi.uploadtaskVideo, which shares the taskfiles/uploadTaskFile endpoint with
 * UploadTaskCase but sends one url query instead of a repeated urls list.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class UpLoadVideoCase extends BaseUseCase<TrainerApi> {
    private String taskId;
    private String storeId;
    private String hasOver;
    private String finishTime;
    private String url;

    public UpLoadVideoCase(String taskId, String storeId, String hasOver, String finishTime, String url) {
        this.taskId = taskId;
        this.storeId = storeId;
        this.hasOver = hasOver;
        this.finishTime = finishTime;
        this.url = url;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().uploadtaskVideo(taskId, storeId, hasOver, finishTime, url);
    }
}
