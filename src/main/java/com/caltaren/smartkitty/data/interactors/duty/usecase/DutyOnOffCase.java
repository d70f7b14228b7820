/*
 * Keeps a plan id and a flag string and forwards both to the DutyApi client's onOffPlan when
 * BaseUseCase requests the Observable; the flag is passed on without any check.
 */
package com.caltaren.smartkitty.data.interactors.duty.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.duty.DutyApi;

import rx.Observable;

public class DutyOnOffCase extends BaseUseCase<DutyApi> {
    private String id;
    private String flag;

    public DutyOnOffCase(String id, String flag) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().onOffPlan(id, flag);
    }
}
