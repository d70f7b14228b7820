/*
 * Starts a video task for a room, sending the int roomId given to the constructor as the roomId
 * query of TrainerApi.startVideoTask.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class StartVideoTaskCase extends BaseUseCase<TrainerApi> {
    private int roomId;

    public StartVideoTaskCase(int roomId) {
        this.roomId = roomId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().startVideoTask(roomId);
    }
}
