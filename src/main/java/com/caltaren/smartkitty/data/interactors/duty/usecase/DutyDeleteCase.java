/*
 * Holds one plan id and, when BaseUseCase asks for its Observable, hands that id to the DutyApi
 * client's deletePlan.
 */
package com.caltaren.smartkitty.data.interactors.duty.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.duty.DutyApi;

import rx.Observable;

public class DutyDeleteCase extends BaseUseCase<DutyApi> {
    private String id;

    public DutyDeleteCase(String id) {
        this.id = id;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().deletePlan(id);
    }
}
