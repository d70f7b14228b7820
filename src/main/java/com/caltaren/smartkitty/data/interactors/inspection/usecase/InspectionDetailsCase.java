/*
 * Requests one page of a patrol plan's details by passing planId, pageNumber and pageTotal to
 * InspectionApi.getPlanDetails. The resulting observable emits Response<BInspectionFileSortResult>
 * behind this raw return type.
 */
package com.caltaren.smartkitty.data.interactors.inspection.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.inspection.InspectionApi;

import rx.Observable;

/**
 * @Description: 巡查获取计划详情case
 */
public class InspectionDetailsCase extends BaseUseCase<InspectionApi> {
    private String planId;
    private String pageNumber;
    private String pageTotal;

    /**
     * Values are sent as given, so a pageNumber of "1" goes out as pageNumber=1.
     */
    public InspectionDetailsCase(String planId, String pageNumber, String pageTotal) {
        this.planId = planId;
        this.pageNumber = pageNumber;
        this.pageTotal = pageTotal;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getPlanDetails(planId, pageNumber, pageTotal);
    }
}
