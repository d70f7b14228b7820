/*
 * Fetches the plan list for a user by passing userId and planId to GuardApi.getPlanList, which
 * posts them to antitheifplans/antitheifPlanList and emits Response<BGuardResult>.
 */
package com.caltaren.smartkitty.data.interactors.guard.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.guard.GuardApi;

import rx.Observable;

/**
 * @Description: 任务巡更获取计划列表case
 */
public class GuardListCase extends BaseUseCase<GuardApi> {
    private String userId;
    private String planId;

    public GuardListCase(String userId, String planId) {
        this.userId = userId;
        this.planId = planId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPlanList(userId, planId);
    }
}
