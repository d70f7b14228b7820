/*
 * Fetches the visit tasks belonging to one plan at one store, sending the planId and storeId kept
 * from the constructor to TrainerApi.getVisitTaskList when the observable is built.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class TrainerTaskCase extends BaseUseCase<TrainerApi> {
    private String planId;
    private String storeId;

    public TrainerTaskCase(String planId, String storeId) {
        this.planId = planId;
        this.storeId = storeId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return  userApiClient().getVisitTaskList(planId,storeId);
    }
}
