/*
 * Holds one plan id and, when its observable is built, asks GuardApi.deletePlan to post it as the
 * id query parameter to antitheifplans/deleteAntitheifPlan.
 */
package com.caltaren.smartkitty.data.interactors.guard.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.guard.GuardApi;

import rx.Observable;

/**
 * @Description: 任务巡更删除计划case
 */
public class GuardDeleteCase extends BaseUseCase<GuardApi> {
    private String id;

    public GuardDeleteCase(String id) {
        this.id = id;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().deletePlan(id);
    }
}
