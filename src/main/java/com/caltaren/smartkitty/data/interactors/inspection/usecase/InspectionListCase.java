/*
 * Loads the patrol plan list for userId and planId through InspectionApi.getInpectionList, which
 * posts both to overlookplans/overlookPlansList and emits Response<BInspectionResult>.
 */
package com.caltaren.smartkitty.data.interactors.inspection.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.inspection.InspectionApi;

import rx.Observable;

/**
 * @Description: 巡查获取计划列表case
 */
public class InspectionListCase extends BaseUseCase<InspectionApi> {
    private String userId;
    private String planId;

    public InspectionListCase(String userId, String planId) {
        this.userId = userId;
        this.planId = planId;
    }

    /**
     * Each call asks the Retrofit interface for a new request observable built from the same two
     * stored values.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().getInpectionList(userId, planId);
    }
}
