/*
 * Stores a user id and a plan id, then builds the Observable by calling the DutyApi client's
 * getPlanList with them in that order.
 */
package com.caltaren.smartkitty.data.interactors.duty.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.duty.DutyApi;

import rx.Observable;

public class DutyListCase extends BaseUseCase<DutyApi> {
    private String userId;
    private String planId;

    public DutyListCase(String userId, String planId) {
        this.userId = userId;
        this.planId = planId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPlanList(userId, planId);
    }
}
