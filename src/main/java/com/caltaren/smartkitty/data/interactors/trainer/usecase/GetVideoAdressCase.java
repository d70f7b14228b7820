/*
 * Fetches video addresses for a task from TrainingApi through customeApiClient rather than
 * userApiClient; taskId 42, for example, requests training/check/task/info/42/video.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.training.TrainingApi;

import rx.Observable;

public class GetVideoAdressCase extends BaseUseCase<TrainingApi>{

    private int taskId;

    public GetVideoAdressCase(int taskId){
        this.taskId=taskId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return customeApiClient().getVideoAdress(taskId);
    }
}
