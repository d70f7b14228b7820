/*
 * Requests one page of a plan's details by passing the three stored strings to
 * GuardApi.getPlanDetails. The resulting observable emits Response<BGuardFileSortResult>, though
 * the raw return type here hides that.
 */
package com.caltaren.smartkitty.data.interactors.guard.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.guard.GuardApi;

import rx.Observable;

/**
 * @Description: 任务巡更获取计划详情case
 */
public class GuardDetailsCase extends BaseUseCase<GuardApi> {
    private String planId;
    private String pageNumber;
    private String pageTotal;

    /**
     * Page values stay as text and are not checked, so "2" is sent as pageNumber=2.
     */
    public GuardDetailsCase(String planId, String pageNumber, String pageTotal) {
        this.planId = planId;
        this.pageNumber = pageNumber;
        this.pageTotal = pageTotal;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPlanDetails(planId, pageNumber, pageTotal);
    }
}
