/*
 * Creates a patrol plan from the five strings fixed at construction. They go in the same
 * positional order to InspectionApi.addPlan, which posts them to overlookplans/addOverlookPlan as
 * the planName, storeIds, patrolAreas, planTimes and userId query parameters.
 */
package com.caltaren.smartkitty.data.interactors.inspection.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.inspection.InspectionApi;

import rx.Observable;

/**
 * @Description: 巡查计划创建case
 */
public class InspectionCreateCase extends BaseUseCase<InspectionApi> {
    private String planName;
    private String storeIds;
    private String patrolAreas;
    private String planTimes;
    private String userId;

    public InspectionCreateCase(String planName, String storeIds, String patrolAreas, String planTimes, String userId) {
        this.planName = planName;
        this.storeIds = storeIds;
        this.patrolAreas = patrolAreas;
        this.planTimes = planTimes;
        this.userId = userId;
    }

    /**
     * All arguments are strings, so reordering them would send values under the wrong query names
     * without any compile error.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().addPlan(planName, storeIds, patrolAreas, planTimes,userId);
    }
}
