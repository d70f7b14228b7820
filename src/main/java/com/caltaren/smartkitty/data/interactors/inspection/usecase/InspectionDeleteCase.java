/*
 * Deletes a patrol plan by passing the stored id to InspectionApi.deletePlan, which sends it to
 * overlookplans/deleteOverlookPlan under the query name planId, not id.
 */
package com.caltaren.smartkitty.data.interactors.inspection.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.inspection.InspectionApi;

import rx.Observable;

/**
 * @Description: 巡查删除计划case
 */
public class InspectionDeleteCase extends BaseUseCase<InspectionApi> {
    private String id;

    public InspectionDeleteCase(String id) {
        this.id = id;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().deletePlan(id);
    }
}
