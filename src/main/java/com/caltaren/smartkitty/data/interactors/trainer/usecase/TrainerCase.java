/*
 * Loads the visit plan list for a user and plan type, passing both constructor strings as the
 * userId and type queries of TrainerApi.getVisitPlanList.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class TrainerCase extends BaseUseCase<TrainerApi> {
    private String userId;
    private String type;

    public TrainerCase(String userId,String type) {
        this.userId=userId;
        this.type=type;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getVisitPlanList(userId,type);
    }
}
