/*
 * Captures a plan id and two paging strings, then forwards all three to the DutyApi client's
 * getPlanDetails when BaseUseCase builds the Observable.
 */
package com.caltaren.smartkitty.data.interactors.duty.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.duty.DutyApi;

import rx.Observable;

public class DutyDetailsCase extends BaseUseCase<DutyApi> {
    private String planId;
    /**
     * The paging values stay strings and are passed on without parsing, so they must already be in
     * whatever form getPlanDetails accepts.
     */
    private String pageNumber;
    private String pageTotal;

    public DutyDetailsCase(String planId, String pageNumber, String pageTotal) {
        this.planId = planId;
        this.pageNumber = pageNumber;
        this.pageTotal = pageTotal;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPlanDetails(planId, pageNumber, pageTotal);
    }
}
