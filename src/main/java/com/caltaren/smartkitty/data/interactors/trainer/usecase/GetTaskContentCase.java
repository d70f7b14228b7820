/*
 * Loads the content list of one visit task, forwarding the task id stored by the constructor to
 * TrainerApi.getVisitTaskConetentList each time buildUseCaseObservable is called.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class GetTaskContentCase extends BaseUseCase<TrainerApi> {
    private String taskId;
    public GetTaskContentCase(String taskId) {
        this.taskId=taskId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getVisitTaskConetentList(taskId);
    }
}
