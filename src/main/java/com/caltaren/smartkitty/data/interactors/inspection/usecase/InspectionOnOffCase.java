/*
 * Switches a patrol plan on or off by passing the stored id and flag to InspectionApi.onOffPlan.
 * That method posts to overlookplans/switchOverlookPlan and sends id under the query name planId.
 */
package com.caltaren.smartkitty.data.interactors.inspection.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.inspection.InspectionApi;

import rx.Observable;

/**
 * @Description: 巡查开关计划case
 */
public class InspectionOnOffCase extends BaseUseCase<InspectionApi> {
    private String id;
    private String flag;

    public InspectionOnOffCase(String id,String flag) {
        this.id = id;
        this.flag = flag;
    }
    @Override
    protected Observable buildUseCaseObservable() {
        return userApiClient().onOffPlan(id,flag);
    }
}
