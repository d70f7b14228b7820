/*
 * Wraps a plan-creation request: the constructor captures six string arguments, and
 * buildUseCaseObservable, the hook BaseUseCase calls, passes them to the DutyApi client's addPlan.
 */
package com.caltaren.smartkitty.data.interactors.duty.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.duty.DutyApi;

import rx.Observable;

public class DutyCreateCase extends BaseUseCase<DutyApi> {
    private String storeIds;
    private String createrId;
    private String startTime;
    private String endTime;
    private String receiverId;
    private String patrolAreas;

    public DutyCreateCase(String storeIds, String createrId, String startTime, String endTime, String receiverId, String patrolAreas) {
        this.storeIds = storeIds;
        this.createrId = createrId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.receiverId = receiverId;
        this.patrolAreas = patrolAreas;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Arguments go in the order the constructor took them; because all six are Strings,
        // swapping two would still compile but would send the wrong values.
        return userApiClient().addPlan(storeIds, createrId, startTime, endTime, receiverId, patrolAreas);
    }
}
