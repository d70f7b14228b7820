/*
 * Marks visit plans as read by passing the ids string, taken at construction, to
 * TrainerApi.changePlanRead when the base class builds the observable.
 */
package com.caltaren.smartkitty.data.interactors.trainer.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.trainer.TrainerApi;

import rx.Observable;

public class ChangePlanReadCase extends BaseUseCase<TrainerApi> {
    private String ids;
    public ChangePlanReadCase(String ids) {
        this.ids=ids;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().changePlanRead(ids);
    }
}
