/*
 * Keeps the ten arguments of a dispatch change and turns them into the WorkShopApi.changeDispatch
 * call in buildUseCaseObservable.
 */
package com.caltaren.smartkitty.data.interactors.workshop.usecase;

import com.caltaren.smartkitty.data.interactors.BaseUseCase;
import com.caltaren.smartkitty.data.interactors.workshop.WorkShopApi;

import rx.Observable;

public class AddExtraCase extends BaseUseCase<WorkShopApi> {

    private String preCheckId;
    private String type;
    private String plateNumber;
    private String projectTypes;
    private String technicianIds;
    private String station;
    private String saId;
    /**
     * Sent as a plain int query value, so unlike a null String it is never left out of the URL.
     */
    private int predictTime;
    private String clickTime;
    private String confirmTime;

    @Override
    protected Observable buildUseCaseObservable() {
        // Passes the fields in the exact order of changeDispatch's parameters; since nine of them
        // are Strings, swapping two still compiles but sends each value under the wrong query key.
        return userApiClient().changeDispatch(preCheckId, type, plateNumber, projectTypes, technicianIds, station, saId, predictTime, clickTime, confirmTime);
    }

    public AddExtraCase(String preCheckId, String type, String plateNumber, String projectTypes, String technicianIds, String station, String saId, int predictTime, String clickTime, String confirmTime) {
        this.preCheckId = preCheckId;
        this.type = type;
        this.plateNumber = plateNumber;
        this.projectTypes = projectTypes;
        this.technicianIds = technicianIds;
        this.station = station;
        this.saId = saId;
        this.predictTime = predictTime;
        this.clickTime = clickTime;
        this.confirmTime = confirmTime;
    }
}
