/*
 * Wraps one request to create an anti-theft plan. The constructor stores six strings, and
 * buildUseCaseObservable passes them in the same order to GuardApi.addPlan, which posts them as
 * query parameters to antitheifplans/addAntitheifPlan.
 */
package com.caltaren.smartkitty.data.interactors.guard.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.guard.GuardApi;

import rx.Observable;

/**
 * @Description: 任务巡更创建计划case
 */
public class GuardCreateCase extends BaseUseCase<GuardApi> {
    private String storeIds;
    private String createrId;
    private String startTime;
    private String endTime;
    private String receiverId;
    private String patrolAreas;

    public GuardCreateCase(String storeIds,
                           String createrId,
                           String startTime,
                           String endTime,
                           String receiverId,
                           String patrolAreas) {
        this.storeIds = storeIds;
        this.createrId = createrId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.receiverId = receiverId;
        this.patrolAreas = patrolAreas;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().addPlan(storeIds,createrId,startTime,endTime,receiverId,patrolAreas);
    }
}
