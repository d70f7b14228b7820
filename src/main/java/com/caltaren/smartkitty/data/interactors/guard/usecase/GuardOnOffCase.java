/*
 * Switches an anti-theft plan by sending the stored id and flag to GuardApi.onOffPlan, which posts
 * them as the id and flag query parameters to antitheifplans/switchAntitheifPlan.
 */
package com.caltaren.smartkitty.data.interactors.guard.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.guard.GuardApi;

import rx.Observable;

/**
 * @Description: 任务巡更开关计划case
 */
public class GuardOnOffCase extends BaseUseCase<GuardApi> {
    private String id;
    private String flag;

    public GuardOnOffCase(String id,String flag) {
        this.id = id;
        this.flag = flag;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().onOffPlan(id,flag);
    }
}
