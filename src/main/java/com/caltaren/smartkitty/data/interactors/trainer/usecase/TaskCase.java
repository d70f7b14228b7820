/*
 * Use case typed to TrainerApi that keeps the task id passed to its constructor in a private
 * field.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class TaskCase extends BaseUseCase<TrainerApi> {
    private String taskId;

    public TaskCase(String taskId) {
       this.taskId=taskId;
    }

    // No request is built for this use case.
    @Override
    protected Observable buildUseCaseObservable() {
        return null;
    }
}
